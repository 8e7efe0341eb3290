/*
 * Draws a vertical strip of index letters. While the strip is touched it maps the finger's y
 * position to a letter, shows that letter in a centred toast and scrolls the activity's province
 * list to the matching section. onDraw stores each letter's top in letterTops and
 * dispatchTouchEvent reads them, so a touch is placed correctly only after a draw with the current
 * letters. The listener must be a SectionOverlayController; its activity holds the toast, the
 * list, the items and a cache from letter index to list position.
 */
package com.dalreria.android.core.selectcity.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.android.R;
import com.dalreria.android.core.selectcity.SelectCityStartupActivity;

import app.city.select.SectionOverlayController;
import ui.selectcity.model.CityListEntry;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首字母导航条，按住可以拖动选择。
 *
 */
public class LetterIndexBar extends View {

  /**
   * 首字母集
   */
  public List<String> letters = new ArrayList<>();
  /**
   * 每个首字母对应的top
   */
  public int[] letterTops = new int[letters.size()];
  /**
   * 选中的监听器接口
   */
  public OnTouchingLetterChangedListener touchListener;
  /**
   * 选中的首字母索引
   */
  public int selectedIndex = -1;
  /**
   * 画笔
   */
  public Paint paint = new Paint();
  /**
   * 首字母上边距
   */
  public int topMargin = 50;
  /**
   * 首字母下边距
   */
  public int bottomMargin = 50;

  public LetterIndexBar(Context context) {
    super(context);
  }

  public LetterIndexBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LetterIndexBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    final int action = event.getAction();
    final float y = event.getY();

    final int oldSelectedIndex = selectedIndex;
    final OnTouchingLetterChangedListener listener = touchListener;
    int position = 0;
    // A touch at or above the first top picks index 0, and the last index catches anything the
    // earlier bands miss. Otherwise index i owns the band from its top up to the next top. The
    // last-index test comes before letterTops[i + 1], so that read never runs past the end.
    for (int i = 0; i < letterTops.length; i++) {
      int letterTop = letterTops[i];
      if (y <= letterTops[0] || i == (letterTops.length - 1)
          || y >= letterTop && y < letterTops[i + 1]) {
        position = i;
        break;
      }
    }
    switch (action) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Releasing clears the highlight and schedules the toast's hide animation one second later
        // instead of hiding it at once.
        setBackground(new ColorDrawable(0x00000000));
        selectedIndex = -1;
        invalidate();
        if (null != listener) {
          SectionOverlayController controller = (SectionOverlayController) listener;
          TextView toast = controller.activity.titleView;
          if (toast != null) {
            toast.postDelayed(controller.animationStarter, 1000L);
          }
        }
        break;
      default:
        // Down and move events act only when the finger crosses into a different letter.
        if (oldSelectedIndex != position) {
          if (position >= 0 && position < letters.size()) {
            if (listener != null) {
              String letter = letters.get(position);
              SectionOverlayController controller = (SectionOverlayController) listener;
              SelectCityStartupActivity activity = controller.activity;
              // 首次使用时创建并添加字母提示框
              if (activity.titleView == null) {
                activity.titleView = (TextView) View.inflate(activity,
                    R.layout.select_city__selected_section_toast, null);
                controller.activity.titleView.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    CommonUtils.dpToPx(100.0F), CommonUtils.dpToPx(100.0F));
                params.gravity = Gravity.CENTER;
                controller.activity.addContentView(controller.activity.titleView, params);
              }
              // Cancels a hide left pending by an earlier release, so the toast stays up while the
              // finger is down.
              controller.activity.titleView.removeCallbacks(controller.animationStarter);
              controller.activity.titleView.setText(letter);
              if (controller.activity.titleView.getVisibility() == View.GONE) {
                controller.activity.titleView.setVisibility(View.VISIBLE);
              }
              ListView listView = activity.provinceListView;
              // indexMap caches letter index to list position; -1 means not yet looked up.
              int selection = activity.indexMap.get(position, -1);
              // 未缓存时查找该字母分组在列表中的位置
              if (selection == -1) {
                int headerCount = activity.provinceListView.getHeaderViewsCount();
                // Indexes below the header count map straight to that list position. Other indexes
                // are matched to the type-0 entry whose position equals the index minus the header
                // count. For example, with 2 headers, index 5 looks for position 3; if that entry
                // is item 10, then 12 is cached.
                if (position >= headerCount) {
                  for (int i = 0; i < activity.allItems.size(); i++) {
                    CityListEntry entry = activity.allItems.get(i);
                    if (entry.type == 0 && entry.position == position - headerCount) {
                      selection = i + headerCount;
                      activity.indexMap.put(position, selection);
                      break;
                    }
                  }
                } else {
                  activity.indexMap.put(position, position);
                  selection = position;
                }
              }
              listView.setSelection(selection);
            }
            selectedIndex = position;
            invalidate();
          }
        }
    }
    return true;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (letters.size() == 0) return;
    final int verticalMargin = topMargin + bottomMargin;
    int height = getHeight() - verticalMargin;
    int width = getWidth();
    // Each letter gets a slot of at most 120px: 1000px between the margins and 26 letters gives
    // 1000 / 26 = 38.
    int textAreaHeight = height / letters.size();
    int textNormalHeight = 120;
    if (textAreaHeight <= textNormalHeight) {
      textNormalHeight = height / letters.size();
    }
    float top = topMargin;
    for (int index = 0; index < letters.size(); index++) {
      // These are set on every pass because paint.reset() at the end of the loop clears them.
      paint.setColor(0xFF333333);
      paint.setAntiAlias(true);
      paint.setTextSize(CommonUtils.dpToPx(12.0F));
      // 选中的状态
      if (index == selectedIndex) {
        paint.setColor(Color.parseColor("#3399ff"));
      }
      float xPos = width / 2 - paint.measureText(letters.get(index)) / 2;
      Rect bounds = new Rect();
      // Only the first character is measured, so each letter needs at least one character.
      paint.getTextBounds(letters.get(index), 0, 1, bounds);
      int rectHeight = bounds.height();
      // The baseline is centred in the slot. With top 50, slot 38 and glyph height 10, the
      // baseline is 74 and the stored top is 64; the next top is 74 + 19 - 5 = 88, one slot lower.
      float yPos = top + (textNormalHeight + rectHeight) / 2;
      letterTops[index] = (int) (yPos - rectHeight);
      canvas.drawText(letters.get(index), xPos, yPos, paint);
      top = yPos + (textNormalHeight / 2 - rectHeight / 2);
      paint.reset();
    }
  }

  public void setLetterIdxData(List<String> data) {
    letters.clear();
    letters.addAll(data);
    // The tops are zeroed for the new size and filled on the next onDraw; no redraw is requested
    // here.
    letterTops = new int[letters.size()];
  }

  public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
    this.touchListener = listener;
  }

  public interface OnTouchingLetterChangedListener {
  }

}
