/*
 * Two shapes the banner indicator can take: circles or dashes.
 */
package com.zhpan.bannerview.enums;

public enum IndicatorStyle {
    // 圆形指示器
    CIRCLE,
    // 线形指示器
    DASH
}
