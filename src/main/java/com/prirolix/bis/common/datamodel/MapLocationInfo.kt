/*
 * Immutable titled map point with latitude and longitude, transferable as a Parcelable or through
 * Java serialization.
 */
package com.prirolix.bis.common.datamodel

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MapLocationInfo(val title: String, val detail: String, val lat: Double, val lon: Double) :
    Parcelable, Serializable
