/*
 * Holds one user's profile as read from or written to JSON by Gson, where each annotated property
 * takes the JSON key given in its annotation; every constructor parameter has a default, so Kotlin
 * also provides a no-argument constructor.
 */
package com.gj.rong.model

import com.google.gson.annotations.SerializedName

class UserProfile(
	@SerializedName("position")
	var position: Int =0
) {
	/**
	 * Has no SerializedName annotation, so Gson maps it under its own field name.
	 */
	var isPlay:Boolean=false
	@SerializedName("uid")
	var uid:String=""
	@SerializedName("headPic")
	var headPic: String? = null
	@SerializedName("nickname")
	var nickname: String? = null
	@SerializedName("familyFrame")
	var familyFrame: String? = null
    @SerializedName("familyMedal")
    var familyMedal: String? = null
    @SerializedName("familyRole")
	var familyRole: Int =0
	@SerializedName("age")
	var age: Int = 0
	@SerializedName("sex")
	var sex: Int = 0
	@SerializedName("charm")
	var charm: Int = 0
	@SerializedName("micStatus")
	var micStatus: Int = 0
	@SerializedName("streamUrl")
	var streamUrl: String? = null
}
