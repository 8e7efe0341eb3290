/*
 * Consumes a page command read from the clipboard. Once a CipherModel is found, the clipboard is
 * cleared and the model's action URL is opened through ARouter with addToShelf=true. Each
 * statistics event is then reported, and the extra JSON is registered as value providers in
 * AppInfo and also stored raw. Any exception in this path is caught and logged, which ends
 * processing.
 */
package app.book;

import android.content.SharedPreferences;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.pagecipher.CipherModel;
import com.dalreria.android.core.stat.oort.bridge.OortBridgeUtils;
import com.dortadex.android.pocket.R;

import app.clipboard.ClipboardCipherReader;
import app.log.LogUtils;
import app.net.info.AppInfo;
import app.util.CommonUtils;
import app.util.ToastUtils;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CipherActionHandler {
    public static final CipherActionHandler instance = new CipherActionHandler();

    public final void handleCipherModel() {
        try {
            ClipboardCipherReader reader = ClipboardCipherReader.SingletonHolder.instance;
            Intrinsics.checkExpressionValueIsNotNull(reader, "CipherManager.getInstance()");
            CipherModel cipherModel = reader.readCipherModel();
            if (cipherModel != null) {
                // Clearing before acting means the same clipboard text is not handled again, even
                // if a later step fails.
                ClipboardCipherReader.SingletonHolder.instance.clearClipboard();
                String action = cipherModel.getActionUrl();
                // A null action skips navigation but still reports the events and stores the
                // extras.
                if (action != null) {
                    Uri.Builder builder = CommonUtils.parseUriBuilder(action);
                    builder.appendQueryParameter("addToShelf", String.valueOf(true));
                    // The whole URL is percent-decoded before parsing, so encoded parts of the
                    // action, query values included, reach ARouter decoded.
                    String decodedUrl = Uri.decode(builder.toString());
                    Intrinsics.checkExpressionValueIsNotNull(decodedUrl, "decodedUrl");
                    Uri uri = Uri.parse(decodedUrl);
                    Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(this)");
                    // A blank URI shows a failure toast and returns, skipping the statistics and
                    // extra data below.
                    if (CommonUtils.isBlank(uri.toString())) {
                        ToastUtils.showToastRes(R.string.text_tips_open_book_failure);
                        return;
                    }

                    ARouter.getInstance().build(uri).navigation();
                }

                Iterable statisticList = cipherModel.getStatisticList();
                if (statisticList != null) {
                    for (CipherModel.StatisticModel event : (Iterable<CipherModel.StatisticModel>) statisticList) {
                        Intrinsics.checkExpressionValueIsNotNull(event, "event");
                        OortBridgeUtils.onEvent(event.getGroup(), event.getEvent(), event.getProperties(), 0L);
                    }
                }

                String extraData = cipherModel.getExtraData();
                if (extraData != null) {
                    try {
                        // Each key becomes a string (a null key stays null) paired with an
                        // ExtraParamEntry that reads the value on request; an error stops the
                        // loop, and entries already registered stay in place.
                        Map extraStringMap = JSON.parseObject(extraData, Map.class);
                        Iterator iterator = extraStringMap.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            String key = entry.getKey() != null ? entry.getKey().toString() : null;
                            AppInfo.registerProvider(key, new ExtraParamEntry(entry));
                        }
                    } catch (Exception ignored) {
                    }

                    // The raw string is saved even when parsing failed, under the key
                    // BookPrefs.getExtraUrlParams reads.
                    SharedPreferences prefs = CommonUtils.getPrefs("sp_book");
                    Intrinsics.checkExpressionValueIsNotNull(prefs, "SharedPrefUtils.getPrefs(BOOK_SP)");
                    SharedPreferences.Editor editor = prefs.edit();
                    Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
                    editor.putString("sp|extra_url_params", extraData);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable("e", e);
        }

    }
}
