/*
 * Holds a family's id and name, both nullable, as read from responses.
 */
package com.zenlemex.chatapp.model.response

class FamilyCreateResponse {
    var familyId: String? = null
    var familyName: String? = null
}
