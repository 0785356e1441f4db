/*
 * Hosts the main screen: a bottom navigation bar switching between three tab fragments, and a
 * container above it for a login or real-name banner. The activity builds its view binding by hand
 * in setContentView and reads it through lateinit fields, so binding must be assigned before
 * initViews or bindData touch it. initViews handles any launch scheme URL once, then registers
 * HomeFragmentNavigator and builds the three-destination graph. It also adds a hidden dot to each
 * tab item. bindData pushes the stored login state into AuthStateHolder and wires the view model
 * streams to HomeActivityObserver instances.
 */
package com.telsalor.app.home.ui

import activitystack.ActivityStack
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.plusAssign
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsalor.app.R
import com.telsalor.app.base.BaseMvvmActivity
import com.telsalor.app.base.BaseObservers
import com.telsalor.app.home.ui.fragment.HomeSaleDateFragment
import com.telsalor.app.home.ui.view.CertificationAttachedView
import com.telsalor.app.home.ui.view.LoginAttachedView
import com.telsalor.app.home.viewmodel.HomeViewModel
import com.telsalor.app.login.ui.LoginActivity
import com.telsalor.app.my.ui.activity.RealNameAuthActivity
import com.telsalor.app.my.ui.fragment.MineFragment
import com.telsalor.app.util.LogUtils
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.ToastUtils
import com.telsalor.app.util.dpToPx
import com.telsalor.app.util.getToken
import com.telsalor.app.util.getUserId
import com.telsalor.app.util.getUserInfo
import databinding.ActivityHomeBinding
import app.home.handlers.BottomNavSelectListener
import app.home.handlers.HomeActivityObserver
import app.home.handlers.HomeIdleHandler
import app.view.callback.LoginAuthListener
import appcontext.ContextProvider
import app.router.IntentLauncher
import app.login.AuthState
import app.login.AuthStateHolder
import java.util.Calendar
import kotlin.system.exitProcess

class HomeActivity : BaseMvvmActivity<HomeViewModel>(){

    /**
     * The AuthListener given to the banner lets it dismiss itself or open login or real-name
     * screens without holding other references into the activity.
     */
    companion object {
        /**
         * Shows or hides the banner in binding.homeOnlyContainer. Existing children are always removed
         * first, so at most one attached view is present at a time.
         */
        @JvmStatic
        @JvmOverloads
        fun showAttachedView(homeActivity: HomeActivity, show: Boolean = true, isRealNameAuthMode:Boolean = false) {
            if (!show) {
                homeActivity.binding.homeOnlyContainer.removeAllViews()
                homeActivity.binding.homeOnlyContainer.visibility = View.GONE
                return
            }

            homeActivity.binding.homeOnlyContainer.removeAllViews()
            val authListener = homeActivity.AuthListener()
            // The flag picks the banner type; with the default arguments a LoginAttachedView is
            // shown, and @JvmOverloads gives Java callers the same defaults.
            val attachedView = if (isRealNameAuthMode){
                CertificationAttachedView(homeActivity).apply {
                    mLoginAuthListener = authListener
                }
            }else{
                LoginAttachedView(homeActivity).apply {
                    mLoginAuthListener = authListener
                }
            }
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            homeActivity.binding.homeOnlyContainer.addView(attachedView,layoutParams)
            homeActivity.binding.homeOnlyContainer.visibility = View.VISIBLE
        }
    }


    /**
     * Starts at 0, so the first back press always falls outside the 2000 ms window and shows the
     * toast.
     */
    var lastExitClickTime: Long = 0

    lateinit var navFragment: Fragment
    lateinit var binding: ActivityHomeBinding
    /**
     * Filled in initViews with one dot per bottom navigation item, in menu order; stays empty if
     * no BottomNavigationMenuView was found.
     */
    var dotViews = mutableListOf<ImageView>()


