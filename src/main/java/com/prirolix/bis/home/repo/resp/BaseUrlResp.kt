package com.prirolix.bis.home.repo.resp

/** The base-URL config: the server addresses to try, in order. */
data class BaseUrlResp(val urls: List<String> = emptyList())
