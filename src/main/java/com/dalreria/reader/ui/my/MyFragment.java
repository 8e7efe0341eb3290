/*
 * Runs the personal tab. It shows the current user's name, avatar and login hint, the book-coin
 * balance from RechargeViewModel, and the auto-unlock setting, and it wires seven entry views to
 * MyFragmentClickListener. initData sets the listeners and draws the current user, observeErrors
 * subscribes to the coin LiveData, and onResume reloads the balance and the setting. The MainView
 * callbacks redraw the user block or show and hide a loading dialog. All views are reached through
 * findCachedView, whose cache is emptied in onDestroyView.
 */
package com.dalreria.reader.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import com.google.android.material.card.MaterialCardView;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.android.ui.widget.ShiwenCircleImageView;
import com.dalreria.reader.common.ui.base.BaseVMFragment;
import com.dalreria.reader.ui.my.recharge.RechargeViewModel;
import com.dalreria.reader.ui.my.recharge.bean.UserBookCoinBean;
import com.dortadex.android.pocket.R;

import app.util.ToastUtils;
import app.main.MainView;
import app.book.BookPrefs;

import java.util.HashMap;

import app.core.util.CoreUtils;

import unnamed.MyFragmentClickListener;

import app.ui.dialog.LoadingDialog;

public final class MyFragment extends BaseVMFragment<RechargeViewModel> implements MainView {
  /**
   * Built on the first onRefresh and then reused; onHide dismisses it.
   */
  public LoadingDialog loadingDialog;
  public HashMap viewCache;
  /**
   * Cleared on the first onResume, so later resumes take the delayed reload path.
   */
  public boolean isFirstResume = true;

  /**
   * Static accessor that lets the anonymous runnable in onResume reach the view model through the
   * fragment.
   */
  public static final RechargeViewModel getViewModel(MyFragment myFragment) {
    return myFragment.getViewModel();
  }

  @Override
  public void onRefresh() {
    // The dialog is built only once. It uses the loading layout with the text_login_ing tip and
    // cannot be cancelled by back or by touching outside.
    if (this.loadingDialog == null) {
      Context context = getContext();
      String string = getString(R.string.text_login_ing);
      View inflate = LayoutInflater.from(context).inflate(com.mumu.dialog.R.layout.dialog_loading, null);
      LoadingDialog loadingDialog2 = new LoadingDialog(context, com.mumu.dialog.R.style.MyDialogStyle);
      ((TextView) inflate.findViewById(com.mumu.dialog.R.id.tipTextView)).setText(string);
      loadingDialog2.setContentView(inflate);
      loadingDialog2.setCancelable(false);
      loadingDialog2.setCanceledOnTouchOutside(false);
      this.loadingDialog = loadingDialog2;
    }
    Dialog dialog = this.loadingDialog;
    if (dialog != null) {
      dialog.show();
    }
  }