    override fun bindData() {
        super.bindData()
        // The observer is registered before the postValue below, so it receives the state built
        // here when the main thread delivers it.
        AuthStateHolder.getInstance().observe(this, HomeActivityObserver(this, 0))
        val account = com.telsalor.app.util.getUserId()
        val token = getToken()
        // True only when cached user info exists and its auth_status is exactly 1; missing info
        // counts as not certified.
        val isCertification = getUserInfo() != null && getUserInfo()?.auth_status == 1

        // Reuses and mutates the current AuthState when one exists, otherwise starts from a fresh
        // one, then posts it so observers see the stored id, token and certification flag.
        val newState = AuthStateHolder.getInstance().value ?: AuthState()
        newState.userId = account
        newState.token = token
        newState.isAuth = isCertification
        AuthStateHolder.getInstance().postValue(newState)
        mViewModel.sysconFig.observe(this, BaseObservers.sysConfigObserver)
        // Each stream gets its own HomeActivityObserver, told apart only by the integer tag (0 for
        // auth state, 1 for updates, 2 for message counts).
        mViewModel.appUpdate.observe(this, HomeActivityObserver(this, 1))
        mViewModel.mesageNumBean.observe(this, HomeActivityObserver(this, 2))

        // Runs HomeIdleHandler once the main message queue goes idle, after the current setup work
        // has drained.
        Looper.myQueue().addIdleHandler(HomeIdleHandler(this))
    }


