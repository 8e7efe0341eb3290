/*
 * Applies a year wheel change to the dialog's shared calendar and rebuilds the day list, since a
 * leap year changes February's length.
 */
package datepick;

import com.dalreria.android.ui.widget.datepick.SelectDateDialogFragment;
import com.dalreria.android.ui.widget.datepick.SelectDateView;

import java.util.Calendar;

public class YearChangeListener implements SelectDateView.OnChangeListener {

  private final SelectDateDialogFragment fragment;

  public YearChangeListener(SelectDateDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onValueChanged(String value) {
    int year = Integer.parseInt(value);
    fragment.calendar.set(Calendar.YEAR, year);
    // The year is written first so populateDays works from the new year, given the currently
    // selected day.
    fragment.populateDays(Integer.parseInt(fragment.dayView.getCurrentSelected()));
  }
}
