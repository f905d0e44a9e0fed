/*
 * Writes the evaluation list back as one JSON array, using the field names the reader parses. It
 * replaces the archive through AtomicFile, so a failed write leaves the earlier contents in place.
 */
package com.cyrenex.pdede

import android.util.AtomicFile
import org.json.JSONArray
import org.json.JSONObject
import unnamed.SavedEvaluation

class EvaluationArchiveWriter(private val activity: MainActivity) : (List<SavedEvaluation>) -> Unit {
    override fun invoke(records: List<SavedEvaluation>) {
        // modelData is left out when it is null, and the reader then passes a null object to
        // ModelData.fromJson.
        val array = JSONArray().apply { records.forEach { record -> put(JSONObject().apply { put("key", record.key); put("dateKey", record.dateKey); put("time", record.time); put("league", record.league); put("home", record.home); put("away", record.away); put("report", record.report); put("predictionProduced", record.predictionProduced); put("savedAt", record.savedAt); record.modelData?.let { put("modelData", it.toJson()) }; put("analysisTier", record.analysisTier); put("fixtureId", record.fixtureId); put("datasetRevision", record.datasetRevision); put("apiFetchedAt", record.apiFetchedAt); put("oddsSignature", record.oddsSignature) }) } }
        val file = AtomicFile(activity.evaluationsFile.value)
        val stream = file.startWrite()
        try {
            stream.write(array.toString().toByteArray(Charsets.UTF_8))
            file.finishWrite(stream)
        } catch (e: Exception) {
            file.failWrite(stream)
            // After the partial write is discarded, the exception is rethrown so the caller still
            // sees the failure.
            throw e
        }
    }
}
