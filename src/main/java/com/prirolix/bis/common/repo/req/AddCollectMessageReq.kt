/*
 * Holds the fields of one collected message as a request object that Gson serializes under the
 * @SerializedName keys, and that Android can pass between components as a Parcel. writeToParcel
 * and CREATOR.createFromParcel form a matched pair that writes and reads the fields by position in
 * constructor order, so the two must change together.
 */
package com.prirolix.bis.common.repo.req

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.prirolix.lib.http.kt.lib.request.NetReq

/**
 * Only collectedUserId and contentType have no default; the other fourteen fields are nullable and
 * default to null.
 */
data class AddCollectMessageReq(
    @SerializedName("id")
     val id: String? = null,
    @SerializedName("addressTitle")
     val addressTitle: String? = null,
    @SerializedName("collectTitle")
     val collectTitle: String? = null,
    @SerializedName("collectedUserId")
     val collectedUserId: String,
    @SerializedName("contentType")
     val contentType: Int,
    @SerializedName("fileName")
     val fileName: String? = null,
    @SerializedName("fileSize")
     val fileSize: String? = null,
    @SerializedName("fileType")
     val fileType: String? = null,
    @SerializedName("fileUuid")
     val fileUuid: String? = null,
    @SerializedName("imageUuid")
     val imageUuid: String? = null,
    @SerializedName("lat")
     val lat: String? = null,
    @SerializedName("lng")
     val lng: String? = null,
    @SerializedName("snapshotUuid")
     val snapshotUuid: String? = null,
    @SerializedName("videoImage")
     val videoImage: String? = null,
    @SerializedName("videoImageAddress")
     val videoImageAddress: String? = null,
    @SerializedName("videoUuid")
     val videoUuid: String? = null
) : NetReq(), Parcelable {

    /**
     * Writes all sixteen fields in constructor order. Adding, removing or reordering one here
     * without the same change in createFromParcel shifts later values into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(addressTitle)
        parcel.writeString(collectTitle)
        parcel.writeString(collectedUserId)
        // contentType is the only Int, so it must be read back with readInt at this same fifth
        // position.
        parcel.writeInt(contentType)
        parcel.writeString(fileName)
        parcel.writeString(fileSize)
        parcel.writeString(fileType)
        parcel.writeString(fileUuid)
        parcel.writeString(imageUuid)
        parcel.writeString(lat)
        parcel.writeString(lng)
        parcel.writeString(snapshotUuid)
        parcel.writeString(videoImage)
        parcel.writeString(videoImageAddress)
        parcel.writeString(videoUuid)
    }

    /**
     * Returns 0 because the fields are only Strings and an Int, none of which is a file
     * descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddCollectMessageReq> {
        /**
         * The fourth read uses !! because collectedUserId is non-null; a null there throws a
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): AddCollectMessageReq {
            return AddCollectMessageReq(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<AddCollectMessageReq?> {
            return arrayOfNulls(size)
        }
    }

}
