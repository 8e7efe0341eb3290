/*
 * Two ways the banner indicator moves: normal or smooth sliding.
 */
package com.zhpan.bannerview.enums;

public enum IndicatorSlideMode {
    // 正常
    NORMAL,
    // 平滑滑动
    SMOOTH
}
