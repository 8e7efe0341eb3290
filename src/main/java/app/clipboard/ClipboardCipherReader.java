/*
 * Reads the first clipboard item and checks that it is prefixed JSON text whose sign field matches
 * a digest of the rest. If so, it parses the verified JSON into a CipherModel. An unreadable clip,
 * a missing prefix or sign, or a mismatch gives null rather than an exception. One shared instance
 * lives in a nested holder class, created on first access, and clearClipboard replaces the clip
 * with empty text.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.pagecipher.CipherModel;

import app.crypto.DigestUtil;
import app.log.LogUtils;
import app.util.CommonUtils;

import java.util.Objects;

public class ClipboardCipherReader {

    public static class SingletonHolder {
        public static ClipboardCipherReader instance = new ClipboardCipherReader();
    }

    private ClipboardCipherReader() {
    }

    @Nullable
    public CipherModel readCipherModel () {
        ClipboardManager clipboard = (ClipboardManager)
                AppConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String clipTxt = "";
        if (clipboard != null) {
            ClipData primaryClip = clipboard.getPrimaryClip();
            if (primaryClip != null
                    && primaryClip.getItemCount() > 0) {
                // getText can be null for a non-text clip. The resulting exception is logged,
                // clipTxt stays empty, and the method returns null.
                try{
                    clipTxt = clipboard.getPrimaryClip().getItemAt(0)
                            .getText().toString();
                } catch (Exception e) {
                    LogUtils.debugWithThrowable("e", e);
                }
            }
        }
        if (CommonUtils.isBlank(clipTxt)) return null;
        try {
            String accId = parseCipherText(clipTxt);
            if (accId == null) return null;
            return JSON.parseObject(accId, CipherModel.class);
        } catch (Exception e){
            LogUtils.debugWithThrowable("e", e);
        }
        return null;
    }

    /** 去掉前缀和 sign 字段后校验签名，通过则返回 JSON 文本 */
    public final String parseCipherText(String clipText) {
        // The four-character prefix is required; it is cut off before parsing.
        if (CommonUtils.isBlank(clipText) || !clipText.startsWith("swxy")) {
            return null;
        }
        try {
            StringBuilder begin = new StringBuilder(clipText.substring(4));
            // Parsing the whole text first rejects non-JSON and captures the sign value before it
            // is removed from the text.
            JSONObject node = JSON.parseObject(begin.toString());
            // The sign field is found as text, a comma followed by "sign":" and nine characters
            // long, so the scan starts at the value's first character. If sign is the first field,
            // there is no leading comma and the method returns null.
            int startIdx = begin.indexOf(",\"sign\":\"");
            int endIdx = -1;
            if (startIdx != -1) {
                // For example, in {"a":1,"sign":"xy"} the deleted span runs from the comma to just
                // past the closing quote, which leaves {"a":1}.
                for (int i = 9 + startIdx; i < begin.length(); i++) {
                    if (begin.charAt(i) == '\"') {
                        endIdx = i + 1;
                        break;
                    }
                }
            }
            if (startIdx == -1 || endIdx == -1) {
                return null;
            } else {
                begin.delete(startIdx, endIdx);
            }
            // The stripped text is digested and compared with the sign value; only an exact match
            // returns the stripped JSON.
            if (Objects.equals(node.getString("sign"),
                    DigestUtil.encryptToBase64(begin.toString()))) {
                return begin.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager)
                AppConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clipboard is overwritten, not emptied: afterwards it holds an empty plain-text
            // clip.
            ClipData clipData = ClipData.newPlainText(null, "");
            clipboard.setPrimaryClip(clipData);
        }
    }
}
