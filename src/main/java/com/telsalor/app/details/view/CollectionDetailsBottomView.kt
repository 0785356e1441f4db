/*
 * A bottom bar for the collection details screen that inflates its own layout and gives each of
 * its four tap areas a CollectionDetailsClickListener. Each listener receives this view and an
 * index from 0 to 3. Through the view it can reach the public detailsBottomListener and
 * collectionBean fields, which are set from outside. setCollectionData stores the bean and shows
 * or hides the certificate area based on the bean's type.
 */
package com.telsalor.app.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.details.click.CollectionDetailsClickListener
import app.details.click.CollectionBottomListener
import com.telsalor.app.R
import com.telsalor.app.my.bean.CollectBean

class CollectionDetailsBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    var detailsBottomListener: CollectionBottomListener? = null
    var collectionBean: CollectBean? = null

    companion object {
        const val defaultIndex = 0
    }

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_collection_bottom, this, true)

        setBackgroundColor(ContextCompat.getColor(context, R.color.collectDetailsBottomBg))

        // The index tells the shared listener class which area was tapped: 0 certificate, 1
        // giveaway, 2 use and 3 share.
        findViewById<FrameLayout>(R.id.certificateLayout).setOnClickListener(
            CollectionDetailsClickListener(this, 0)
        )
        findViewById<FrameLayout>(R.id.giveawayLayout).setOnClickListener(
            CollectionDetailsClickListener(
                this, 1
            )
        )
        findViewById<FrameLayout>(R.id.useLayout).setOnClickListener(
            CollectionDetailsClickListener(
                this, 2
            )
        )
        findViewById<FrameLayout>(R.id.shareLayout).setOnClickListener(
            CollectionDetailsClickListener(
                this, 3
            )
        )
    }

    fun setCollectionData(bean: CollectBean?) {
        collectionBean = bean
        // A null bean clears the stored bean but leaves the certificate area's visibility
        // unchanged. Type 0 hides that area and any other type shows it.
        bean?.let {
            if (it.type == 0) {
                findViewById<FrameLayout>(R.id.certificateLayout).visibility = GONE
            } else {
                findViewById<FrameLayout>(R.id.certificateLayout).visibility = VISIBLE
            }
        }
    }
}
