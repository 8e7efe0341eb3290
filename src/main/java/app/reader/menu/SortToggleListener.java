/*
 * Toggles the chapter drawer between forward and reversed order on each click, using the sortType
 * view's tag as the stored state. Both branches reverse the adapter's list and scroll to the top.
 * They differ in how the label is updated and which event is reported.
 */
package app.reader.menu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.dalreria.reader.lib.R;
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SortToggleListener implements View.OnClickListener {
    public final BaseReaderActivity activity;

    @Override
    public final void onClick(View view) {
        TextView textView = (TextView)this.activity.findCachedView(R.id.sortType);
        Intrinsics.checkExpressionValueIsNotNull(textView, "sortType");
        // 标签为 true 时当前是倒序
        boolean reversed = textView.getTag() != null;
        // A null tag counts as forward. A non-null tag counts as reversed unless it equals Boolean
        // false, so null or false both mean forward.
        if (reversed) {
            textView = (TextView)this.activity.findCachedView(R.id.sortType);
            Intrinsics.checkExpressionValueIsNotNull(textView, "sortType");
            reversed = !Intrinsics.areEqual(textView.getTag(), Boolean.valueOf(false));
        }
        if (!reversed) {
            textView = (TextView)this.activity.findCachedView(R.id.sortType);
            Intrinsics.checkExpressionValueIsNotNull(textView, "sortType");
            // Setting the tag to true sends the next click to the else branch.
            textView.setTag(Boolean.valueOf(true));
            textView = (TextView)this.activity.findCachedView(R.id.sortType);
            Intrinsics.checkExpressionValueIsNotNull(textView, "sortType");
            textView.setText(activity.getText(R.string.reader_text_sort_type_z));
            Drawable drawable = ContextCompat.getDrawable(this.activity, R.drawable.reader__ic_zhengxu);
            ((TextView)this.activity.findCachedView(R.id.sortType)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            CommonUtils.reportEvent("阅读器-目录-点击倒序");
            // reverseOrder runs in both branches, so each click flips the list relative to its
            // current order, and scrolling to 0 shows the new first row.
            this.activity.mChapterListAdapter.reverseOrder();
            ((RecyclerView)this.activity.findCachedView(R.id.chapterListView)).scrollToPosition(0);
        } else {
            // This branch does not touch the tag itself. If resetSortType leaves the tag true, the
            // next click lands here again.
            this.activity.resetSortType();
            CommonUtils.reportEvent("阅读器-目录-点击顺序");
            this.activity.mChapterListAdapter.reverseOrder();
            ((RecyclerView)this.activity.findCachedView(R.id.chapterListView)).scrollToPosition(0);
        }
    }

    public SortToggleListener(BaseReaderActivity activity) {
        super();
        this.activity = activity;
    }
}
