/*
 * Keeps the dialog's shared calendar in step with the minute wheel: on each change it reads the
 * wheel's selected text and writes it as the minute.
 */
package datepick;

import com.dalreria.android.ui.widget.datepick.SelectDateDialogFragment;
import com.dalreria.android.ui.widget.datepick.SelectDateView;

import java.util.Calendar;

public class MinuteChangeListener implements SelectDateView.OnChangeListener {

  private final SelectDateDialogFragment fragment;

  public MinuteChangeListener(SelectDateDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onValueChanged(String newVal) {
    // Reads the wheel's current selection rather than newVal; text that is not a number makes
    // parseInt throw.
    int i = Integer.parseInt(fragment.minuteView.getCurrentSelected());
    fragment.calendar.set(Calendar.MINUTE, i);
  }
}
