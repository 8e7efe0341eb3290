/*
 * Handles two reader clicks: kind 0 chooses which unlock prompt to show for the current chapter,
 * and kind 1 reloads the page loader.
 */
package unnamed;

import android.view.View;

import com.dalreria.reader.bean.UnlockChapterInfoBean;
import com.dalreria.reader.ui.reader.PayAndUnlockView;
import com.dalreria.reader.ui.reader.ReaderActivity;
import com.dortadex.android.pocket.R;

public final class ReaderPayClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ReaderActivity activity = (ReaderActivity) owner;
                UnlockChapterInfoBean unlockInfo = activity.unlockInfo;
                // With unlock info present, the ad prompt wins only when the chapter cannot be
                // unlocked and ad unlocking is on; otherwise the info is shown. Without info, ad
                // unlocking shows the ad prompt, and otherwise the pay layout is made visible. For
                // example, canUnlock false with isAdUnlock true gives showAdUnlock(false).
                if (unlockInfo != null) {
                    if (!unlockInfo.canUnlock() && ((ReaderActivity) owner).isAdUnlock()) {
                        ((ReaderActivity) owner).showAdUnlock(false);
                    } else {
                        ((ReaderActivity) owner).showUnlockInfo(unlockInfo);
                    }
                } else if (activity.isAdUnlock()) {
                    ((ReaderActivity) owner).showAdUnlock(false);
                } else {
                    PayAndUnlockView payAndUnlockView = (PayAndUnlockView) ((ReaderActivity) owner)
                                    .findCachedView(R.id.payLayout);
                    payAndUnlockView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                ((ReaderActivity) owner).getPageLoader().reload();
                break;
        }
    }

    public ReaderPayClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
