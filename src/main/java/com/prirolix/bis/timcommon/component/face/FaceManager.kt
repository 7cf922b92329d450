package com.prirolix.bis.timcommon.component.face

/** A face the user saved, and the address of its image. */
data class CustomFace(val id: String, val url: String)

/** The faces (emoji) the chat input offers, by group, and the user's own. */
object FaceManager {
    val faceGroups = mutableMapOf<Int, List<String>>()

    /** Fills the built-in group: the emoticons block of Unicode. */
    fun initFaceGroupMap() {
        faceGroups[0] = (0x1F600..0x1F64F).map { String(Character.toChars(it)) }
    }

    val customFaces = mutableListOf<CustomFace>()

    fun resetCustomList(list: List<CustomFace>) {
        customFaces.clear()
        customFaces.addAll(list)
    }
}
