// Stand-in for OpenCC Android (com.zqc.opencc.android.lib), which Maven Central does not serve:
// the conversions the reader offers (CommonUtils.convertChinese).
package com.zqc.opencc.android.lib;

public enum ConversionType {
    HK2S, S2HK, S2T, S2TW, S2TWP, T2HK, T2S, T2TW, TW2S, TW2SP
}
