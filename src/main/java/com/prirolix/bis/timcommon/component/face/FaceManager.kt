package com.prirolix.bis.timcommon.component.face

/** The faces (emoji) the chat input offers, by group. */
object FaceManager {
    val faceGroups = mutableMapOf<Int, List<String>>()

    /** Fills the built-in group: the emoticons block of Unicode. */
    fun initFaceGroupMap() {
        faceGroups[0] = (0x1F600..0x1F64F).map { String(Character.toChars(it)) }
    }
}
