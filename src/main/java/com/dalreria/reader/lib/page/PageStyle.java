/*
 * Reading color themes, each pairing a font color resource with a background color resource taken
 * from R.color.
 */
package com.dalreria.reader.lib.page;

import androidx.annotation.ColorRes;

import com.dalreria.reader.lib.R;

/**
 * 阅读页面的字体颜色与背景颜色。
 */
public enum PageStyle {
    BG_0(R. color.reader_font_1, R. color.reader_bg_1),
    BG_1(R. color.reader_font_2, R. color.reader_bg_2),
    BG_2(R. color.reader_font_3, R. color.reader_bg_3),
    BG_3(R. color.reader_font_4, R. color.reader_bg_4),
    BG_4(R. color.reader_font_5, R. color.reader_bg_5),
    NIGHT(R. color.reader_font_night, R. color.reader_bg_night);
    /**
     * Both fields hold resource ids, not color values, so they must be resolved through a Context
     * before drawing.
     */
    @ColorRes
    public int fontColor;
    @ColorRes
    public int bgColor;

    /**
     * Arguments come font first, then background, matching each constant above.
     */
    PageStyle(@ColorRes int font, @ColorRes int bg) {
        this.fontColor = font;
        this.bgColor = bg;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }
}
