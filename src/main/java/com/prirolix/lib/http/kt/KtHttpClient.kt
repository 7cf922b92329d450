/*
 * Sends HTTP requests through one OkHttp client and unwraps the server's JSON envelope. get() or
 * post() starts a KtRequest, and url, params and file set it up. suspendT or launchArrayFlow then
 * sends it through call(), which blocks, so both move the work to Dispatchers.IO. call() builds a
 * query, a multipart body or a JSON body, adds the token, checks the answer's code and hands back
 * its data, which Gson turns into the caller's type.
 */
package com.prirolix.lib.http.kt

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prirolix.api.account.AccountService
import com.prirolix.lib.http.kt.lib.request.NetReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/** A server answer whose code is not [KtHttpClient.SUCCESS]; [code] and [message] are the server's. */
class NetException(val code: Int, message: String?) : Exception(message)

/**
 * The app's HTTP client. Each answer is `{code, msg, data}`: on success the request returns `data`
 * as the type asked for, otherwise it throws [NetException]. The logged-in user's token goes along
 * as the header `token`.
 */
object KtHttpClient {
    /**
     * Compared with the body's "code", or with the HTTP status when the body has no code.
     */
    const val SUCCESS = 200

    /**
     * Serializes the params into the body or query, and parses every answer's data.
     */
    val gson = Gson()
    /**
     * Shared by every request: connecting may take up to 10 s, and each read up to 20 s.
     */
    private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build()

    fun get() = KtRequest("GET")

    fun post() = KtRequest("POST")

    /**
     * A builder for one request. It sends again each time suspendT runs or the flow is collected.
     */
    class KtRequest(private val method: String) {
        // Must be set before sending, because an empty url fails when the request is built.
        private var url = ""
        private var params: NetReq? = null
        // Used only by a POST; a GET takes its branch first and ignores the file.
        private var file: File? = null

        fun url(url: String) = apply { this.url = url }

        fun params(params: NetReq) = apply { this.params = params }

        /** Sends [file] as the multipart part "file" of a POST. */
        fun file(file: File) = apply { this.file = file }

        // A Class is already a Type, so this parses with the class itself.
        suspend fun <T> suspendT(clazz: Class<T>): T = suspendT(clazz as Type)

        // Only [type] shapes the result; it can carry generic arguments, as for List<Foo>, which a
        // Class cannot.
        @Suppress("UNUSED_PARAMETER")
        suspend fun <T> suspendT(clazz: Class<T>, type: Type): T = suspendT(type)

        // T::class.java loses generic arguments, so a List<Foo> would come back with Gson's
        // default items; use the Type overload for those.
        suspend inline fun <reified T> suspendT(): T = suspendT(T::class.java)

        // When the answer has no data, or its data is JSON null, Gson's fromJson gives null.
        suspend fun <T> suspendT(type: Type): T = withContext(Dispatchers.IO) {
            gson.fromJson<T>(call(), type)
        }

        // The request goes out when the flow is collected, once per collection. Data that is not
        // an array makes asJsonArray throw.
        fun <T> launchArrayFlow(clazz: Class<T>): Flow<List<T>> = flow {
            // No data emits an empty list instead of failing.
            val items = call()?.asJsonArray ?: return@flow emit(emptyList())
            emit(items.map { gson.fromJson(it, clazz) })
        }.flowOn(Dispatchers.IO)

        /** Sends the request; the answer's data, or null where it has none. */
        private fun call(): JsonElement? {
            // With no params, the body is an empty object: a GET gets no query and a POST sends
            // "{}".
            val body = params?.let { gson.toJsonTree(it).asJsonObject } ?: JsonObject()
            val request = Request.Builder()
            if (method == "GET") {
                val query = url.toHttpUrl().newBuilder()
                // Null fields are left out. Primitives go as their text and arrays or objects as
                // their JSON, e.g. IdReq("5") gives id=5 and IdsReq(["a","b"]) gives
                // ids=["a","b"].
                body.entrySet().forEach { (k, v) -> if (!v.isJsonNull) query.addQueryParameter(k, if (v.isJsonPrimitive) v.asString else v.toString()) }
                request.url(query.build()).get()
            } else if (file != null) {
                // Only the file goes in the body here, so the params are not sent with it.
                val part = file!!.asRequestBody("application/octet-stream".toMediaType())
                request.url(url).post(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file!!.name, part).build())
            } else {
                request.url(url).post(body.toString().toRequestBody("application/json".toMediaType()))
            }
            // The account service is looked up on every call, so a login or logout shows on the
            // next request. There is no header when the service, user or token is null.
            ARouter.getInstance().navigation(AccountService::class.java)?.user?.token?.let { request.header("token", it) }
            // execute() blocks the calling thread, which is why callers run on Dispatchers.IO. use
            // closes the response.
            client.newCall(request.build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                // A failed HTTP status with a body is still parsed, so the server's own code and
                // msg win; only an empty body falls back to the HTTP status and reason.
                if (!response.isSuccessful && text.isEmpty()) throw NetException(response.code, response.message)
                // A body that is not a JSON object makes Gson throw its own exception, not
                // NetException.
                val answer = JsonParser.parseString(text).asJsonObject
                // For example, HTTP 500 with {"msg":"x"} and no code gives 500, which throws
                // NetException(500, "x"); HTTP 200 with no code counts as success.
                val code = answer["code"]?.asInt ?: response.code
                // The message is null when msg is missing or JSON null.
                if (code != SUCCESS) throw NetException(code, answer["msg"]?.takeIf { !it.isJsonNull }?.asString)
                // JSON null data is treated like missing data.
                return answer["data"]?.takeIf { !it.isJsonNull }
            }
        }
    }
}
