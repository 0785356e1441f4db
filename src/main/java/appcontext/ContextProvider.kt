package appcontext

import android.content.Context

/** The application context, set once by MyApplication.onCreate. */
object ContextProvider {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        // Keeps the application context, so no Activity is held past its life.
        this.context = context.applicationContext
    }

    @JvmStatic
    fun get(): Context = context
}
