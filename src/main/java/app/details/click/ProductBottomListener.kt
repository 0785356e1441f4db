package app.details.click

/**
 * Actions offered by the product details bottom bar: single purchase, buy now and group purchase.
 */
interface ProductBottomListener {
    /**
     * ProductDetailsFragment sends all three actions to one buy step.
     */
    fun onSinglePayClick()
    fun onBuyNowClick()
    fun onGroupPayClick()
}
