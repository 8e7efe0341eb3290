/*
 * Handles clicks on the reader's pay-and-unlock panel, with the constructor index choosing one of
 * five actions on a PayAndUnlockView target. Indexes 0 and 1 set the panel's payChannel and keep
 * the two pay checkboxes mutually exclusive. Index 4 later reads that channel together with
 * selectedAmount to start a recharge through the reader's view model. Indexes 2 to 4 reach the
 * ReaderActivity through the panel's listener, cast to PayAndUnlockListener, and change the
 * visibility of the panel and the unlock entry before reporting an analytics event with book and
 * chapter details.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.reader.ui.PayAndUnlockListener;
import com.dalreria.pay.PayChannel;
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean;
import com.dalreria.reader.ui.reader.PayAndUnlockView;
import com.dalreria.reader.ui.reader.ReaderActivity;
import com.dalreria.reader.ui.reader.ReaderViewModel;
import com.dortadex.android.pocket.R;

import kotlin.Pair;

import kotlin.collections.MapsKt;
import app.core.util.CoreUtils;

public final class PayAndUnlockClickListener implements View.OnClickListener {

    /**
     * Only 0 to 4 are handled; any other value makes onClick throw a NullPointerException.
     */
    public final int actionIndex;

    public final Object target;

    public PayAndUnlockClickListener(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override public final void onClick(View view) {
        switch (actionIndex) {
            case 0:
                // Select Alipay
                ((PayAndUnlockView)target).payChannel = PayChannel.ALI_MOBILE_PAY;
                ((CheckedTextView)((PayAndUnlockView)target).findCachedView(R.id.payByAli)).setChecked(true);
                ((CheckedTextView)((PayAndUnlockView)target).findCachedView(R.id.payByWx)).setChecked(false);
                break;
            case 1:
                // Select WeChat pay
                ((PayAndUnlockView)target).payChannel = PayChannel.WEIXIN_MOBILE_PAY;
                ((CheckedTextView)((PayAndUnlockView)target).findCachedView(R.id.payByWx)).setChecked(true);
                ((CheckedTextView)((PayAndUnlockView)target).findCachedView(R.id.payByAli)).setChecked(false);
                break;
            case 2: {
                // Close the recharge view and show the unlock entry again
                ((PayAndUnlockView)target).setVisibility(View.INVISIBLE);
                // Hiding the panel happens first and does not depend on the listener; the report
                // and the re-shown unlock entry below need a listener, so with none set the panel
                // just disappears.
                PayAndUnlockView.Listener l = ((PayAndUnlockView)target).listener;
                if (l != null) {
                    PayAndUnlockListener payListener = (PayAndUnlockListener) l;
                    // The event parameters come from the activity's current book and its page
                    // loader, whose chapter offset is used as the chapter id.
                    long bookId = payListener.activity.getReadingBook().getBookId();
                    String bookName = payListener.activity.getReadingBook().getBookName();
                    long chapterId = payListener.activity.getPageLoader().getChapterOffset();
                    String chapterName = payListener.activity.getPageLoader().getCurrentChapterTitle();
                    CommonUtils.reportEventMap("阅读器-充值弹窗-点击关闭弹窗",
                            CommonUtils.buildChapterParams(bookId, bookName, chapterId, chapterName));
                    TextView unlockView = (TextView) payListener.activity.findCachedView(R.id.unlock);
                    unlockView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3: {
                // Watch an ad instead of paying
                PayAndUnlockView.Listener l2 = ((PayAndUnlockView)target).listener;
                if (l2 != null) {
                    PayAndUnlockListener payListener = (PayAndUnlockListener) l2;
                    // Hands over to the activity's ad unlock flow, then hides both the unlock
                    // entry and the pay layout.
                    payListener.activity.showAdUnlock(true);
                    TextView unlockView = (TextView) payListener.activity.findCachedView(R.id.unlock);
                    unlockView.setVisibility(View.INVISIBLE);
                    RelativeLayout payLayout = (PayAndUnlockView) payListener.activity.findCachedView(R.id.payLayout);
                    payLayout.setVisibility(View.INVISIBLE);
                    // Five pairs are filled in fixed slots and turned into a map; besides the book
                    // and chapter fields, this event adds the user mode.
                    Pair[] pairs = new Pair[5];
                    Long bookId = payListener.activity.getReadingBook().getBookId();
                    pairs[0] = new Pair<>("bookId", bookId);
                    String bookName = payListener.activity.getReadingBook().getBookName();
                    pairs[1] = new Pair<>("bookName", bookName);
                    Long chapterId = payListener.activity.getPageLoader().getChapterOffset();
                    pairs[2] = new Pair<>("chapterId", chapterId);
                    String chapterName = payListener.activity.getPageLoader().getCurrentChapterTitle();
                    pairs[3] = new Pair<>("chapterName", chapterName);
                    String userMode = payListener.activity.getUserMode();
                    pairs[4] = new Pair<>("userMode", userMode);
                    CommonUtils.reportEventMap("阅读器-充值弹窗-点击看广告",
                            MapsKt.mapOf(pairs));
                }
                break;
            }
            case 4: {
                // Recharge with the selected amount and pay channel
                PayAndUnlockView.Listener l3 = ((PayAndUnlockView)target).listener;
                // With no listener the recharge click has no effect at all, not even the failure
                // toast.
                if (l3 != null) {
                    // The channel is the one held by the panel, which indexes 0 and 1 set; when no
                    // amount is selected the recharge is not started and a toast is shown instead.
                    PayChannel payChannel = ((PayAndUnlockView)target).payChannel;
                    RechargeAmountBean it = ((PayAndUnlockView)target).selectedAmount;
                    PayAndUnlockListener payListener = (PayAndUnlockListener) l3;
                    if (it != null) {
                        ReaderViewModel model = payListener.activity.getViewModel();
                        String planId = it.getPlanId();
                        // The recharge request sends the plan id of the chosen amount and the enum
                        // name of the channel, such as ALI_MOBILE_PAY.
                        model.recharge(planId, payChannel.name());
                        RelativeLayout payLayout = (PayAndUnlockView) payListener.activity.findCachedView(R.id.payLayout);
                        payLayout.setVisibility(View.INVISIBLE);
                        TextView unlockView = (TextView) payListener.activity.findCachedView(R.id.unlock);
                        unlockView.setVisibility(View.INVISIBLE);
                        // Seven slots: the five book, chapter and user-mode fields, the amount's
                        // money under the key cent, and the pay type.
                        Pair[] pairs = new Pair[7];
                        Long bookId = payListener.activity.getReadingBook().getBookId();
                        pairs[0] = new Pair<>("bookId", bookId);
                        String bookName = payListener.activity.getReadingBook().getBookName();
                        pairs[1] = new Pair<>("bookName", bookName);
                        Long chapterId = payListener.activity.getPageLoader().getChapterOffset();
                        pairs[2] = new Pair<>("chapterId", chapterId);
                        String chapterName = payListener.activity.getPageLoader().getCurrentChapterTitle();
                        pairs[3] = new Pair<>("chapterName", chapterName);
                        String userMode = payListener.activity.getUserMode();
                        pairs[4] = new Pair<>("userMode", userMode);
                        Integer money = it.getMoney();
                        pairs[5] = new Pair<>("cent", money);
                        // The pay type is read from the view found under payLayout, not from the
                        // target; WEIXIN_MOBILE_PAY gives weixin, and any other channel, including
                        // null, gives alipay.
                        String payType = ((PayAndUnlockView) payListener.activity.findCachedView(R.id.payLayout)).payChannel
                                == PayChannel.WEIXIN_MOBILE_PAY ? "weixin" : "alipay";
                        pairs[6] = new Pair<>("payType", payType);
                        CommonUtils.reportEventMap("阅读器-充值弹窗-点击充值button",
                                MapsKt.mapOf(pairs));
                    } else {
                        // Reached only when a listener exists but no amount is selected; the panel
                        // stays visible.
                        CoreUtils.showToast("充值失败，请稍后再试", false, 2);
                    }
                }
                break;
            }
            default:
                throw null;
        }
    }
}
