package storage

import appcontext.ContextProvider

/** Where the app keeps its files. */
object StorageUtils {
    /** The app's cache folder. */
    @JvmStatic
    fun getCachePath(): String = ContextProvider.get().cacheDir.absolutePath
}
