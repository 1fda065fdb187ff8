/*
 * Installs a ContextClickListener, built from the context and the value 1, as this text view's
 * click handler; DEFAULT_LIMIT is 0.
 */
package io.melvedor.android.presentation.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import listeners.ContextClickListener

class LimitedUsageTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0){

    init {
        setOnClickListener(ContextClickListener(context, 1))
    }

    companion object {
        const val DEFAULT_LIMIT = 0
    }
}
