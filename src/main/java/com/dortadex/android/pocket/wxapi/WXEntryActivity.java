package com.dortadex.android.pocket.wxapi;

import com.dalreria.android.core.account.WXBridgeActivity;

/**
 * 微信操作
 */
public final class WXEntryActivity extends WXBridgeActivity {
}
