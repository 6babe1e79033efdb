/*
 * Moves backup JSON text between the app and a user-picked Storage Access Framework document, and
 * checks a candidate backup before it is used. Reading and writing run on the IO dispatcher and
 * return errors as Result values instead of throwing. Writing also records the backup time through
 * BackupPreferencesHelper once the bytes are written. Validation is synchronous: it parses text
 * such as that returned by readJsonFromUri, rejects empty or unrecognised input, and summarises
 * the content as BackupMetadata counts, passing the original text on with a Valid result.
 */
package com.example.util

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

object BackupManager {

    /**
     * Reads the text file content from the SAF URI.
     */
    suspend fun readJsonFromUri(context: Context, uri: Uri): Result<String> = withContext(Dispatchers.IO) {
        try {
            val contentResolver = context.contentResolver
            // A null stream from the resolver becomes a failure with a readable message, and any
            // thrown exception falls through to the catch below.
            val inputStream = contentResolver.openInputStream(uri) ?: return@withContext Result.failure(Exception("Unable to open the selected file."))
            
            val stringBuilder = StringBuilder()
            // readLine drops each line terminator, so lines are rejoined with "\n"; a file holding
            // "{\r\n}" becomes "{\n}\n" here and "{\n}" after the trim below.
            inputStream.bufferedReader(Charsets.UTF_8).use { reader ->
                var line: String? = reader.readLine()
                while (line != null) {
                    stringBuilder.append(line).append("\n")
                    line = reader.readLine()
                }
            }
            // trim removes the newline appended after the last line as well as any surrounding
            // whitespace.
            Result.success(stringBuilder.toString().trim())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Writes a JSON string to the given Document URI.
     * Uses "wt" (write-truncate) mode so that existing content is overwritten
     * instead of appended to.
     */
    suspend fun writeJsonToUri(context: Context, uri: Uri, jsonString: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val contentResolver = context.contentResolver
            // "wt" truncates any existing content before writing.
            val outputStream = contentResolver.openOutputStream(uri, "wt") ?: return@withContext Result.failure(Exception("Unable to write to the selected destination."))
            
            // use closes the stream even if write throws, so the timestamp below is recorded only
            // after a write and close that completed without an exception.
            outputStream.use { stream ->
                stream.write(jsonString.toByteArray(Charsets.UTF_8))
                stream.flush()
            }
            
            // Successfully written. Record the time of this backup.
            BackupPreferencesHelper.setLastBackupTimestamp(context, System.currentTimeMillis())
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Parses backup JSON text and validates its structural schema.
     */
    fun validateBackupJson(jsonString: String): BackupValidationResult {
        // Blank text is rejected before parsing so the user sees an empty-file message rather than
        // a JSON parse error.
        if (jsonString.isBlank()) {
            return BackupValidationResult.Invalid("The selected file is empty.")
        }
        
        // Only a JSONException is turned into an Invalid result, and the top level must be a JSON
        // object, not an array.
        val rootObj: JSONObject = try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            return BackupValidationResult.Invalid("The file is not a valid JSON document: ${e.localizedMessage}")
        }

        // Structure check: presence of a top-level data key or the app identifier
        val hasValidKeys = rootObj.has("profiles") || rootObj.has("medicines") || rootObj.optString("appName", "").contains("Medicine", ignoreCase = true)
        // The file passes if it has a profiles or medicines key, or an appName containing
        // "Medicine" in any case, so an object with only such an appName still validates with all
        // counts at zero.
        if (!hasValidKeys) {
            return BackupValidationResult.Invalid("Unrecognized backup format: This file does not appear to be a valid MyMedicine backup.")
        }

        // Missing header fields fall back to defaults: version 1, and exportedAt 0, which
        // BackupMetadata shows as an unknown date.
        val version = rootObj.optInt("version", 1)
        val appName = rootObj.optString("appName", "My Medicine")
        val exportedAt = rootObj.optLong("exportedAt", 0L)

        val profilesArr = rootObj.optJSONArray("profiles")
        // optJSONArray yields null when a key is absent or not an array, so such a section counts
        // as 0.
        val profilesCount = profilesArr?.length() ?: 0

        val medicinesArr = rootObj.optJSONArray("medicines")
        val medicinesCount = medicinesArr?.length() ?: 0
        
        var photoCount = 0
        // Each medicine adds at most one photo: a non-blank photoBase64 is checked first and
        // photoUri only otherwise, so a medicine with both counts once. Elements that are not
        // objects are skipped.
        if (medicinesArr != null) {
            for (i in 0 until medicinesArr.length()) {
                val medObj = medicinesArr.optJSONObject(i)
                if (medObj != null) {
                    if (medObj.has("photoBase64") && medObj.optString("photoBase64").isNotBlank()) {
                        photoCount++
                    } else if (medObj.has("photoUri") && medObj.optString("photoUri").isNotBlank()) {
                        photoCount++
                    }
                }
            }
        }
        
        // Profiles may carry an embedded base64 photo as well
        if (profilesArr != null) {
            for (i in 0 until profilesArr.length()) {
                val profObj = profilesArr.optJSONObject(i)
                // Profiles count only embedded base64 photos, not URIs.
                if (profObj != null && profObj.has("photoBase64") && profObj.optString("photoBase64").isNotBlank()) {
                    photoCount++
                }
            }
        }

        val schedulesArr = rootObj.optJSONArray("schedules")
        val schedulesCount = schedulesArr?.length() ?: 0

        val doseRecordsArr = rootObj.optJSONArray("doseRecords")
        val doseRecordsCount = doseRecordsArr?.length() ?: 0

        val transactionsArr = rootObj.optJSONArray("stockTransactions")
        val transactionsCount = transactionsArr?.length() ?: 0

        val metadata = BackupMetadata(
            version = version,
            appName = appName,
            exportedAt = exportedAt,
            profileCount = profilesCount,
            medicineCount = medicinesCount,
            photoCount = photoCount,
            scheduleCount = schedulesCount,
            doseRecordCount = doseRecordsCount,
            transactionCount = transactionsCount
        )

        // The unmodified input text travels with the summary so the caller can import exactly what
        // was validated.
        return BackupValidationResult.Valid(metadata, jsonString)
    }
}
