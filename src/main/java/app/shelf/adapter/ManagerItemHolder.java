/*
 * Binds a CollBookBean to a shelf management row: cover, name, chapter count spelled out from
 * digit and unit word tables, check state, a new label and a read status. Tapping the row toggles
 * the book's checked flag through CheckClickListener, which then runs the select callback given at
 * construction.
 */
package app.shelf.adapter;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.ui.bookshelf.mpv.ShelfItemManagerView;
import com.dortadex.android.pocket.R;

import java.util.ArrayList;
import java.util.Collections;

import app.util.CommonUtils;
import common.mvp.BasePresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ManagerItemHolder extends BasePresenter {
    /**
     * Run after each tap toggles a book's checked flag; the constructor requires it to be
     * non-null.
     */
    public final Function0<Unit> select;

    public ManagerItemHolder(ShelfItemManagerView shelfItemManagerView, Function0<Unit> select) {
        super(shelfItemManagerView);
        if (shelfItemManagerView == null) {
            Intrinsics.throwJavaNpe("view");
            throw null;
        } else if (select != null) {
            this.select = select;
        } else {
            Intrinsics.throwJavaNpe("select");
            throw null;
        }
    }

    @Override
    public void bindModel(BaseModel baseModel) {
        CollBookBean collBookBean = (CollBookBean) baseModel;
        if (collBookBean != null) {
            CommonUtils.loadImage((ShiwenRoundCornerImageView) ((ShelfItemManagerView) this.view).findViewById(R.id.bookLogo), collBookBean.getCoverUrl(), 0);
            TextView textView = (TextView) ((ShelfItemManagerView) this.view).findViewById(R.id.bookName);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "view.bookName");
            textView.setText(collBookBean.getName());
            TextView textView2 = (TextView) ((ShelfItemManagerView) this.view).findViewById(R.id.chapterInfo);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "view.chapterInfo");
            Context context = ((ShelfItemManagerView) this.view).getContext();
            Object[] objArr = new Object[1];
            // Convert the chapter count into digit and unit words.
            int chapterLength = collBookBean.getChapterLength();
            String[] units = {"", "", "", "", "", "", "", "", "",
                    "", "", "", ""};
            String[] digits = {"", "", "", "", "", "", "", "", "",
                    ""};
            // Counts below 10 map straight to one digits entry. Longer numbers are built right to
            // left as unit and digit entries in a list, which is then reversed.
            long number = chapterLength;
            String[] parts;
            if (number < 10L) {
                parts = new String[]{digits[(int) number]};
            } else {
                char[] chars = String.valueOf(number).toCharArray();
                // A number with more digits than there are units yields no parts, and so an empty
                // count string.
                if (chars.length > units.length) {
                    parts = new String[0];
                } else {
                    ArrayList<String> list = new ArrayList<>(chars.length * 2);
                    boolean lastWasSection = false;
                    for (int index = chars.length - 1; index >= 0; index--) {
                        char c = chars[index];
                        String digit = digits[c - '0'];
                        // position counts places from the right, starting at 0 for the ones digit.
                        // Every fourth place from 4 on (4, 8, 12) is a section unit.
                        int position = chars.length - index - 1;
                        String unit = units[position];
                        boolean isZero = c == '0';
                        int next = index + 1;
                        boolean nextIsZero = next < chars.length && chars[next] == '0';
                        boolean isSection = position >= 4 && position % 4 == 0;
                        // Two section units in a row mean every place between them was zero, as
                        // for 100000000, where place 4 adds only its unit. That unit is dropped,
                        // and a single digits[0] takes its place unless the list already ends with
                        // one.
                        if (isSection && lastWasSection) {
                            int size = list.size();
                            list.remove(size - 1);
                            if (!digits[0].equals(list.get(size - 2))) {
                                list.add(digits[0]);
                            }
                        }
                        // Nonzero digits always get their unit, and section places get theirs even
                        // when zero.
                        if (isSection || !isZero) {
                            list.add(unit);
                            lastWasSection = isSection;
                        }
                        // A zero is written only when the next lower place is not zero and this is
                        // not a section place. For 105, place 1 adds digits[0] because place 0
                        // holds 5.
                        if (!isZero || !nextIsZero && !isSection) {
                            list.add(digit);
                            lastWasSection = false;
                        }
                    }
                    // For 105 the list runs units[0], digits[5], digits[0], units[2], digits[1],
                    // and reversed it becomes digits[1], units[2], digits[0], digits[5], units[0].
                    Collections.reverse(list);
                    int lastIndex = list.size() - 1;
                    String last = list.get(lastIndex);
                    // A trailing digits[0] or units[0] is dropped, so 105 ends on digits[5].
                    if (digits[0].equals(last) || units[0].equals(last)) {
                        list.remove(lastIndex);
                    }
                    String first = list.get(0);
                    String second = list.get(1);
                    // A leading digits[1] is dropped when the entry after it starts with units[1].
                    if (first.equals(digits[1]) && second.startsWith(units[1])) {
                        list.remove(0);
                    }
                    parts = list.toArray(new String[0]);
                }
            }
            StringBuffer buffer = new StringBuffer(32);
            for (int index = 0; index < parts.length; index++) {
                buffer.append(parts[index]);
            }
            objArr[0] = buffer.toString();
            textView2.setText(context.getString(R.string.text_book_update_to_chapter, objArr));
            CheckedTextView checkedTextView = (CheckedTextView) ((ShelfItemManagerView) this.view).findViewById(R.id.checkbox);
            Intrinsics.checkExpressionValueIsNotNull((Object) checkedTextView, "view.checkbox");
            checkedTextView.setChecked(collBookBean.isChecked());
            ((ShelfItemManagerView) this.view).setOnClickListener(new CheckClickListener(this, collBookBean));
            TextView textView3 = (TextView) ((ShelfItemManagerView) this.view).findViewById(R.id.labelNew);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView3, "view.labelNew");
            // 4 is INVISIBLE, so the new label keeps its space when hidden.
            textView3.setVisibility(collBookBean.isRecommend() ? 0 : 4);
            TextView textView4 = (TextView) ((ShelfItemManagerView) this.view).findViewById(R.id.readStatus);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView4, "view.readStatus");
            textView4.setText(collBookBean.isOnRecord() ? "" : "");
        }
    }
}
