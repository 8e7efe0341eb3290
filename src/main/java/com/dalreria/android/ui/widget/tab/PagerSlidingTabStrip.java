/*
 * Horizontally scrolling tab strip that mirrors a pager. It builds one tab view per adapter page
 * and draws an underline, a sliding indicator and dividers over those tabs. setViewPager or
 * setupWithViewPager must run after the pager has an adapter: it registers PageScrollHandler or
 * PageSelectHandler, then populateTabs builds the views, updateTabStyles styles them and selectTab
 * marks the current one. Pager callbacks write currentPage and positionOffset, which onDraw
 * interpolates between, and scrollToTab scrolls by the scrollOffset that calculateScrollStart
 * derives from focusMode. The TabMode read in the constructor fixes the container hierarchy, and
 * FIXED mode spreads spare width across tabs in onMeasure until tabsMeasured is reset.
 */
package com.dalreria.android.ui.widget.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.android.R;
import com.dalreria.android.ui.widget.tab.animation.IndicatorAnimMode;
import com.dalreria.android.ui.widget.tab.container.FakePagerContainer;

import app.log.LogUtils;
import app.util.CommonUtils;
import app.pager.PagerContainer;
import app.pager.animation.NoOpOffsetAnimator;
import app.pager.animation.OffsetAnimator;
import app.pager.animation.ValueOffsetAnimator;
import app.pager.listener.PageChangeListener;
import app.pager.listener.PageSelectListener;
import app.pager.view.CommonPagerView;

