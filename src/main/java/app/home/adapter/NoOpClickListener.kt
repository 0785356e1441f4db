package app.home.adapter

import android.view.View

/**
 * Click listener that does nothing; it keeps a header button from passing its click on.
 */
object NoOpClickListener : View.OnClickListener {
    /**
     * As an object, one instance serves every button that uses it.
     */
    override fun onClick(v: View) {}
}
