// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview), which Maven Central does not serve:
// a looping banner on androidx ViewPager that turns by itself every interval while attached and
// shown, reports taps with the position in the list, and draws a row of dots for the current page.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final List<T> data = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener clickListener;
    private boolean autoPlay;
    private boolean canLoop;
    private int interval = 3000;
    // 0 centre, 1 start, 2 end
    private int indicatorGravity;
    private int normalColor = 0x80FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    private float indicatorRadius = 3 * density;
    private float indicatorGap = 6 * density;
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (isShown()) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0, true);
            }
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = realPosition(position);
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The loop has a copy of the last page before the first and of the first after
                // the last; once the pager rests on a copy it jumps to the page it copies.
                int item = viewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && looping()) {
                    if (item == 0) {
                        viewPager.setCurrentItem(data.size(), false);
                    } else if (item == data.size() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** 0 centre, 1 start, 2 end. */
    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    /** Space between two dots, in px. */
    public BannerViewPager<T, VH> setIndicatorGap(int gap) {
        this.indicatorGap = gap;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public void create(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        current = 0;
        viewPager.setAdapter(new Adapter());
        viewPager.setCurrentItem(looping() ? 1 : 0, false);
        startTurning();
        invalidate();
    }

    private boolean looping() {
        return canLoop && data.size() > 1;
    }

    private int realPosition(int item) {
        return looping() ? (item - 1 + data.size()) % data.size() : item;
    }

    private void startTurning() {
        removeCallbacks(turn);
        if (autoPlay && data.size() > 1) {
            postDelayed(turn, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pager holds still while a finger is on it.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int n = data.size();
        if (n < 2) {
            return;
        }
        float rowWidth = n * 2 * indicatorRadius + (n - 1) * indicatorGap;
        float margin = 10 * density;
        float x = indicatorGravity == 1 ? margin
                : indicatorGravity == 2 ? getWidth() - margin - rowWidth
                : (getWidth() - rowWidth) / 2;
        float y = getHeight() - margin - indicatorRadius;
        for (int i = 0; i < n; i++) {
            paint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawCircle(x + indicatorRadius, y, indicatorRadius, paint);
            x += 2 * indicatorRadius + indicatorGap;
        }
    }

    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return looping() ? data.size() + 2 : data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int item) {
            final int position = realPosition(item);
            VH holder = holderCreator.createViewHolder();
            View view = holder.createView(container, getContext(), position);
            holder.onBind(getContext(), data.get(position), position, data.size());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int item, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
