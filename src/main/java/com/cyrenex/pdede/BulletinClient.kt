/*
 * Fetches the three bulletin documents one after another and keeps the last copy of each, with its
 * ETag, in memory. fetch is synchronized, so the documents map and fetchedAt are only touched by
 * one caller at a time. The returned Snapshot bundles the three texts as one JSON object, the
 * events document's version, and a key made from the three ETags.
 */
package com.cyrenex.pdede

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Downloads the İddaa bulletin: the countries, markets and events documents under the "iddaa_url"
 * setting. A copy younger than the given age is revalidated with its ETags, so an unchanged
 * document is not sent again.
 */
class BulletinClient(private val context: Context) {

    class Snapshot(val body: String, val processVersion: Long, val cacheKey: String, val fetchedAt: Long)

    private class Document(val text: String, val etag: String)

    private val documents = HashMap<String, Document>()
    private var fetchedAt = 0L

    @Synchronized
    @Throws(IOException::class)
    fun fetch(maxAgeSeconds: Int): Snapshot {
        // maxAgeSeconds is widened to Long before the multiplication, so large ages cannot
        // overflow. With 3600 and a fetch ten minutes ago, 600_000 < 3_600_000 and the copies are
        // revalidated. With 0, the copies are never reused and full downloads follow.
        val reuse = System.currentTimeMillis() - fetchedAt < maxAgeSeconds * 1000L
        val base = context.getSharedPreferences(ApiClient.SETTINGS, Context.MODE_PRIVATE).getString("iddaa_url", "").orEmpty()
        if (base.isBlank()) throw IOException("İddaa adresi ayarlanmamış")
        for (name in NAMES) {
            val connection = URL(base.trimEnd('/') + "/" + name).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 15_000
                connection.readTimeout = 15_000
                val cached = documents[name]
                // The ETag is only sent when a copy exists and is young enough; otherwise the
                // server returns the full document.
                if (reuse && cached != null) connection.setRequestProperty("If-None-Match", cached.etag)
                when (connection.responseCode) {
                    // A 304 keeps the stored copy. Without a copy there is nothing to return, so
                    // it fails.
                    HttpURLConnection.HTTP_NOT_MODIFIED -> if (cached == null) throw IOException("$name: 304 without a copy")
                    HttpURLConnection.HTTP_OK -> documents[name] = Document(
                        connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) },
                        connection.getHeaderField("ETag").orEmpty()
                    )
                    else -> throw IOException("$name: HTTP ${connection.responseCode}")
                }
            } finally {
                connection.disconnect()
            }
        }
        // This is set only after all three documents succeeded; an exception midway leaves the old
        // time. Any document already replaced stays replaced.
        fetchedAt = System.currentTimeMillis()
        val body = JSONObject()
        // Each name is either freshly stored or held from before, so getValue cannot miss here.
        NAMES.forEach { body.put(it, documents.getValue(it).text) }
        // A missing data object or version gives 0.
        val version = JSONObject(documents.getValue("events").text).optJSONObject("data")?.optLong("version") ?: 0L
        // The key changes whenever any one ETag changes, for example "e1|e2|e3".
        return Snapshot(body.toString(), version, NAMES.joinToString("|") { documents.getValue(it).etag }, fetchedAt)
    }

    companion object {
        private val NAMES = listOf("countries", "markets", "events")
    }
}