  /**
   * Accepts null for a logged-out user. The name is the nickname when it has text; otherwise it is
   * "点击登录" for null and "手机书友" for a user with no nickname. The avatar placeholder is chosen by
   * whether the user is null.
   */
  public final void updateUserInfo(User user) {
    TextView textView = (TextView) findCachedView(R.id.userName);
    textView.setText(CoreUtils.hasText(user != null ? (CharSequence) user.getNickname() : null)
        ? user != null ? user.getNickname() : null
        : user == null ? "点击登录" : "手机书友");
    ((ShiwenCircleImageView) findCachedView(R.id.avatar))
        .loadImage(user != null ? user.getAvatar() : null, user == null ? R.drawable.ic_head_logout : R.drawable.ic_head_login);
    // The layout branch reads AccountManager.isLoggedIn, not the user argument. When logged in,
    // userName's bottom (4 is ConstraintSet.BOTTOM) is tied to the avatar's bottom and tips is
    // hidden. When logged out, that constraint is cleared and tips is shown.
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone((ConstraintLayout) findCachedView(R.id.cl));
    if (AccountManager.INSTANCE.isLoggedIn()) {
      constraintSet.connect(R.id.userName, 4, R.id.avatar, 4, 0);
      constraintSet.applyTo((ConstraintLayout) findCachedView(R.id.cl));
      TextView tips = (TextView) findCachedView(R.id.tips);
      tips.setVisibility(View.INVISIBLE);
    } else {
      constraintSet.clear(R.id.userName, 4);
      constraintSet.applyTo((ConstraintLayout) findCachedView(R.id.cl));
      TextView tips = (TextView) findCachedView(R.id.tips);
      tips.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onHide() {
    Dialog dialog = this.loadingDialog;
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * Each listener's kind, 0 to 6, picks its action. The user block is drawn only after all
   * listeners are set.
   */
  @Override
  public void initData() {
    ((TextView) findCachedView(R.id.feedback)).setOnClickListener(new MyFragmentClickListener(0, this));
    ((TextView) findCachedView(R.id.readHistory)).setOnClickListener(new MyFragmentClickListener(1, this));
    ((TextView) findCachedView(R.id.payHistory)).setOnClickListener(new MyFragmentClickListener(2, this));
    ((TextView) findCachedView(R.id.about)).setOnClickListener(new MyFragmentClickListener(3, this));
    ((MaterialCardView) findCachedView(R.id.userLayout)).setOnClickListener(new MyFragmentClickListener(4, this));
    ((RelativeLayout) findCachedView(R.id.autoPay)).setOnClickListener(new MyFragmentClickListener(5, this));
    ((FrameLayout) findCachedView(R.id.recharge)).setOnClickListener(new MyFragmentClickListener(6, this));
    updateUserInfo(AccountManager.INSTANCE.getCurrentUser());
  }

  @Override
  public Class<RechargeViewModel> getViewModelClass() {
    return RechargeViewModel.class;
  }

  @Override
  public void observeErrors() {
    super.observeErrors();
    // The fragment is the lifecycle owner. A null value shows a credit of 0 in text_my_account.
    getViewModel().getUserCoin().observe(this, new Observer() {
      @Override
      public void onChanged(Object value) {
        UserBookCoinBean userBookCoinBean = (UserBookCoinBean) value;
        TextView coinInfo = (TextView) MyFragment.this.findCachedView(R.id.coinInfo);
        if (userBookCoinBean != null) {
          coinInfo.setText(getString(R.string.text_my_account, new Object[]{Integer.valueOf(userBookCoinBean.getCredit())}));
        } else {
          coinInfo.setText(getString(R.string.text_my_account, new Object[]{Integer.valueOf(0)}));
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // The first resume loads the coin balance right away. Later resumes reload it after 1000 ms on
    // the main handler. Every resume re-reads the auto-unlock setting into autoPayCheckBox.
    if (this.isFirstResume) {
      this.isFirstResume = false;
      getViewModel().loadUserCoin();
    } else {
      // Later resumes post the reload to the shared main handler with a 1000 ms delay.
      Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
          getViewModel(MyFragment.this).loadUserCoin();
        }
      };
      ToastUtils.mainHandler.postDelayed(refreshRunnable, 1000L);
    }
    // Read on every resume, so the checkbox follows the stored setting each time the tab comes
    // back.
    CheckedTextView checkedTextView = (CheckedTextView) findCachedView(R.id.autoPayCheckBox);
    checkedTextView.setChecked(BookPrefs.instance.isAutoUnlockNextChapter());
  }

  @Override
  public void onUserLogin(User user) {
    updateUserInfo(user);
  }

  @Override
  public void showToast(String str) {
    // A null message falls back to the text_login_failure string.
    if (str != null) {
      CoreUtils.showToast(str, false, 2);
    } else {
      String string = getString(R.string.text_login_failure);
      CoreUtils.showToast(string, false, 2);
    }
  }

  @Override
  public void onLogout() {
    updateUserInfo(null);
  }

  @Override
  public void onUserUpdate(User user) {
    // An update shows the text_login_success toast before redrawing the user block.
    String string = getString(R.string.text_login_success);
    CoreUtils.showToast(string, false, 2);
    updateUserInfo(user);
  }

  /**
   * Returns null, without caching, while the fragment has no view. A stored null result is looked
   * up again on the next call.
   */
  public View findCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(i));
    if (view == null) {
      view = getView();
      if (view == null) {
        return null;
      }
      view = view.findViewById(i);
      this.viewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }

  @Override
  public int getLayoutId() {
    return R.layout.f_my;
  }

  @Override
  public void clearViewCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public void initView() {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so a recreated view is never served views from the destroyed hierarchy.
    clearViewCache();
  }
}
