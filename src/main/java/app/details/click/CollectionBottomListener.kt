package app.details.click

/**
 * Callbacks from the give-away input view: add, submit, cancel and verification code request.
 */
interface GiveAwayInputListener {
    fun onAddClick()
    fun onSubmitClick()
    fun onCancelClick()
    fun onCodeRequest()
}
