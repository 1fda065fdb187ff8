/*
 * On click, starts the StartLikePro activity from the held context. The new-task flag lets this
 * work when that context is not an activity.
 */
package listeners

import android.content.Context
import android.content.Intent
import android.view.View
import io.melvedor.android.presentation.premium.StartLikePro

/**
 * Opens the StartLikePro offer screen.
 */
class ContextClickListener(private val context: Context, @Suppress("UNUSED_PARAMETER") id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        context.startActivity(Intent(context, StartLikePro::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
