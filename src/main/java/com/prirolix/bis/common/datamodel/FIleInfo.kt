/*
 * Groups a file's ossId and fileName with its url as one immutable value.
 */
package com.prirolix.bis.common.datamodel

data class FIleInfo(
    val ossId: String,
    val fileName: String,
    val url: String
)
