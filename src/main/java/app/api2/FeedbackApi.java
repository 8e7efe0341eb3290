/*
 * Posts user feedback text with an optional contact and reports whether it was accepted.
 */
package app.api2;

import androidx.annotation.Nullable;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;

import app.net.HttpHeader;

import java.util.ArrayList;
import java.util.List;

public class FeedbackApi extends BaseApi {

    public boolean submitFeedback(String content, @Nullable String contact) {
        List<HttpHeader> headers = new ArrayList<>(1);
        headers.add(new HttpHeader("content", content));
        // A null contact leaves the pair out entirely, while an empty string is still sent.
        if (contact != null) {
            headers.add(new HttpHeader("contact", contact));
        }
        try {
            // The result comes from getData(false) on the reply, not from isSuccess as in the
            // other post calls; a caught exception also yields false.
            return postWithParams("/api/open/feedback", headers).getData(false);
        } catch (InternalException | ApiException | HttpException e) {
            e.printStackTrace();
        }
        return false;
    }
}
