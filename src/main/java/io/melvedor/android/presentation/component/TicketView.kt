/*
 * Cuts ticket-style transparent holes into a layout: evenly spaced notches along the top and
 * bottom edges, an optional centre hole, and side notches with dashed dividers at the bottom of a
 * chosen top and bottom child. drawTicket clears them with a CLEAR paint, both in onDraw and after
 * every child, so children are cut too. The side-notch heights come from a one-shot layout
 * listener set in onFinishInflate.
 */
package io.melvedor.android.presentation.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import kotlin.math.ceil
import styleables.TicketViewAttrs

class TicketView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0) {
    private val topViewId: Int
    private val bottomViewId: Int
    private var radius: Float
    private var showNotches = true
    private val holeSpacing: Float
    private val holeDiameter: Float
    private val hasCenterHole: Boolean
    private val holeOffset: Float
    private val dividerWidth: Float
    private var topNotchY = 0f
    private var bottomNotchY = 0f
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint: Paint
    private var ticketPath = Path()
    private val dividerPath = Path()

    init {
        // A separate hardware layer makes the CLEAR paint erase only this view's own pixels, so
        // what lies behind shows through the holes instead of black.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        // Each getter index is a position in TicketViewAttrs.attributes; defaults are 9 dp radius,
        // 15 dp spacing, 1.5 dp divider, notches on, no centre hole.
        val a = context.obtainStyledAttributes(attrs, TicketViewAttrs.attributes)
        try {
            radius = a.getDimension(2, dpToPx(9.0f).toFloat())
            topViewId = a.getResourceId(0, -1)
            bottomViewId = a.getResourceId(1, -1)
            holeSpacing = a.getDimension(3, dpToPx(15.0f).toFloat())
            val colorDefault = Color.parseColor("#0085be")
            dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            dividerPaint.color = a.getColor(4, colorDefault)
            dividerPaint.style = Paint.Style.STROKE
            dividerWidth = a.getDimension(5, dpToPx(1.5f).toFloat())
            dividerPaint.strokeWidth = dividerWidth
            showNotches = a.getBoolean(6, true)
            holeDiameter = a.getDimension(9, 0.0f)
            holeOffset = a.getDimension(8, 0.0f)
            hasCenterHole = a.getBoolean(7, false)
        } finally {
            a.recycle()
        }
        fillPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // Dashes are 3 dp on and 3 dp off, each rounded up to whole pixels by dpToPx.
        val dash = floatArrayOf(dpToPx(3.0f).toFloat(), dpToPx(3.0f).toFloat())
        dividerPaint.pathEffect = DashPathEffect(dash, 0.0f)
    }

    fun drawTicket(canvas: Canvas) {
        ticketPath = Path()
        val width = width
        val diameter = radius * 2
        val leftMargin: Int = if (layoutParams is ViewGroup.MarginLayoutParams) {
            (layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        } else {
            0
        }
        val parentLeftEdge = left - leftMargin
        val distance = diameter + holeSpacing
        // With density 1, radius 9 and spacing 15, distance is 33; a 300 px width gives 9 notches,
        // xOffset (300 - 297) / 2 = 1.5, and with no parent offset or margin the first centre
        // lands at 1.5 - 9 + 16.5 = 9.
        val numberOfNotches = (width / (diameter + holeSpacing)).toInt()
        val xOffset = (width - numberOfNotches * distance) / 2
        val halfTheDistance = distance / 2
        if (showNotches) {
            for (i in 0 until numberOfNotches) {
                var x = parentLeftEdge + i * distance + xOffset - radius
                if (i == 0) {
                    x = parentLeftEdge + xOffset - radius
                }

                // Centres sit a quarter radius beyond the top and bottom edges, so each cut
                // reaches 0.75 of the radius into the view.
                ticketPath.addCircle(x + halfTheDistance, -radius / 4f, radius, Path.Direction.CW)
                ticketPath.addCircle(
                    x + halfTheDistance,
                    height + radius / 4f,
                    radius,
                    Path.Direction.CW
                )
            }
        }
        if (hasCenterHole) {
            ticketPath.addCircle(
                getWidth() / 2.0f,
                0.0f + holeOffset / 2.0f,
                holeDiameter / 2.0f,
                Path.Direction.CW
            )
        }
        // This fill clears the edge rows and centre hole; the side notches added next are cleared
        // by the final fill, which runs after the divider so nothing stays drawn over any hole.
        canvas.drawPath(ticketPath, fillPaint)

        /* Notches */
        ticketPath.addCircle(
            -radius / 4f,
            topNotchY,
            radius,
            Path.Direction.CW
        )
        ticketPath.addCircle(
            width + radius / 4f,
            topNotchY,
            radius,
            Path.Direction.CW
        )
        // Top side notches are always added, at topNotchY, which stays 0 until layout reports a
        // top child; bottom ones need a bottom id.
        if (bottomViewId != -1) {
            ticketPath.addCircle(
                -radius / 4f,
                bottomNotchY,
                radius,
                Path.Direction.CW
            )
            ticketPath.addCircle(
                width + radius / 4f,
                bottomNotchY,
                radius,
                Path.Direction.CW
            )
        }

        /* Divider */
        dividerPath.moveTo(radius, topNotchY)
        // Control and end points coincide, so the quadratic is a straight segment from radius to
        // width - radius.
        dividerPath.quadTo(
            width - radius,
            topNotchY,
            width - radius,
            topNotchY
        )
        if (bottomViewId != -1) {
            dividerPath.moveTo(radius, bottomNotchY)
            dividerPath.quadTo(
                width - radius,
                bottomNotchY,
                width - radius,
                bottomNotchY
            )
        }
        if (dividerWidth > 0.0f) {
            canvas.drawPath(dividerPath, dividerPaint)
        }
        canvas.drawPath(ticketPath, fillPaint)
    }

    fun dpToPx(dp: Float): Int {
        // Rounds up: 9 dp at density 2.625 gives 23.625, so 24 px.
        return if (dp == 0.0f) 0 else ceil((resources.displayMetrics.density * dp).toDouble())
            .toInt()
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    /**
     * Draws the notches again after each child is drawn.
     */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // Redrawing after each child cuts the holes out of that child's pixels too; otherwise a
        // child drawn later would cover earlier cuts.
        val draw = super.drawChild(canvas, child, drawingTime)
        drawTicket(canvas)
        return draw
    }

    override fun onDraw(canvas: Canvas) {
        drawTicket(canvas)
        super.onDraw(canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val topId = topViewId
        val bottomId = bottomViewId
        if (topId != -1 || bottomId != -1) {
            val topView = findViewById<View>(topId)
            val bottomView = findViewById<View>(bottomId)
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing itself first makes this run once, after the first layout; later
                    // size changes do not update the notch heights.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val rect = Rect()
                    topView?.let {
                        it.getDrawingRect(rect)
                        // Converts the child's rect into this view's coordinates, so its bottom
                        // becomes the divider and side-notch y.
                        offsetDescendantRectToMyCoords(it, rect)
                        topNotchY = rect.bottom.toFloat()
                    }
                    bottomView?.let {
                        it.getDrawingRect(rect)
                        offsetDescendantRectToMyCoords(it, rect)
                        bottomNotchY = rect.bottom.toFloat()
                    }
                    postInvalidate()
                }
            })
        }
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        // postInvalidate schedules the redraw on the UI thread, so callers may be on other
        // threads.
        postInvalidate()
    }
}
