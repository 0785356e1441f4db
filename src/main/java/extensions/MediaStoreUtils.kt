package extensions

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Writes images into the shared gallery (Pictures/<dir>) through MediaStore; on Android 10 and
 * later with a relative path, before that as a file whose path MediaStore records.
 */
object MediaStoreUtils {

    const val TAG = "MediaStoreUtils"

    /** Compresses bitmap as JPEG into the gallery; returns the new image's uri, or null. */
    fun saveImage(bitmap: Bitmap, context: Context, displayName: String, dir: String, quality: Int = 90): Uri? =
        insert(context, displayName, dir) { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }

    /** Copies the image bytes of inputStream into the gallery; returns the new image's uri, or null. */
    fun insertImage(inputStream: InputStream, context: Context, displayName: String, dir: String): Uri? =
        insert(context, displayName, dir) { inputStream.copyTo(it); true }

    private fun insert(context: Context, displayName: String, dir: String, write: (OutputStream) -> Boolean): Uri? {
        val resolver = context.contentResolver
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + dir)
            // IS_PENDING hides the entry from other apps until it is cleared after the write.
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
        } else {
            @Suppress("DEPRECATION")
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir)
            folder.mkdirs()
            @Suppress("DEPRECATION")
            values.put(MediaStore.Images.Media.DATA, File(folder, displayName).absolutePath)
        }
        // When insert returns no uri, nothing is written and null is returned.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        val written = try {
            // A null stream, a write that returns false, or an exception all count as not written.
            resolver.openOutputStream(uri)?.use(write) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!written) {
            // The half-made entry is deleted, so no empty image is left in the gallery.
            resolver.delete(uri, null, null)
            return null
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // clear() drops the name and path values, so the update sends only IS_PENDING.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
        }
        return uri
    }
}
