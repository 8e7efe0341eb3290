/*
 * Activity inheriting all behaviour from WXPayBridgeActivity without adding anything.
 */
package com.dortadex.android.pocket.wxapi;

import com.dalreria.pay.wexin.WXPayBridgeActivity;

public class WXPayEntryActivity extends WXPayBridgeActivity {
}
