package com.prirolix.bis.common.repo.response

/** One entry of a server dictionary, such as a report type. */
data class DictTypeResp(val dictLabel: String = "", val dictValue: String? = null)

/** A stored file: [url] is where it can be fetched. */
data class FileUploadResp(val id: String? = null, val url: String? = null)
