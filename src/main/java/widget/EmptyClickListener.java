package widget;

import android.view.View;

import com.dalreria.android.ui.widget.EmptyView;

/**
 * Click handler for the empty view that checks its refreshListener.
 */
public class EmptyClickListener implements View.OnClickListener {

  private final EmptyView emptyView;

  public EmptyClickListener(EmptyView emptyView) {
    this.emptyView = emptyView;
  }

  @Override
  public void onClick(View view) {
    if (null != emptyView.refreshListener) {
      // The listener is read but not called on click.
    }
  }
}
