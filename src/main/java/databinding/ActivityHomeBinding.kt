package databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * View binding of activity_home, built by hand in HomeActivity.setContentView: the root
 * ConstraintLayout (id container), the FrameLayout that holds the attached login or verification
 * banner, and the bottom navigation.
 */
class ActivityHomeBinding(
    private val rootView: ConstraintLayout,
    @JvmField val homeOnlyContainer: FrameLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val navView: BottomNavigationView
) : ViewBinding {
    /**
     * Returns rootView, not container, even though both are ConstraintLayouts.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
