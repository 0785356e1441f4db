package app.details.click

/**
 * Callbacks from the tiles of the collection details bottom bar: certificate, give-away, share and use.
 */
interface CollectionBottomListener {
    /**
     * CollectionDetailsFragment implements these and sets itself as the bottom bar's listener.
     */
    fun onCertificateClick()
    fun onGiveAwayClick()
    fun onShareClick()
    fun onUseClick()
}
