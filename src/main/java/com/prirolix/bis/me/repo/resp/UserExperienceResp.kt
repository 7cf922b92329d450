/*
 * Holds a user's experience and level data as Gson parses it from the JSON keys named in each
 * @SerializedName annotation.
 */
package com.prirolix.bis.me.repo.resp

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that value null, and readers must
 * handle null.
 */
data class UserExperienceResp(
    @SerializedName("currentGrowCount")
    val currentGrowCount: Int?,
    @SerializedName("currentIncreaseSpeed")
    val currentIncreaseSpeed: Double?,
    @SerializedName("currentLevel")
    val currentLevel: Int?,
    @SerializedName("dayGrowCount")
    val dayGrowCount: Int?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("nextGrowCount")
    val nextGrowCount: Int?,
    @SerializedName("userId")
    val userId: String?
)