    inner class AuthListener : LoginAuthListener {
        override fun openLogin() {
            val context: Context = this@HomeActivity
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        /**
         * Same effect as showAttachedView with show = false.
         */
        override fun hideAttachedView() {
            binding.homeOnlyContainer.removeAllViews()
            binding.homeOnlyContainer.visibility = View.GONE
        }

        override fun openRealNameAuth() {
            val context: Context = this@HomeActivity
            context.startActivity(Intent(context, RealNameAuthActivity::class.java))
        }
    }



    /**
     * Only the last dot is toggled, i.e. the one on the last navigation item; with an empty list
     * the call does nothing.
     */
    fun setDotsVisible(visible:Boolean){
        if (dotViews.size>0){
            dotViews[dotViews.size-1].visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initViews() {
        super.initViews()
        // A scheme URL the app was opened with is stored, handled once and then cleared below, so
        // it does not reopen on the next launch.
        intent?.dataString?.let { MmkvStorage.getInstance().putString("APP_URL_SCHEME", it) }
        val scheme = MmkvStorage.getInstance().getString("APP_URL_SCHEME")
        if (!TextUtils.isEmpty(scheme)) {
            val uri = Uri.parse(scheme)
            if (uri != null) {
                var result = uri.getQueryParameter("result")
                var urlSource: String? = null
                try {
                    urlSource = Uri.parse(scheme).getQueryParameter("url_source")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(urlSource)) {
                    result = if (result!!.contains("?")) "$result&url_source=$urlSource" else "$result?url_source=$urlSource"
                }

                // Dispatch needs only result; url_source is appended only when both values are
                // non-empty. The stored URL is cleared either way.
                if (result != null) {
                    IntentLauncher.dispatch(this, result)
                }
                MmkvStorage.getInstance().putString("APP_URL_SCHEME", "")
            }
        }

        navFragment = supportFragmentManager.findFragmentById(R.id.home_main_fragment)!!
        val navController = NavHostFragment.findNavController(navFragment)
        // setup custom navigator
        val navigator = HomeFragmentNavigator(
            this,
            navFragment.childFragmentManager,
            navFragment.id
        )
        // The custom navigator must be in the provider before the graph is built, because the
        // three destinations below are created by it.
        navController.navigatorProvider += navigator

        // create graph
        val navGraph = NavGraph(NavGraphNavigator(navController.navigatorProvider))
        val tab1 = navigator.createDestination()
        tab1.id = R.id.tab_home_fragment
        tab1.setClassName(HomeFragment::class.java.canonicalName!!)
        navGraph.addDestination(tab1)
        val tab2 = navigator.createDestination()
        tab2.id = R.id.tab_dog_fragment
        tab2.setClassName(HomeSaleDateFragment::class.java.canonicalName!!)
        navGraph.addDestination(tab2)
        val tab3 = navigator.createDestination()
        tab3.id = R.id.tabMineFragment
        tab3.setClassName(MineFragment::class.java.canonicalName!!)
        navGraph.addDestination(tab3)

        // setup start destination
        navGraph.startDestination = tab1.id
        navController.graph = navGraph

        binding.navView.setOnNavigationItemSelectedListener(
            BottomNavSelectListener(
                navController,
                this
            )
        )


        // BottomNavigationView exposes no direct accessor here, so its children are scanned for
        // the menu view that holds the item views.
        var menuView: BottomNavigationMenuView? = null
        for (i in 0 until binding.navView.childCount) {
            val child = binding.navView.getChildAt(i)
            if (child is BottomNavigationMenuView) {
                menuView = child
                break
            }
        }


        menuView?.let {
            // Sizes are pixel values converted from dp: the dot is 8 dp square, 16 dp from the
            // item's horizontal centre and 6 dp (8 − 2) from the top.
            val dotSize = ContextProvider.get().dpToPx(8F)

            for (i in 0 until it.childCount) {
                val layoutParams =
                    FrameLayout.LayoutParams(dotSize, dotSize)
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                layoutParams.leftMargin = dotSize * 2 // Adjust margin to position the dot outside the icon
                layoutParams.topMargin = dotSize - ContextProvider.get().dpToPx(2F)
                val tab =
                    it.getChildAt(i) as BottomNavigationItemView

                val dotView =
                    ImageView(this)
                dotView.setBackgroundResource(R.drawable.home_common_tips)
                tab.addView(dotView, layoutParams)
                dotView.visibility = View.GONE // Hide the dot initially
                dotViews.add(dotView)
            }

        }
        val lastToastTimestamp = MmkvStorage.getInstance().getStore().getLong("UPDATE_TOAST_TIME", 0L)

        // 获取当前时间戳
        val currentTimestamp = System.currentTimeMillis()

        // 创建 Calendar 实例用于比较时间戳的日期
        val lastToastCalendar = Calendar.getInstance().apply { timeInMillis = lastToastTimestamp }
        val currentCalendar = Calendar.getInstance().apply { timeInMillis = currentTimestamp }

        // 判断两个时间戳是否为同一天
        val isSameDay = lastToastCalendar[Calendar.YEAR] == currentCalendar[Calendar.YEAR] &&
                lastToastCalendar[Calendar.MONTH] == currentCalendar[Calendar.MONTH] &&
                lastToastCalendar[Calendar.DAY_OF_MONTH] == currentCalendar[Calendar.DAY_OF_MONTH]
        // The timestamp is written only by HomeActivityObserver when the update dialog shows; stamping
        // it here made that once-a-day check see "today" and never offer the update.

    }

    override fun isUmPageStart(): Boolean {
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t = 10000 records 10000; a press at 11500 (gap 1500 ≤ 2000)
            // finishes every activity and ends the process, while one at 12500 (gap 2500) shows
            // the toast again.
            if (System.currentTimeMillis() - lastExitClickTime > 2000) {
                ToastUtils.show("再次点击退出")
                lastExitClickTime = System.currentTimeMillis()
                return true
            } else {
                ActivityStack.getInstance().finishAllActivity()
                exitProcess(0)
            }
        }
        // Keys other than back fall through to default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()

        // The unread count is requested on every resume, but only while a token is stored.
        if (!getToken().isNullOrEmpty()){
            mViewModel.unMessageCount()
        }
        LogUtils.log(Log.WARN, "HomeActivity", "onResume")
    }

    override fun setContentView() {
        super.setContentView()
        LogUtils.log(Log.WARN, "HomeActivity", "onCreate")
        // Inflating with a null parent is needed because the view becomes the activity's own
        // content root below.
        val view = layoutInflater.inflate(R.layout.activity_home, null, false)
        var missingId = R.id.bottomAttarchedLayout
        val container = ViewBindings.findChildViewById<FrameLayout>(view, R.id.bottomAttarchedLayout)
        if (container != null) {
            val root = view as ConstraintLayout
            val navView = ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.nav_view)
            if (navView != null) {
                // The ConstraintLayout root is passed in two argument positions, and the found
                // FrameLayout and BottomNavigationView fill the rest.
                binding = ActivityHomeBinding(root, container, root, navView)
                setContentView(root)
                return
            }
            missingId = R.id.nav_view
        }
        // missingId names whichever required view was not found first: bottomAttarchedLayout, or
        // nav_view when only that is absent.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
