/*
 * Binds a CollBookBean to a book item on the shelf: cover, name, last chapter title, a recommend
 * mark, reading progress as a percentage, and an update label. A CollBookClickListener passes the
 * tapped book to the itemClicked callback given at construction.
 */
package app.shelf.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookshelf.mpv.BookOnShelfItemView;
import com.dortadex.android.pocket.R;

import java.math.BigDecimal;

import common.mvp.BasePresenter;
import app.util.text.StringHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ShelfBookHolder extends BasePresenter {
    /**
     * Called with the bound book on each tap; the constructor rejects null.
     */
    public final Function1<CollBookBean, Unit> itemClicked;

    public ShelfBookHolder(BookOnShelfItemView bookOnShelfItemView, Function1<? super CollBookBean, Unit> itemClicked) {
        super(bookOnShelfItemView);
        if (bookOnShelfItemView == null) {
            Intrinsics.throwJavaNpe("view");
            throw null;
        } else if (itemClicked != null) {
            this.itemClicked = (Function1<CollBookBean, Unit>) itemClicked;
        } else {
            Intrinsics.throwJavaNpe("itemClicked");
            throw null;
        }
    }

    @Override
    public void bindModel(BaseModel baseModel) {
        CollBookBean collBookBean = (CollBookBean) baseModel;
        // A null model leaves the item as the previous bind left it.
        if (collBookBean != null) {
            ShiwenRoundCornerImageView shiwenRoundCornerImageView = (ShiwenRoundCornerImageView) ((BookOnShelfItemView) this.view).findViewById(R.id.bookLogo);
            shiwenRoundCornerImageView.loadImage(collBookBean.getCoverUrl(), 0);
            TextView textView = (TextView) ((BookOnShelfItemView) this.view).findViewById(R.id.bookName);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "view.bookName");
            textView.setText(collBookBean.getName());
            TextView textView2 = (TextView) ((BookOnShelfItemView) this.view).findViewById(R.id.chapterInfo);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "view.chapterInfo");
            Context context = ((BookOnShelfItemView) this.view).getContext();
            Object[] objArr = new Object[1];
            String lastChapterTitle = collBookBean.getLastChapterTitle();
            // A null last chapter title is formatted as empty text rather than the word null.
            if (lastChapterTitle == null) {
                lastChapterTitle = "";
            }
            objArr[0] = lastChapterTitle;
            textView2.setText(context.getString(R.string.text_book_update_to_chapter, objArr));
            ImageView imageView = (ImageView) ((BookOnShelfItemView) this.view).findViewById(R.id.recommend);
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "view.recommend");
            // 0 is VISIBLE and 4 is INVISIBLE, so the mark keeps its space when hidden.
            imageView.setVisibility(collBookBean.isRecommend() ? 0 : 4);
            // Progress is the current chapter serial over the chapter count, times 100, computed
            // in float; serial 3 of 7 chapters gives about 42.857.
            float curChapterSerial = ((collBookBean.getCurChapterSerial() * 1.0f) / collBookBean.getChapterLength()) * 100;
            TextView textView3 = (TextView) ((BookOnShelfItemView) this.view).findViewById(R.id.readStatus);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView3, "view.readStatus");
            // setScale(1, 1) keeps one decimal with rounding mode 1, ROUND_DOWN, so 42.857 becomes
            // 42.8, which is followed by a percent sign. A serial of 0 or below shows empty text
            // instead.
            textView3.setText(collBookBean.getCurChapterSerial() > 0 ? StringHelper.newBuilder("").append(new BigDecimal((double) curChapterSerial).setScale(1, 1).doubleValue()).append('%').toString() : "");
            TextView textView4 = (TextView) ((BookOnShelfItemView) this.view).findViewById(R.id.labelNew);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView4, "view.labelNew");
            // The new label shows only when needUpdate is true; otherwise it turns INVISIBLE and
            // keeps its space.
            textView4.setVisibility(!collBookBean.needUpdate() ? 4 : 0);
            ((BookOnShelfItemView) this.view).setOnClickListener(new CollBookClickListener(collBookBean, this, collBookBean));
        }
    }
}
