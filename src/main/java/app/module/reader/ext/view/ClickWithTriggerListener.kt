package app.module.reader.ext.view

import android.view.View
import com.dortadex.android.pocket.R

/**
 * Runs the click action at most once within the delay kept in the view's tag R.id.trigger_time_id
 * (600 ms when unset), so a double tap does not run it twice.
 */
class ClickWithTriggerListener(private val view: View, private val clickAction: (View) -> Unit) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val delay = view.getTag(R.id.trigger_time_id) as? Long ?: 600L
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= delay) {
            lastClickTime = now
            clickAction(view)
        }
    }
}
