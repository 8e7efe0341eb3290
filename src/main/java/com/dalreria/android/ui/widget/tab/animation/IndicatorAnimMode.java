package com.dalreria.android.ui.widget.tab.animation;

/**
 * 指示器切换动画：NONE 直接移动，WIDTH_SCALE 移动时伸缩宽度（属性 pIndicatorAnimMode 取其序号）
 */
public enum IndicatorAnimMode {
    NONE,
    WIDTH_SCALE
}
