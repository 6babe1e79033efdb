/*
 * Keeps photo files in a photos folder under the app's internal files directory. It provides a
 * FileProvider URI for a new camera capture, copies picked images, and converts photos to and from
 * Base64. Each method that names a file uses the current milliseconds in the name. The copy and
 * restore methods return the absolute path, or null on any exception.
 */
package com.example.util

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

object PhotoStorageHelper {

    fun createTempCameraPhotoUri(context: Context): Pair<Uri, File> {
        val photosDir = File(context.filesDir, "photos")
        photosDir.mkdirs()
        // This only builds the path and its content URI; the file itself is not created here.
        val photoFile = File(photosDir, "med_cam_${System.currentTimeMillis()}.jpg")
        val photoUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            photoFile
        )
        return photoUri to photoFile
    }

    fun copyUriToInternalStorage(context: Context, sourceUri: Uri): String? {
        return try {
            val photosDir = File(context.filesDir, "photos")
            photosDir.mkdirs()
            val destinationFile = File(photosDir, "med_${System.currentTimeMillis()}.jpg")

            val inputStream = context.contentResolver.openInputStream(sourceUri)
            // The destination file is created even when the source cannot be opened
            val outputStream = FileOutputStream(destinationFile)
            // If openInputStream returns null, nothing is copied, yet the empty file's path is
            // still returned.
            inputStream?.use { input ->
                outputStream.use { output ->
                    input.copyTo(output)
                }
            }
            destinationFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun encodeFileToBase64(filePath: String?): String? {
        if (filePath.isNullOrBlank()) return null
        return try {
            val file = File(filePath)
            // A missing, non-regular or zero-length file gives null, as does any read error;
            // NO_WRAP keeps the output on a single line.
            if (file.exists() && file.isFile && file.length() > 0) {
                Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
            } else null
        } catch (e: Exception) {
            null
        }
    }

    fun saveBase64ToInternalStorage(context: Context, base64Str: String, prefix: String = "med_restored"): String? {
        if (base64Str.isBlank()) return null
        return try {
            val bytes = Base64.decode(base64Str, Base64.DEFAULT)
            val photosDir = File(context.filesDir, "photos")
            photosDir.mkdirs()
            // A random suffix from 100 to 999 makes it less likely that two restores in the same
            // millisecond share a name, e.g. med_restored_<millis>_482.jpg.
            val savedFile = File(photosDir, "${prefix}_${System.currentTimeMillis()}_${(100..999).random()}.jpg")
            FileOutputStream(savedFile).use { it.write(bytes) }
            savedFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
