/*
 * Maps a download URL to a cached APK file under the app cache directory, checks that the file is
 * an archive the package manager can read, and hands it to the system installer. isApkValid and
 * installApk both derive the path through getApkCachePath, so a file is only found if it was saved
 * under that same name.
 */
package com.telsalor.app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import storage.StorageUtils
import java.io.File
import appcontext.ContextProvider

fun isApkValid(url: String?): Boolean {
    // Null or empty URL is treated as no valid APK, which also makes the `!!` below safe.
    if (TextUtils.isEmpty(url)) return false

    val apkFileName = url!!.getApkCachePath()
    val apkFile = File(apkFileName)

    val exists: Boolean = apkFile.exists()
    var isValid = false

    // A file counts as valid only if it exists and PackageManager can parse it as a package; a
    // partial or corrupt download returns null info and so false.
    if (exists) {
        val pm: PackageManager =
            ContextProvider.get().packageManager
        val info: PackageInfo? = pm.getPackageArchiveInfo(apkFileName, PackageManager.GET_ACTIVITIES)
        isValid = info != null
    }

    return isValid
}

// Extension function to get full cache path for APK
fun String.getApkCachePath(): String {
    // For a URL ending in "/app.apk" this yields <cache>/apk/apk_cache_app.apk.
    val cacheDir = StorageUtils.getCachePath()
    val apkDir = cacheDir + File.separator + "apk" + File.separator + this.buildApkFileName()
    return apkDir
}

// Helper to build APK file name from url
fun String.buildApkFileName(): String {
    // Takes everything after the last slash; with no slash, lastIndexOf gives -1, so the whole
    // string is used, e.g. "app.apk" becomes "apk_cache_app.apk".
    val fileName = substring(lastIndexOf("/") + 1)
    return "apk_cache_$fileName"
}

fun installApk(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    val path: String = url.getApkCachePath()
    val apkFile = File(path)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val contentUri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, "com.telsalor.app.fileprovider", apkFile)
            } else {
                Uri.fromFile(apkFile)
            }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
    } else {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
    }
    // Both flags are added on every version, so the installer runs in its own task and can read
    // the URI even when context is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(intent)
}
