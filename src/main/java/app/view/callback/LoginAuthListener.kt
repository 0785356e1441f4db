package app.view.callback

/**
 * onDismiss is called when the close view of CertificationAttachedView is clicked.
 */
interface LoginAuthListener {

    fun onAccept()

    fun onReject()

    fun onDismiss();
}
