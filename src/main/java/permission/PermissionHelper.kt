/*
 * A call chain builds a Request that holds the permissions and both callbacks, and nothing happens
 * until start. start keeps only the permissions not yet granted: with none missing, granted runs
 * at once; a non-activity context runs denied; otherwise a one-off launcher is registered,
 * launched with the missing ones, and unregistered in its own callback. A null context makes start
 * do nothing, and either callback may be left unset.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Runtime permission requests in one chain:
 * `getComponent(context).requestFactory.requestPermissions(p).onGranted { }.onDenied { }.start()`.
 * The storage permissions count as granted from Android 10 on, where the gallery is written
 * through MediaStore without them.
 */
object PermissionHelper {

    /**
     * Makes each registry key unique, so overlapping requests on one activity get separate
     * launchers.
     */
    private var requestCount = 0

    @JvmStatic
    fun getComponent(context: Context?): Component = Component(context)

    class Component(private val context: Context?) {
        // A getter, so each read gives a fresh Request with no permissions or callbacks carried
        // over.
        val requestFactory: Request
            get() = Request(context)
    }

    class Request(private val context: Context?) {
        private var permissions: Array<String> = emptyArray()
        private var granted: (() -> Unit)? = null
        private var denied: (() -> Unit)? = null

        fun requestPermissions(permissions: Array<String>): Request = apply { this.permissions = permissions }

        fun onGranted(action: () -> Unit): Request = apply { granted = action }

        fun onDenied(action: () -> Unit): Request = apply { denied = action }

        fun start() {
            val context = context ?: return
            val missing = permissions.filter { !isGranted(context, it) }
            if (missing.isEmpty()) {
                granted?.invoke()
                return
            }
            // Only an activity can ask the user; any other context counts as denied.
            val activity = context as? ComponentActivity
            if (activity == null) {
                denied?.invoke()
                return
            }
            // Declared before registering so the result callback can unregister the launcher it
            // belongs to.
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "permission_helper_" + requestCount++,
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                // An empty result counts as denied, as does a single refusal among several
                // permissions.
                if (result.isNotEmpty() && result.values.all { it }) granted?.invoke() else denied?.invoke()
            }
            launcher.launch(missing.toTypedArray())
        }

        private fun isGranted(context: Context, permission: String): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE ||
                        permission == Manifest.permission.READ_EXTERNAL_STORAGE)
            ) return true
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }
}