import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Read through obtainStyledAttributes in the constructor, where index 0 is read as textSize
     * and index 1 as textColor, so the order of this array must match those reads.
     */
    public static final int[] TEXT_ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};
    /**
     * Registered only when the pager is a CommonPagerView; gives continuous scroll updates.
     */
    public final PageScrollHandler pageScrollListener = new PageScrollHandler();
    /**
     * Registered only when the pager is a FakePagerContainer; gives selection changes only, with
     * no scroll offsets.
     */
    public final PageSelectHandler pageSelectListener = new PageSelectHandler();
    /**
     * Page the indicator is drawn from. Scroll callbacks update it, so during a drag it can differ
     * from currentSelectedPosition.
     */
    public int currentPage = 0;
    public int tabCount;
    /**
     * Fraction from 0 to 1 of the way from currentPage toward currentPage + 1, used by onDraw to
     * blend the indicator between two tabs.
     */
    public float positionOffset = 0;
    // -----------------------布局及子view -----------------------//
    public LinearLayout tabContainer;
    /**
     * Shared by every tab in FIXED mode: zero width with weight 1, so tabs split the container
     * width equally.
     */
    public LinearLayout.LayoutParams fixedTabParams;
    /**
     * Shared by every tab in the non-FIXED modes, so each tab is as wide as its content.
     */
    public LinearLayout.LayoutParams wrapTabParams;
    /**
     * Created only in CENTER mode, where it wraps tabContainer so the tabs can be centred.
     */
    public RelativeLayout centerContainer;
    // -----------------------动画相关-----------------------//
    public OffsetAnimator indicatorAnimator;
    // -----------------------高亮背景路径相关-----------------------//
    public Path indicatorPath;
    /**
     * Allocated only when indicatorCorner is set. onDraw checks indicatorPath for null before
     * using these.
     */
    public RectF indicatorRect;
    /**
     * Eight values, an x and a y radius for each of the four corners, as Path.addRoundRect
     * expects.
     */
    public float[] cornerRadii;
    // -----------------------配置-----------------------//
    public ColorStateList textColorStateList;
    // ViewPager
    public PagerContainer viewPager;
    /**
     * Optional. When it is null or returns null for an index, that tab becomes a TextView holding
     * the adapter's page title.
     */
    public TabItemProvider tabItemProvider;
    // Callback
    public OnTabSelectChangeListener onTabSelectChangeListener;
    /**
     * Captured when tabs are built, so setting a new listener affects existing tabs only after
     * populateTabs runs again.
     */
    public OnTabClickListener onTabClickListener;
    /**
     * Captured when tabs are built, like onTabClickListener.
     */
    public TabInterceptor interceptor;

    // Text设置
    public int currentSelectedPosition = -1;
    /**
     * Set once onMeasure has spread the spare width in FIXED mode. updateTabStyles clears it so
     * the next measure pass recomputes the padding.
     */
    public boolean tabsMeasured = false;
    public int indicatorColor = 0xFF666666;
    public int underlineColor = 0x1A000000;
    public int dividerColor = 0x1A000000;
    public boolean textAllCaps = true;
    // 滚动偏移量
    public int scrollOffset = 0;
    // 指示器高度
    public int indicatorHeight = 8;
    // 指示器宽度
    public int indicatorWidth = 0;
    // 基准线高度
    public int underlineHeight = 2;
    // 分割线
    public int dividerPadding = 12;
    public int tabPaddingLeftRight = 24;
    public int indicatorPaddingBottom = 0;
    public int dividerWidth = 1;
    // Textview设置
    public int textSize = 12;
    public int textColor = 0xFF666666;
    public int tabItemMinWidth = 0;
    public int textStyle = Typeface.NORMAL;
    public Typeface typeface = null;
    public int tabBackground = 0;
    public Drawable tabBackgroundDrawable = null;
    /**
     * Left edge of tabContainer inside its parent. In CENTER mode onDraw adds it to child x
     * positions, because the container is nested and offset by centring.
     */
    public float tabStripLeft = 0;
    public Locale locale;

    // Paint
    public Paint indicatorPaint;
    public Paint dividerPaint;
    //Indicator
    public boolean indicatorMatchTextWidth;
    public boolean indicatorCorner;
    public TabMode tabMode;
    public FocusMode focusMode;
    public IndicatorAnimMode indicatorAnimMode;

    /**
     * Inflates with no attributes, so every setting keeps its field default.
     */
    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads attributes, builds the container hierarchy for the chosen TabMode, and prepares paints
     * and the indicator animator. Attributes override the dp-converted defaults.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Makes the child fill the viewport when the tabs are narrower than the strip, so FIXED
        // weights and CENTER centring have width to work with.
        setFillViewport(true);
        // Needed for onDraw to run on this ViewGroup, which draws the underline, indicator and
        // dividers.
        setWillNotDraw(false);

        // Field defaults are dp values turned into pixels here before attributes are read. For
        // example, an indicatorHeight of 8 at density 2 becomes 16 px. Attribute values replace
        // these pixel results.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        indicatorPaddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorPaddingBottom, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);

        // Index 0 is android:textSize from TEXT_ATTRS. pTabTextSize below can override it again.
        textSize = a.getDimensionPixelSize(0, textSize);
        textColor = a.getColor(1, textColor);

        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pDividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pUnderlineHeight, underlineHeight);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pIndicatorWidth, indicatorWidth);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pTabDividerPadding, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pTabPaddingLeftRight, tabPaddingLeftRight);
        indicatorPaddingBottom = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pIndicatorPaddingBottom, indicatorPaddingBottom);
        tabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pTabBackground, tabBackground);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pScrollOffset, scrollOffset);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pTabTextAllCaps, textAllCaps);
        textColorStateList = a.getColorStateList(R.styleable.PagerSlidingTabStrip_pTabTextColor);
        textSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pTabTextSize, textSize);
        tabItemMinWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pTabItemMinWidth, tabItemMinWidth);
        indicatorMatchTextWidth = a.getBoolean(R.styleable.PagerSlidingTabStrip_pIndicatorMatchTextWidth, false);
        indicatorCorner = a.getBoolean(R.styleable.PagerSlidingTabStrip_pIndicatorCorner, false);
        // Integer attributes are used as enum ordinals, so a value outside an enum's range throws
        // ArrayIndexOutOfBoundsException.
        tabMode = TabMode.values()[a.getInt(R.styleable.PagerSlidingTabStrip_pTabMode, 0)];
        focusMode = FocusMode.values()[a.getInt(R.styleable.PagerSlidingTabStrip_pFocusMode, 0)];
        indicatorAnimMode = IndicatorAnimMode.values()[a.getInt(R.styleable.PagerSlidingTabStrip_pIndicatorAnimMode, 0)];
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        wrapTabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fixedTabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        // locale has no initializer, so here it always comes from the current configuration.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }

        // CENTER nests a wrap_content LinearLayout centred in a RelativeLayout. The other modes
        // add a full-size LinearLayout directly. In both cases bottomMargin keeps tabs above the
        // underline that onDraw paints.
        if (tabMode == TabMode.CENTER) {
            centerContainer = new RelativeLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = underlineHeight;
            centerContainer.setLayoutParams(params);

            tabContainer = new LinearLayout(context);
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tabContainer.setLayoutParams(layoutParams);
            centerContainer.addView(tabContainer);
            addView(centerContainer);
        } else {
            tabContainer = new LinearLayout(context);
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = underlineHeight;
            tabContainer.setLayoutParams(params);
            addView(tabContainer);
        }

        // 高亮指示区域的圆角
        if (indicatorCorner) {
            indicatorPath = new Path();
            indicatorRect = new RectF();
            // Each corner gets indicatorHeight as both its x and y radius.
            cornerRadii = new float[]{indicatorHeight, indicatorHeight, indicatorHeight, indicatorHeight,
                    indicatorHeight, indicatorHeight, indicatorHeight, indicatorHeight};
        }

        // WIDTH_SCALE uses an animator whose offset onDraw adds to the indicator width. Every
        // other mode uses a no-op animator. Each animation update calls invalidate so the
        // indicator repaints.
        indicatorAnimator = indicatorAnimMode == IndicatorAnimMode.WIDTH_SCALE ? new ValueOffsetAnimator()
                : new NoOpOffsetAnimator();
        indicatorAnimator.setUpdateListener(this::invalidate);
    }

    /**
     * Uses the adapter as the TabItemProvider when it implements that interface; otherwise every
     * tab is a title TextView.
     */
    public void setViewPager(PagerContainer viewPager) {
        setupWithViewPager(viewPager,
                (viewPager.getAdapter() instanceof TabItemProvider) ? (TabItemProvider) viewPager.getAdapter() : null);
    }

    /**
     * The fields are assigned before the adapter check, so a pager without an adapter is still
     * stored when IllegalStateException is thrown. Pagers of any other type get no listener, so
     * the strip will not follow them.
     */
    public void setupWithViewPager(PagerContainer pager, TabItemProvider tabItemProvider) {
        this.viewPager = pager;
        this.tabItemProvider = tabItemProvider;

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        if (viewPager instanceof FakePagerContainer) {
            ((FakePagerContainer) viewPager).addPageListener(pageSelectListener);
        } else if (viewPager instanceof CommonPagerView) {
            ((CommonPagerView) viewPager).addPageListener(pageScrollListener);
        }

        // One-shot listener: it waits for the first layout so measured widths exist for
        // calculateScrollStart, then removes itself and scrolls to the pager's current item.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPage = viewPager.getCurrentItem();
                positionOffset = 0;
                calculateScrollStart();
                scrollToTab(currentPage, 0);
            }
        });

        // Runs synchronously, before the layout callback above, so tabs exist when that callback
        // measures them.
        populateTabs();
    }

    /**
     * Rebuilds every tab from the adapter count. Each index is built from the provider's TabItem
     * when one exists, or else from a new TextView with the page title. Styling and selection are
     * then re-applied.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            // getTabItem is called twice per index, so a provider must return a consistent result.
            if (tabItemProvider != null && tabItemProvider.getTabItem(i) != null) {
                bindTabView(i, tabItemProvider.getTabItem(i));
            } else {
                String tag = Integer.toString(i);
                CharSequence title = viewPager.getAdapter().getPageTitle(i);
                // Locals pin the pager, listener and interceptor current at build time into the
                // click lambda.
                PagerContainer viewPager = this.viewPager;
                OnTabClickListener onTabClickListener = this.onTabClickListener;
                TabInterceptor interceptor = this.interceptor;
                TabItem item = new TabItem(tag, title);
                item.view = new TextView(getContext());
                TextView textView = (TextView) item.view;
                textView.setText(item.title);
                textView.setFocusable(true);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                final int position = i;
                textView.setOnClickListener(
                        v -> item.handleTabClick(interceptor, position, onTabClickListener, viewPager, v));
                // Keeps the selected state across a rebuild, because selectTab below returns early
                // when the index is unchanged.
                if (i == currentSelectedPosition) {
                    textView.setSelected(true);
                }
                tabContainer.addView(textView, i);
            }
        }

        updateTabStyles();
        // Selects the pager's current item. An out-of-range value is ignored by selectTab.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * 首次显示需要查找当前的位置
     */
    public final void calculateScrollStart() {
        // CENTER centres a first-tab-sized slot. For example, width 1080 and first tab 200 give
        // (1080 - 200) / 2 = 440. FIRST and INIT_TAB at page 0 use the first tab's width. INIT_TAB
        // otherwise adds the widths of earlier tabs while the next one still fits. For example,
        // width 1000, tabs of 300 and page 4 give 300, then 600, then 900, where 900 + 300
        // overflows, so it steps back to 600.
        switch (focusMode) {
            case CENTER:
                scrollOffset = (getMeasuredWidth() - (tabContainer.getChildCount() > 0 ? tabContainer.getChildAt(0).getMeasuredWidth() : 0)) / 2;
                break;
            case FIRST:
                if (tabContainer.getChildCount() > 0) {
                    scrollOffset = tabContainer.getChildAt(0).getMeasuredWidth();
                }
                break;
            case INIT_TAB:
                if (currentPage > 0 && currentPage < tabCount) {
                    final int layoutWidth = getMeasuredWidth();
                    scrollOffset = 0;
                    for (int i = 0; i < currentPage; i++) {
                        final int currentWidth = tabContainer.getChildAt(i).getMeasuredWidth();
                        // i + 1 never exceeds currentPage, which is below tabCount, so the next
                        // child exists when the child count matches tabCount.
                        final int nextWidth = tabContainer.getChildAt(i + 1).getMeasuredWidth();
                        scrollOffset += currentWidth;
                        if (scrollOffset + nextWidth > layoutWidth) {
                            scrollOffset = scrollOffset - currentWidth;
                            break;
                        }
                    }
                } else if (currentPage == 0 && tabContainer.getChildCount() > 0) {
                    scrollOffset = tabContainer.getChildAt(0).getMeasuredWidth();
                }
                break;
            default:
                break;
        }
        // Read after layout, which is why this runs from the layout callback and from onMeasure.
        tabStripLeft = tabContainer.getLeft();
    }

    /**
     * A customView is used as it is, and its click listener is replaced. Without one, a
     * single-line centred TextView is built from the title. Views are inserted at position, so
     * callers add them in ascending order.
     */
    public final void bindTabView(final int position, TabItem item) {
        Context context = getContext();
        PagerContainer viewPager = this.viewPager;
        OnTabClickListener onTabClickListener = this.onTabClickListener;
        TabInterceptor interceptor = this.interceptor;
        if (item.customView != null) {
            item.view = item.customView;
        } else {
            item.view = new TextView(context);
            TextView textView = (TextView) item.view;
            textView.setText(item.title);
            textView.setFocusable(true);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
        }
        item.view.setOnClickListener(
                v -> {
                    item.handleTabClick(interceptor, position, onTabClickListener, viewPager, v);
                });

        View tabView = item.view;
        if (position == currentSelectedPosition) {
            tabView.setSelected(true);
        }
        tabContainer.addView(tabView, position);
    }

    /**
     * Resets each tab's layout params, background, padding and text appearance, then clears
     * tabsMeasured. The padding reset also removes any extra padding onMeasure added, so the next
     * FIXED measure recomputes it from scratch.
     */
    public final void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {

            // Assumes tabContainer holds at least tabCount children, as populateTabs guarantees.
            View v = tabContainer.getChildAt(i);
            if (tabMode == TabMode.FIXED) {
                v.setLayoutParams(fixedTabParams);
            } else {
                v.setLayoutParams(wrapTabParams);
            }

            // Runs first so that a resource id of 0 clears the background; a drawable set below
            // then takes precedence.
            v.setBackgroundResource(tabBackground);
            if (tabBackgroundDrawable != null) {
                Drawable.ConstantState backgroundState = tabBackgroundDrawable.getConstantState();
                // A new drawable from the constant state, mutated, gives each tab its own
                // instance, so pressed or selected state on one tab does not show on the others.
                v.setBackground(backgroundState != null ? backgroundState.newDrawable().mutate() : tabBackgroundDrawable);
            }

            v.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);

            if (v instanceof TextView) {
                TextView tab_title = (TextView) v;

                // textSize is stored in pixels, so it is applied as PX.
                tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab_title.setTypeface(typeface, textStyle);

                if (textColorStateList != null) {
                    tab_title.setTextColor(textColorStateList);
                } else {
                    tab_title.setTextColor(textColor);
                }

                if (textAllCaps) {
                    tab_title.setAllCaps(true);
                }
            }
            // Runs last, so the selected tab gets the enlarged bold text instead of the size and
            // typeface set above.
            updateTabTextStyle(v);
        }
        tabsMeasured = false;
    }

    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    /**
     * 分割线颜色
     *
     * @param dividerColor color
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * Resource
     *
     * @param dividerColorResId id
     */
    public void setDividerColorResource(int dividerColorResId) {
        this.dividerColor = getResources().getColor(dividerColorResId);
        invalidate();
    }

    // 属性
    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * 分割线顶部和底部的距离
     *
     * @param dividerPadding padding
     */
    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    /**
     * 指示器颜色
     *
     * @param indicatorColor color
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int indicatorColorResId) {
        this.indicatorColor = getResources().getColor(indicatorColorResId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    /**
     * 指示器初始高度
     *
     * @param indicatorLineHeightDp px
     */
    public void setIndicatorHeight(int indicatorLineHeightDp) {
        // The value is used directly as pixels in onDraw.
        this.indicatorHeight = indicatorLineHeightDp;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    /**
     * 指示器距底部的距离
     *
     * @param px px
     */
    public void setIndicatorPaddingBottom(int px) {
        // Goes through updateTabStyles, which also clears tabsMeasured.
        this.indicatorPaddingBottom = px;
        updateTabStyles();
    }

    public int getIndicatorPaddingBottom() {
        return indicatorPaddingBottom;
    }

    /**
     * 指示器宽度
     *
     * @param px px
     */
    public void setIndicatorWidth(int px) {
        this.indicatorWidth = px;
        invalidate();
    }

    public void setInterceptor(TabInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Tab点击监听器。可选。
     * @param l callback
     */
    public void setOnTabClickListener(OnTabClickListener l) {
        onTabClickListener = l;
    }

    /**
     * Tab选择的监听器。可选。
     * @param listener callback
     */
    public void setOnTabSelectChangeListener(OnTabSelectChangeListener listener) {
        onTabSelectChangeListener = listener;
    }

    /**
     * @param tabBackgroundResId id
     */
    public void setTabBackground(int tabBackgroundResId) {
        this.tabBackground = tabBackgroundResId;
        updateTabStyles();
    }

    public void setTabBackground(Drawable drawable) {
        tabBackgroundDrawable = drawable;
        updateTabStyles();
    }

    public int getTabBackground() {
        return tabBackground;
    }

    public void setTabItemMinWidth(int tabItemMinWidth) {
        // Only stored. It takes effect in the next FIXED-mode onMeasure that runs the width
        // distribution.
        this.tabItemMinWidth = tabItemMinWidth;
    }

    /**
     * 标签左右边距，默认为24dp
     *
     * @param paddingLeftRightDp paddingLeftRightDp
     */
    public void setTabPaddingLeftRight(int paddingLeftRightDp) {
        this.tabPaddingLeftRight = paddingLeftRightDp;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    /**
     * 标签颜色
     *
     * @param textColor color
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorStateList(ColorStateList csl) {
        this.textColorStateList = csl;
        updateTabStyles();
    }

    public void setTextColorStateList(int textColorStateListResId) {
        this.textColorStateList = getResources().getColorStateList(textColorStateListResId);
        updateTabStyles();
    }

    /**
     * ResourceId
     *
     * @param textColorResId id
     */
    public void setTextColorResource(int textColorResId) {
        this.textColor = getResources().getColor(textColorResId);
        updateTabStyles();
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * 标签字体大小
     *
     * @param textSizeSp px
     */
    public void setTextSize(int textSizeSp) {
        // Stored and applied as pixels.
        this.textSize = textSizeSp;
        updateTabStyles();
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateTabStyles();
        post(() -> scrollToTab(currentSelectedPosition, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // 绘制下划线
        indicatorPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabContainer.getWidth(), height, indicatorPaint);

        // 绘制指示器
        indicatorPaint.setColor(indicatorColor);
        View currentTab = tabContainer.getChildAt(currentPage);

        int indicatorLenth;
        // The width follows the text width, blended toward the next tab's. For example, text of
        // 100 and 160 with an offset of 0.5 gives 100 + 60 * 0.5 = 130.
        if (indicatorMatchTextWidth) {
            float currentTabWidth = measureTabWidth(currentTab);
            if (currentPage + 1 < tabContainer.getChildCount()) {
                View tabNext = tabContainer.getChildAt(currentPage + 1);
                float nextTabWidth = measureTabWidth(tabNext);
                indicatorLenth = (int) (currentTabWidth + ((nextTabWidth - currentTabWidth) * positionOffset));
            } else {
                indicatorLenth = (int) currentTabWidth;
            }
        } else {
            indicatorLenth = indicatorWidth == 0 ? currentTab.getWidth() : indicatorWidth;
        }
        // Centres the indicator in the tab. For example, a tab at x 200 and width 240 with a
        // length of 130 gives left 255 and right 385.
        float lineLeft = currentTab.getLeft() + ((currentTab.getWidth() - indicatorLenth) / 2f);
        float lineRight = currentTab.getRight() - ((currentTab.getWidth() - indicatorLenth) / 2f);
        if (tabMode == TabMode.CENTER) {
            lineLeft += tabStripLeft;
            lineRight += tabStripLeft;
        }

        // While the pager is between pages, both edges are blended linearly toward the same
        // centred span on the next tab.
        if (positionOffset > 0f && currentPage < tabCount - 1) {
            View nextTab = tabContainer.getChildAt(currentPage + 1);

            float nextTabLineLeft = nextTab.getLeft()
                    + ((nextTab.getWidth() - indicatorLenth) / 2f);
            float nextTabLineRight = nextTab.getRight()
                    - ((nextTab.getWidth() - indicatorLenth) / 2f);
            if (tabMode == TabMode.CENTER) {
                nextTabLineLeft += tabStripLeft;
                nextTabLineRight += tabStripLeft;
            }
            lineLeft = (1f - 1 * positionOffset) * lineLeft + positionOffset * nextTabLineLeft;
            lineRight = (1f - 1 * positionOffset) * lineRight + positionOffset * nextTabLineRight;
        }

        // The animator offset widens the indicator equally on both sides.
        lineLeft = lineLeft - indicatorAnimator.getOffset() / 2f;
        lineRight = lineRight + indicatorAnimator.getOffset() / 2f;
        // 高亮位置
        if (indicatorCorner && indicatorPath != null) {
            indicatorPath.reset();
            indicatorRect.left = lineLeft;
            // The indicator's bottom sits indicatorPaddingBottom above the view's bottom edge, and
            // it is indicatorHeight tall.
            indicatorRect.top = height - indicatorHeight - indicatorPaddingBottom;
            indicatorRect.right = lineRight;
            indicatorRect.bottom = height - indicatorPaddingBottom;
            indicatorPath.addRoundRect(indicatorRect, cornerRadii, Path.Direction.CW);
            canvas.drawPath(indicatorPath, indicatorPaint);
        } else {
            canvas.drawRect(
                    lineLeft,
                    height - indicatorHeight - indicatorPaddingBottom,
                    lineRight,
                    height - indicatorPaddingBottom,
                    indicatorPaint
            );
        }

        // 绘制分割线
        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabContainer.getChildAt(i);
            // CENTER mode adds the container offset, since child positions are relative to the
            // nested container.
            float dividerX = tab.getRight() + (tabMode == TabMode.CENTER ? tabStripLeft : 0);
            canvas.drawLine(dividerX, dividerPadding, dividerX, height - dividerPadding, dividerPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Custom width distribution runs only in FIXED mode, only once per tabsMeasured reset, and
        // not when the width is unconstrained.
        if (tabMode != TabMode.FIXED || tabsMeasured || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (tabItemMinWidth > 0) {
            for (int i = 0; i < tabCount; i++) {
                View tabView = tabContainer.getChildAt(i);
                tabView.setMinimumWidth(tabItemMinWidth);
            }
        }
        // tabsMeasured is known to be false here, so the first measure always runs and gives each
        // tab its natural width.
        if (!tabsMeasured) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        final int measuredWidth = getMeasuredWidth();
        int totalTextWidth = 0;

        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            totalTextWidth += tabView.getMeasuredWidth();
        }

        // A zero total or width returns early with tabsMeasured still false, so a later pass
        // retries.
        if (totalTextWidth <= 0 || measuredWidth <= 0) {
            return;
        }

        calculateScrollStart();
        // Spare width is spread only when the tabs fit; otherwise the first measure stands.
        if (totalTextWidth <= measuredWidth) {
            // With a minimum width, spare space becomes equal container side padding. For example,
            // 1080 minus 800 leaves 140 on each side.
            if (tabItemMinWidth > 0) {
                int leftover = (measuredWidth - totalTextWidth) / 2;
                tabContainer.setPadding(leftover, 0, leftover, 0);
            } else {
                int leftover = measuredWidth - totalTextWidth;
                // Spare width goes to each tab's side padding, and the integer remainder goes to
                // the container. For example, 280 spare over 3 tabs gives 46 per side and (280 -
                // 276) / 2 = 2 on the container.
                int tabPadding = leftover / tabCount / 2;
                int containerPadding = (leftover - tabCount * tabPadding * 2) / 2;
                tabContainer.setPadding(containerPadding, 0, containerPadding, 0);
                // 添加Padding
                for (int i = 0; i < tabCount; i++) {
                    View tabView = tabContainer.getChildAt(i);
                    tabView.setPadding(tabView.getPaddingLeft() + tabPadding,
                            tabView.getPaddingTop(), tabView.getPaddingRight() + tabPadding,
                            tabView.getPaddingBottom());
                }
            }
            // Measures again so the added padding is reflected in the final sizes.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        tabsMeasured = true;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        currentPage = savedState.scrollPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollPosition = currentPage;
        return savedState;
    }

    /**
     * Ignores an unchanged or out-of-range index. It deselects the previous tab and reports false
     * for it, then selects the new tab and reports true. Text styles for both are updated after
     * the listener has been called.
     */
    public final void selectTab(int index) {
        if (currentSelectedPosition == index)
            return;

        if (index >= tabCount || index < 0) {
            return;
        }

        View lastTab = tabContainer.getChildAt(currentSelectedPosition);
        if (lastTab != null) {
            lastTab.setSelected(false);
            if (onTabSelectChangeListener != null) {
                onTabSelectChangeListener.onTabSelected(currentSelectedPosition, lastTab, false);
            }
        }

        // Set Current one
        currentSelectedPosition = index;
        View tab = tabContainer.getChildAt(currentSelectedPosition);
        if (tab != null) {
            tab.setSelected(true);
            if (onTabSelectChangeListener != null) {
                onTabSelectChangeListener.onTabSelected(currentSelectedPosition, tab, true);
            }
        }
        updateTabTextStyle(lastTab);
        updateTabTextStyle(tab);
    }

    /**
     * A selected tab's text is textSize plus 2 dp in bold; otherwise it is textSize in normal
     * weight. Default typefaces are used, so this replaces the typeface applied in
     * updateTabStyles. Views without a TextView are left alone.
     */
    public final void updateTabTextStyle(View tab) {
        TextView textView = null;
        if (tab instanceof TextView) {
            textView = (TextView) tab;
        } else if (tab != null && tab.findViewById(R.id.text1) instanceof TextView) {
            textView = tab.findViewById(R.id.text1);
        }
        if (textView == null) {
            return;
        }
        if (tab.isSelected()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + CommonUtils.dpToPx(2.0F));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Returns the pixel width of the title text alone, excluding padding, measured with the
     * TextView's own paint. Views without a TextView fall back to their measured width.
     */
    public final float measureTabWidth(View tab) {
        float tabWidth = 0;

        TextView textView = null;
        if (tab instanceof TextView) {
            textView = (TextView) tab;
            // 有无CustomView
        } else if (tab.findViewById(android.R.id.text1) instanceof TextView) {
            textView = tab.findViewById(android.R.id.text1);
        }

        if (textView != null) {
            String title = textView.getText().toString();
            Paint paint = textView.getPaint();
            tabWidth = paint.measureText(title);
        } else {
            tabWidth = tab.getMeasuredWidth();
        }
        return tabWidth;
    }

    public void setAllTabEnabled(boolean enabled) {
        // Covers every child, including any beyond tabCount.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View view = tabContainer.getChildAt(i);
            view.setEnabled(enabled);
        }
    }

    /**
     * @param index    index
     * @param position offset
     */
    public final void scrollToTab(int index, int position) {
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabContainer.getChildAt(index).getLeft() + position;
        if (index > 0 || position > 0) {
            newScrollX -= scrollOffset;
        }
        scrollTo(newScrollX, 0);
    }

    /**
     * Ordinals match the integer pTabMode attribute. FIXED gives equal-weight tabs with spare
     * width spread in onMeasure, SCROLLABLE gives content-width tabs, and CENTER gives
     * content-width tabs centred in a wrapper.
     */
    public enum TabMode {
        FIXED,
        SCROLLABLE,
        CENTER,
    }

    /**
     * Ordinals match the pFocusMode attribute. CUSTOM leaves scrollOffset as read from the
     * attributes.
     */
    public enum FocusMode {
        /**
         * 默认为首个tab
         */
        FIRST,
        /**
         * 初始化加载位置tab
         */
        INIT_TAB,
        /**
         * 居中
         */
        CENTER,
        /**
         * 自定义offset
         */
        CUSTOM
    }

    /**
     * Follows continuous pager movement: scroll callbacks move the indicator and the scroll
     * position, and selection starts the width animation.
     */
    public class PageScrollHandler implements PageChangeListener {

        /**
         * Set when a drag begins and cleared by the next onPageSelected, which then uses a fixed
         * duration.
         */
        public boolean dragging = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions without a tab view.
            if (position >= tabContainer.getChildCount()) {
                return;
            }
            currentPage = position;
            PagerSlidingTabStrip.this.positionOffset = positionOffset;

            // Scrolls in proportion to progress across the current tab's width. For example, an
            // offset of 0.25 on a 200 px tab adds 50.
            scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));

            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Ignores positions the adapter no longer has.
            if (viewPager.getAdapter().getCount() <= position) {
                return;
            }
            selectTab(position);
            invalidate();

            // 设置值
            int dis = Math.abs(position - currentPage);
            long duration;
            if (dragging) {
                dragging = false;
                duration = 200;
            } else {
                // A page change that is not a drag takes 100 ms per page crossed plus 50 ms for a
                // single page. For example, 1 page gives 150 ms, 3 pages give 300 ms, and 0 pages
                // give 0 ms.
                duration = dis * 100;
                if (dis == 1) {
                    duration += 50;
                }
            }
            indicatorAnimator.start(duration);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0: idle, 1: dragging
            if (state == 0) {
                // Once scrolling settles, snaps to the pager's current item with no partial
                // offset.
                scrollToTab(viewPager.getCurrentItem(), 0);
            } else if (state == 1) {
                dragging = true;
            }
        }
    }

    /**
     * Handles pagers that report only selection: currentPage jumps and the strip scrolls and
     * selects in one step, with no interpolation.
     */
    public class PageSelectHandler implements PageSelectListener {

        @Override
        public void onPageSelected(int position) {
            if (viewPager.getAdapter().getCount() <= position) {
                return;
            }
            currentPage = position;
            scrollToTab(position, 0);
            selectTab(position);
            invalidate();
        }
    }

    /**
     * Describes one tab. tag and title come from the caller (populateTabs uses the index as the
     * tag). view is filled in when the tab is built, and customView, when set, is used in place of
     * a TextView.
     */
    public static class TabItem {
        public String tag;
        public CharSequence title;
        public View customView;
        public View view;
        public TabItem(String tag, CharSequence title){
            this.tag = tag;
            this.title = title;
        }

        /**
         * Only an exception from the interceptor, which is logged, stops the click; its boolean
         * result is not consulted. refreshTab then runs on every allowed click, and the page
         * changes only when the clicked tab is not already current.
         */
        public static void handleTabClick(TabInterceptor interceptor, int position,
                                           OnTabClickListener onTabClickListener, PagerContainer viewPager,
                                           View v) {
            if (interceptor != null) {
                try {
                    interceptor.intercept(position, v);
                } catch (Throwable e) {
                    LogUtils.debugWithThrowable("Exception", e);
                    return;
                }
            }

            if (onTabClickListener != null) {
                onTabClickListener.refreshTab();
            }

            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Adds currentPage, stored as scrollPosition, to the view's saved state.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int scrollPosition;

        public SavedState(Parcelable state) {
            super(state);
        }

        /**
         * Reads the int after the parent state, mirroring the write order in writeToParcel.
         */
        private SavedState(Parcel in) {
            super(in);
            scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }
    }

    /**
     * Returning null for an index makes that tab fall back to a title TextView.
     */
    public interface TabItemProvider {
        TabItem getTabItem(int index);
    }

    /**
     * Called before any other click handling; throwing from it keeps the current tab.
     */
    public interface TabInterceptor {
        /**
         * Tab点击时的回调，可以做自己的响应操作；抛出异常时不切换Tab
         * @param position 位置
         * @param v view
         */
        boolean intercept(int position, View v);
    }

    /**
     * Called on each click the interceptor allows, before the pager switches pages.
     */
    public interface OnTabClickListener {
        void refreshTab();
    }

    /**
     * Called twice per change: once with false for the old tab, if it exists, and once with true
     * for the new one.
     */
    public interface OnTabSelectChangeListener {
        /**
         * tab select listener
         * @param position      position
         * @param tabView       original tab
         * @param isTabSelected if selected
         */
        void onTabSelected(int position, View tabView, boolean isTabSelected);
    }
}
