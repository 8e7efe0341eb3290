/*
 * Full-screen white error view for network failures: it inflates its layout into itself and wires
 * two buttons, one opening the system wireless settings and one forwarding a retry to whatever
 * ErrorActionListener was set.
 */
package widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalreria.android.R;

public class NetErrorView extends LinearLayout {

  public interface ErrorActionListener {
    void onRetry();
  }

  /**
   * May stay null; TryAgainClickListener checks it before calling.
   */
  public ErrorActionListener listener;

  public void setOnButtonClickListener(ErrorActionListener listener) {
    this.listener = listener;
  }

  public NetErrorView(Context context) {
    super(context, null, 0);
    setOrientation(VERTICAL);
    setBackgroundResource(R.color.mars__white);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Inflating with this as root attaches the layout's children directly, so the button lookups
    // below search this view.
    View view = View.inflate(context, R.layout.net_error_layout, this);
    view.findViewById(R.id.net_setting).setOnClickListener(new NetSettingClickListener(this));
    view.findViewById(R.id.try_again).setOnClickListener(new TryAgainClickListener(this));
  }

  public static void openWirelessSettings(NetErrorView netErrorView) {
    // Starts the wireless settings screen from the view's own context.
    netErrorView.getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
  }
}
