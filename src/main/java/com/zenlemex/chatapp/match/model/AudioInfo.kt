package com.zenlemex.chatapp.match.model

import com.google.gson.annotations.SerializedName

// 语音介绍
class AudioInfo(
    @SerializedName("url")
    val url: String?,

    @SerializedName("duration")
    val duration: Int
)
