/*
 * Binds the four-card module. The title string is wrapped in a TitleModel for the TitlePresenter,
 * then each of the first four store items is styled on its card through ShuangwenItemPresenter.
 */
package app.lib.reader.ui.bookstore.mvp.presenter;

import com.dalreria.reader.main.widget.TitleView;
import com.dalreria.reader.ui.bookstore.mvp.model.ShuangwenModel;
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel;
import com.dalreria.reader.ui.bookstore.mvp.view.ShuangwenItemView;
import com.dalreria.reader.ui.bookstore.mvp.view.ShuangwenView;
import com.dortadex.android.pocket.R;

import app.bookstore.title.ShuangwenItemPresenter;
import app.bookstore.title.TitlePresenter;
import common.mvp.BasePresenter;

/**
 * The TIN_WORD_FORMAT module: a title, then four cards (the children after the title in
 * layout_book_type_2), each in its own background and text colour.
 */
public final class ShuangwenPresenter extends BasePresenter<ShuangwenView, ShuangwenModel> {

    /**
     * Card backgrounds by position: index i styles the card at child i + 1.
     */
    private static final int[] BACKGROUNDS = {R.drawable.bg_book_type_2_1, R.drawable.bg_book_type_2_2,
            R.drawable.bg_book_type_2_3, R.drawable.bg_book_type_2_4};
    /**
     * Text colours by position, as opaque ARGB ints; the FF high byte is full alpha.
     */
    private static final int[] COLORS = {0xFFD9822B, 0xFF3D8BD9, 0xFF4CA66B, 0xFFC2547A};

    public ShuangwenPresenter(ShuangwenView view) {
        super(view);
    }

    @Override
    public void bindModel(ShuangwenModel m) {
        if (m != null) {
            new TitlePresenter((TitleView) view.findViewById(R.id.titleView)).bindModel(new TitleModel(m.getTitle()));
            // Both arrays and the item list need at least four entries. Item 0 gets the first
            // background and colour on child 1, and item 3 gets the last ones on child 4.
            for (int i = 0; i < 4; i++) {
                new ShuangwenItemPresenter((ShuangwenItemView) view.getChildAt(i + 1))
                        .applyStyle(m.getStoreItemModelList().get(i), BACKGROUNDS[i], COLORS[i]);
            }
        }
    }
}
