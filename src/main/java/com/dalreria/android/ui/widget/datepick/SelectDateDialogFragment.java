/*
 * Builds a bottom-anchored, full-width dialog with five wheel pickers (year, month, day, hour,
 * minute) that all read from and write to one shared Calendar. onCreateView reads the arguments
 * for colors, mode and a starting timestamp, and seeds the calendar from them. It then fills each
 * wheel from the calendar's fields and attaches a change listener to each. Day changes are written
 * straight into the calendar. The other wheels get listener objects that are handed this fragment.
 * populateDays depends on the calendar already holding the wanted year and month, because the day
 * count comes from that month.
 */
package com.dalreria.android.ui.widget.datepick;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dalreria.android.R;

import app.util.CommonUtils;
import datepick.HourChangeListener;
import datepick.MinuteChangeListener;
import datepick.MonthChangeListener;
import datepick.YearChangeListener;
import app.util.text.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 全局弹出日期修改框
 *
 */
public class SelectDateDialogFragment extends DialogFragment {
    /**
     * "time" hides the three date wheels and "date" hides the two time wheels; any other value
     * shows all five. It is overwritten from the arguments, where getString yields null for a
     * missing key, which the blank check then skips.
     */
    public String pickType = "datetime";
    /**
     * Epoch milliseconds; zero or negative leaves the calendar at the moment the view was created.
     */
    public long timeValue;
    public SelectCallback callback;

    public TextView sureText;
    public TextView yearText;
    public TextView monthText;
    public TextView dayText;
    public TextView hourText;
    public TextView minuteText;
    public SelectDateView yearView;
    public SelectDateView monthView;
    public SelectDateView dayView;
    public SelectDateView hourView;
    public SelectDateView minuteView;
    public RelativeLayout titleLayout;

    /**
     * Holds the current selection; created in onCreateView, so populateDays and the listeners must
     * not run before the view exists.
     */
    public Calendar calendar;

    /**
     * Rebuilds the day wheel for the calendar's current month and clamps the wanted day. For
     * example, a wanted day of 31 in a 30-day month gives maxDays 30, so "30" is selected. Each
     * call replaces the previous day listener.
     */
    public final void populateDays(int currentDay) {
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int validDay = Math.min(currentDay, maxDays);
        List<String> dayList = new ArrayList<>();
        for (int i = 1; i <= maxDays; i++) {
            dayList.add(formatTwoDigits(i));
        }
        dayView.setDataList(dayList);
        dayView.setSelected(formatTwoDigits(validDay));
        dayView.setOnChangeListener(new SelectDateView.OnChangeListener() {
            @Override
            public void onValueChanged(String value) {
                int day = Integer.parseInt(value);
                // Writes the scrolled day into the shared calendar so later reads of the calendar
                // see it.
                calendar.set(Calendar.DAY_OF_MONTH, day);
            }
        });
    }

