/*
 * Carries the new block state after a block or unblock request succeeds.
 */
package common.events.user.block

class UserBlockEvent(val isBlocked: Boolean)
