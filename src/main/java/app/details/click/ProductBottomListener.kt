package app.details.click

/**
 * Actions offered by the bottom bar: dismiss, confirm and retry.
 */
interface BottomActionListener {
    fun onDismiss()
    fun onConfirm()
    fun onRetry()
}
