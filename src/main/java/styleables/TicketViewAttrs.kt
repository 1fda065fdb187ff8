package styleables

import io.melvedor.android.R

/**
 * TicketView's attributes in the index order that it reads them, which is their ascending id
 * order, as obtainStyledAttributes wants.
 */
object TicketViewAttrs {
    /**
     * Read by position, so 0 is ticketTopViewId and 9 is ticketHoleDiameter. Reordering changes
     * what each index reads.
     */
    val attributes = intArrayOf(
        R.attr.ticketTopViewId,
        R.attr.ticketBottomViewId,
        R.attr.ticketRadius,
        R.attr.ticketHoleSpacing,
        R.attr.ticketDividerColor,
        R.attr.ticketDividerWidth,
        R.attr.ticketShowNotches,
        R.attr.ticketHasCenterHole,
        R.attr.ticketHoleOffset,
        R.attr.ticketHoleDiameter
    )
}
