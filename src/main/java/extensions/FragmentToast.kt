package extensions

import androidx.fragment.app.Fragment
import com.telsalor.app.util.ToastUtils

/**
 * Shows msg as a toast; a fragment that is no longer attached shows nothing.
 */
fun Fragment.showToast(msg: String?) {
    // A null context means the fragment is detached. The toast itself uses the application
    // context.
    if (context != null) ToastUtils.show(msg)
}
