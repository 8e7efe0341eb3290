// Stand-in for OpenCC Android (com.zqc.opencc.android.lib), which Maven Central does not serve:
// converts between Simplified and Traditional Chinese (Taiwan, Hong Kong) with the served HanLP.
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.hankcs.hanlp.HanLP;

public class ChineseConverter {

    /** HanLP reads its dictionaries from the class path, so the context is not needed. */
    public static String convert(String text, ConversionType type, Context context) {
        switch (type) {
            case S2T:
                return HanLP.convertToTraditionalChinese(text);
            case T2S:
                return HanLP.convertToSimplifiedChinese(text);
            case S2TW:
                return HanLP.t2tw(HanLP.convertToTraditionalChinese(text));
            case S2TWP:
                return HanLP.s2tw(text);
            case TW2S:
            case TW2SP:
                return HanLP.tw2s(text);
            case S2HK:
                return HanLP.s2hk(text);
            case HK2S:
                return HanLP.hk2s(text);
            case T2TW:
                return HanLP.t2tw(text);
            case T2HK:
                return HanLP.t2hk(text);
            default:
                throw new IllegalArgumentException(String.valueOf(type));
        }
    }
}
