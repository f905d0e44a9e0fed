/*
 * Loads the saved-evaluation archive. It reads the whole file as UTF-8 text through AtomicFile,
 * parses it as a JSON array, and keeps only object entries that have a non-blank key and report.
 * The kept records are returned ordered by dateKey, then time. Any exception while reading or
 * parsing gives an empty list instead of an error.
 */
package com.cyrenex.pdede

import android.util.AtomicFile
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import org.json.JSONArray
import unnamed.SavedEvaluation
import unnamed.ModelData

class EvaluationArchiveReader(private val activity: MainActivity) : () -> List<SavedEvaluation> {
    override fun invoke(): List<SavedEvaluation> {
        // Read only when the archive has content or a backup copy is present
        if ((!activity.evaluationsFile.value.exists() || activity.evaluationsFile.value.length() <= 0L) && !File(activity.evaluationsFile.value.path + ".bak").exists()) return mutableListOf()
        return try {
            // AtomicFile.openRead falls back to the .bak copy when one exists, which is why the
            // earlier check accepts a backup even when the main file is empty or absent.
            val raw = BufferedReader(InputStreamReader(AtomicFile(activity.evaluationsFile.value).openRead(), Charsets.UTF_8)).use { reader -> reader.readText() }
            val arr = JSONArray(raw)
            val records = ArrayList<SavedEvaluation>()
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val key = obj.optString("key", "")
                val report = obj.optString("report", "")
                if (key.isBlank() || report.isBlank()) continue
                records.add(SavedEvaluation(key, obj.optString("dateKey", ""), obj.optString("time", ""), obj.optString("league", ""), obj.optString("home", ""), obj.optString("away", ""), report, obj.optBoolean("predictionProduced", false), obj.optLong("savedAt", 0L), ModelData.fromJson(obj.optJSONObject("modelData")), obj.optString("analysisTier", "LEGACY"), obj.optString("fixtureId"), obj.optString("datasetRevision"), obj.optLong("apiFetchedAt"), obj.optString("oddsSignature")))
            }
            // Both keys compare as strings, so a time of 09:30 sorts before 10:00; the sort is
            // stable, so equal dates and times keep their file order.
            records.sortedWith(compareBy<SavedEvaluation> { it.dateKey }.thenBy { it.time }).toMutableList()
        } catch (e: Exception) { mutableListOf() }
    }
}