    /**
     * Produces every wheel label; setSelected matches by string equality, so selections must be
     * built with this same method to be found.
     */
    public final String formatTwoDigits(int num) {
        return num < 10 ? StringHelper.concat("", num) : String.valueOf(num);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context it falls back to the default dialog, which is not bottom-anchored.
        if (getContext() != null) {
            Dialog dialog = new Dialog(getContext(), R.style.core__base_dialog);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // The decor padding is cleared so the MATCH_PARENT width below reaches the window
                // edges.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 使用全屏
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            return dialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_select_date, container, false);
        sureText = view.findViewById(R.id.tv_sure);
        yearText = view.findViewById(R.id.tv_year);
        monthText = view.findViewById(R.id.tv_month);
        dayText = view.findViewById(R.id.tv_day);
        hourText = view.findViewById(R.id.tv_hour);
        minuteText = view.findViewById(R.id.tv_minute);
        yearView = view.findViewById(R.id.year);
        monthView = view.findViewById(R.id.month);
        dayView = view.findViewById(R.id.day);
        hourView = view.findViewById(R.id.hour);
        minuteView = view.findViewById(R.id.minute);
        titleLayout = view.findViewById(R.id.rl_title);
        // A fresh calendar at the current time, overridden below only by a positive timestamp
        // argument.
        calendar = Calendar.getInstance();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 for a missing key, so 0 means "keep the layout's colors"; a color
            // int of 0 cannot be applied through these arguments.
            int theme = bundle.getInt("sure_color");
            int contentColor = bundle.getInt("content_color");
            if (theme != 0) {
                sureText.setTextColor(theme);
            }
            if (contentColor != 0) {
                yearText.setTextColor(contentColor);
                monthText.setTextColor(contentColor);
                dayText.setTextColor(contentColor);
                hourText.setTextColor(contentColor);
                minuteText.setTextColor(contentColor);
                titleLayout.setBackgroundColor(contentColor);
                yearView.setColor(contentColor);
                monthView.setColor(contentColor);
                dayView.setColor(contentColor);
                hourView.setColor(contentColor);
                minuteView.setColor(contentColor);
            }
            pickType = bundle.getString("type");
            timeValue = bundle.getLong("value");
            // Only positive values replace the current time.
            if (timeValue > 0) {
                calendar.setTimeInMillis(timeValue);
            }
            if (CommonUtils.isNotBlank(pickType)) {
                switch (pickType) {
                    case "time":
                        yearView.setVisibility(View.GONE);
                        yearText.setVisibility(View.GONE);
                        monthView.setVisibility(View.GONE);
                        monthText.setVisibility(View.GONE);
                        dayView.setVisibility(View.GONE);
                        dayText.setVisibility(View.GONE);
                        break;
                    case "date":
                        hourView.setVisibility(View.GONE);
                        hourText.setVisibility(View.GONE);
                        minuteView.setVisibility(View.GONE);
                        minuteText.setVisibility(View.GONE);
                        break;
                }
            }
        }

        // 初始化年
        int currentYear = calendar.get(Calendar.YEAR);
        List<String> yearList = new ArrayList<>();
        // 201 years centred on the seeded year, e.g. year Y gives Y-100 through Y+100, so the
        // seeded year sits at index 100.
        for (int i = currentYear - 100; i <= currentYear + 100; i++) {
            yearList.add(String.valueOf(i));
        }
        yearView.setDataList(yearList);
        yearView.setSelected(String.valueOf(calendar.get(Calendar.YEAR)));
        yearView.setOnChangeListener(new YearChangeListener(this));

        // 初始化月
        int month = calendar.get(Calendar.MONTH) + 1;
        List<String> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthList.add(formatTwoDigits(i));
        }
        monthView.setDataList(monthList);
        monthView.setSelected(formatTwoDigits(month));
        monthView.setOnChangeListener(new MonthChangeListener(this));

        // 初始化日
        populateDays(calendar.get(Calendar.DAY_OF_MONTH));

        // 初始化小时
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        List<String> hourList = new ArrayList<>();
        // Hours 0 to 23, matching HOUR_OF_DAY rather than the 12-hour field.
        for (int i = 0; i < 24; i++) {
            hourList.add(formatTwoDigits(i));
        }
        hourView.setDataList(hourList);
        hourView.setSelected(formatTwoDigits(currentHour));
        hourView.setOnChangeListener(new HourChangeListener(this));

        // 初始化分钟
        int currentMinute = calendar.get(Calendar.MINUTE);
        List<String> minuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minuteList.add(formatTwoDigits(i));
        }
        minuteView.setDataList(minuteList);
        minuteView.setSelected(formatTwoDigits(currentMinute));
        minuteView.setOnChangeListener(new MinuteChangeListener(this));

        // Tapping the confirm text closes the dialog.
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCallback selectCallback = callback;
                dismiss();
            }
        });
        return view;

    }

    /**
     * Declares no methods; the callback field holds an instance of it.
     */
    public interface SelectCallback {
    }
}
