/*
 * Draws the text slanted by shearing the canvas around the normal draw.
 */
package io.melvedor.android.presentation.common

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SkewedTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        // Apply skew transformation
        val skewX = -0.1f
        // Each point's x shifts by -0.1 times its y, so text 100 px down moves 10 px left; restore
        // undoes it.
        canvas.skew(skewX, 0f)
        super.onDraw(canvas)
        canvas.restore()
    }
}
