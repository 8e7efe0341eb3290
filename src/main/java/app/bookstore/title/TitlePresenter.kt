/*
 * Applies a TitleModel to a TitleView. A blank title hides the whole view, margins are overridden
 * only by positive values, and a non-blank subtitle becomes a link whose tap opens a route and
 * reports a log event.
 */
package app.bookstore.title

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util.CommonUtils
import com.dalreria.reader.main.widget.TitleView
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dortadex.android.pocket.R
import common.mvp.BasePresenter

class TitlePresenter(view: TitleView) : BasePresenter<TitleView, TitleModel>(view) {
    override fun bindModel(model: TitleModel?) {
        if (model == null) {
            return
        }
        view.visibility = if (CommonUtils.isBlank(model.titleText)) View.GONE else View.VISIBLE
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // A zero or negative margin keeps whatever the layout already set, so a model cannot reset
        // a margin to 0.
        if (model.topMargin > 0) {
            layoutParams.topMargin = model.topMargin
        }
        if (model.leftMargin > 0) {
            layoutParams.marginStart = model.leftMargin
        }
        if (model.rightMargin > 0) {
            layoutParams.marginEnd = model.rightMargin
        }
        view.findViewById<TextView>(R.id.title).text = model.titleText
        if (CommonUtils.isBlank(model.subTitle)) {
            // INVISIBLE rather than GONE keeps the right-side layout's space reserved when there
            // is no subtitle.
            view.findViewById<LinearLayout>(R.id.right_text_layout).visibility = View.INVISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.right_text_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.more).text = model.subTitle
            view.findViewById<TextView>(R.id.more).setOnClickListener(
                TitleClickListener(model,this, model))
        }
    }
    /**
     * The route comes from clickUrl's model, and the event name and params come from titleModel's
     * logModel, which may be null.
     */
    class TitleClickListener(val clickUrl:TitleModel,titlePresenter: TitlePresenter,val titleModel:TitleModel) : View.OnClickListener{
        override fun onClick(v: View?) {
            CommonUtils.openRoute(clickUrl.clickUrl);
            CommonUtils.reportEventMap( titleModel.logModel?.name, titleModel.logModel?.params);
        }

    }

}
