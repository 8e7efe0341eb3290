/*
 * Handles the two buttons of a ClipGuideDialog. Kind 0 opens the dialog's url through ARouter and
 * then closes the dialog, or shows a failure toast when the url is blank. Kind 1 only closes the
 * dialog.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.ui.dialog.ClipGuideDialog;
import com.dortadex.android.pocket.R;

import app.util.CommonUtils;
import app.util.ToastUtils;

public final class ClipGuideClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // When the url is blank the dialog stays open and only the toast appears, so the
                // user can still dismiss it with the other button.
                if (CommonUtils.isBlank(((ClipGuideDialog) owner).url)) {
                    ToastUtils.showToastRes(R.string.text_tips_open_book_failure);
                } else {
                    ARouter router = ARouter.getInstance();
                    String url = ((ClipGuideDialog) owner).url;

                    Uri uri = Uri.parse(url);
                    router.build(uri).navigation();
                    ((ClipGuideDialog) owner).dismiss();
                }
                break;
            case 1:
                ((ClipGuideDialog) owner).dismiss();
                break;
        }
    }

    public ClipGuideClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
