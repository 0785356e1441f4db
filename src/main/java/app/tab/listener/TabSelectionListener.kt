package app.tab.listener

/**
 * Positions are child indices in the tab strip; a reselect fires when the current page's tab is
 * clicked again.
 */
interface TabSelectionListener {

    /**
     * Called when an another Tab was selected
     * @param position The position of the new Tab which was selected
     */
    fun onTabSelected(position: Int)

    /**
     * Called when an again Tab was selected
     * @param position The position of the new TAb which was selected
     */
    fun onTabReselected(position: Int)
}
