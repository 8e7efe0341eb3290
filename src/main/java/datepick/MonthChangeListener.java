/*
 * Applies a month wheel change to the dialog's shared calendar, then rebuilds the day list,
 * because the number of days depends on the month.
 */
package datepick;

import com.dalreria.android.ui.widget.datepick.SelectDateDialogFragment;
import com.dalreria.android.ui.widget.datepick.SelectDateView;

import java.util.Calendar;

public class MonthChangeListener implements SelectDateView.OnChangeListener {

  private final SelectDateDialogFragment fragment;

  public MonthChangeListener(SelectDateDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onValueChanged(String value) {
    // Wheel values are 1-based while Calendar.MONTH is 0-based, so "3" becomes 2, which is March.
    int i = Integer.parseInt(value) - 1;
    fragment.calendar.set(Calendar.MONTH, i);
    // Runs after the month is set, so the day list is rebuilt against the new month with the
    // current day selection passed in.
    fragment.populateDays(Integer.parseInt(fragment.dayView.getCurrentSelected()));
  }
}
