/*
 * Click handler for the settings button that sends the user to the system wireless settings
 * through NetErrorView.openWirelessSettings.
 */
package widget;

import android.view.View;

public class NetSettingClickListener implements View.OnClickListener {

  private final NetErrorView netErrorView;

  public NetSettingClickListener(NetErrorView netErrorView) {
    this.netErrorView = netErrorView;
  }

  @Override
  public void onClick(View view) {
    NetErrorView.openWirelessSettings(netErrorView);
  }
}
