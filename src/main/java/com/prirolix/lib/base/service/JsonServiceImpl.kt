package com.prirolix.lib.base.service

import android.content.Context
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

/** The router's JSON service, which the injectors ask for: objects to and from JSON with Gson. */
class JsonServiceImpl : SerializationService {
    private val gson = Gson()

    override fun init(context: Context?) {
    }

    override fun <T> json2Object(input: String?, clazz: Class<T>?): T = gson.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = gson.toJson(instance)

    override fun <T> parseObject(input: String?, clazz: Type?): T = gson.fromJson(input, clazz)
}
