package io.melvedor.android.presentation.add_card

import android.content.Context
import android.view.View

import com.google.android.flexbox.FlexboxLayoutManager

class CustomFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {

    // Number of items per row
    private val itemsPerRow = 6

    // Starts a new row before every itemsPerRow-th item
    override fun getFlexItemAt(i: Int): View? {
        // The view can be null, so the row flag is set only when it carries the flexbox layout
        // parameters.
        val view = super.getFlexItemAt(i)
        val layoutParams = view?.layoutParams
        if (layoutParams is LayoutParams) {
            // Flags the item to start a new row when its index is a multiple of itemsPerRow, so
            // rows begin at 0, 6, 12 and so on.
            layoutParams.isWrapBefore = i % itemsPerRow == 0
        }
        return view
    }

}
