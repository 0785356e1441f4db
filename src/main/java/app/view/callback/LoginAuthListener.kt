package app.view.callback

/**
 * Actions of the attached banners: LoginAttachedView's login and close buttons, and
 * CertificationAttachedView's verify button. hideAttachedView is also called when the close view
 * of CertificationAttachedView is clicked.
 */
interface LoginAuthListener {

    fun openLogin()

    fun openRealNameAuth()

    fun hideAttachedView();
}
