/*
 * Sends GET and POST requests to the configured base address and parses replies as JSON objects.
 * getJson, post and request all go through send. send reads the base URL fresh on every call, so a
 * changed setting applies to the next request. It writes an optional UTF-8 JSON body and fails
 * with an IOException on any status outside 2xx.
 */
package com.cyrenex.pdede

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * JSON client of the central PDEDE server. Its base address is the "central_url" setting in the
 * "pdede_settings" preferences.
 */
class ApiClient(private val context: Context) {

    @Throws(IOException::class)
    fun getJson(path: String, query: Map<String, String>?): JSONObject {
        // A null or empty map adds nothing. Otherwise each key and value is URL-encoded and the
        // pairs are joined after "?". For example, mapOf("q" to "a b") becomes "?q=a+b", in the
        // map's iteration order.
        val suffix = query.orEmpty().entries.joinToString("&", prefix = if (query.isNullOrEmpty()) "" else "?") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        return JSONObject(send("GET", path + suffix, null))
    }

    /** Posts the body; the reply is not needed. */
    @Throws(IOException::class)
    fun post(path: String, body: JSONObject) {
        send("POST", path, body)
    }

    /**
     * A POST whose reply body must be a JSON object; any other reply makes the JSONObject
     * constructor throw.
     */
    @Throws(IOException::class)
    fun request(path: String, body: JSONObject): JSONObject = JSONObject(send("POST", path, body))

    private fun send(method: String, path: String, body: JSONObject?): String {
        val base = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString("central_url", "").orEmpty()
        // A blank setting fails before any connection is opened.
        if (base.isBlank()) throw IOException("Merkez sunucu adresi ayarlanmamış")
        // Trailing slashes on the base are trimmed and exactly one is added, so "…/api" and
        // "…/api/" both give "…/api/x" for path "x".
        val connection = URL(base.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            // A non-2xx status throws with the path and the code; the error body is not read.
            if (connection.responseCode !in 200..299) throw IOException("$path: HTTP ${connection.responseCode}")
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            // Runs on success and on failure, so no connection is left open.
            connection.disconnect()
        }
    }

    companion object {
        const val SETTINGS = "pdede_settings"
    }
}
