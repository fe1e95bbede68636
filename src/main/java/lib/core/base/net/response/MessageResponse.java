/*
 * Base of the responses: code zero means success, and otherwise msg holds the message to show.
 */
package lib.core.base.net.response;

public class MessageResponse {
    public int code;
    public String msg;
}
