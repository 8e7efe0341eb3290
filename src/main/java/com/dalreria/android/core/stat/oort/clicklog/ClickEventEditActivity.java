/*
 * Shows one click event's id, read from the intent's "clickEventID" extra, and offers two actions
 * on it. The activity is the listener of both buttons, so onClick tells them apart by comparing
 * view identity. Adding asks for confirmation and hands the trimmed name to
 * ClickEventDialogListener. Disabling clears the click-log edit mode, closes the page and
 * schedules ClickEditModeEnabler to run 30 seconds later.
 */
package com.dalreria.android.core.stat.oort.clicklog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalreria.android.R;
import com.dalreria.android.core.config.ShiwenActivity;

import app.stat.log.clicklog.ClickEditModeEnabler;
import app.stat.log.clicklog.ClickEventDialogListener;
import app.util.ToastUtils;
import app.util.text.StringHelper;

import app.core.util.CoreUtils;

/**
 * 模块: 埋点模块
 * 功能: 埋点管理页面
 */
public class ClickEventEditActivity extends ShiwenActivity implements View.OnClickListener {
  public String clickEventId;

  public TextView eventIdView;
  public EditText eventNameInput;

  public View addButton;
  public View disableButton;

  @Override
  public void onClick(View view) {
    if (view == addButton) {
      // Only outer whitespace is removed here; an empty result still goes on to the dialog text
      // and the listener unchanged.
      String eventName = eventNameInput.getEditableText().toString().trim();
      new AlertDialog.Builder(this)
          .setMessage(
              StringHelper.newBuilder("确定给点击事件").append(clickEventId)
                  .append("取名为").append(eventName).toString()
          )
          .setPositiveButton("确定", new ClickEventDialogListener(this, eventName))
          .show();
    } else if (view == disableButton) {
      // 禁用编辑模式
      CoreUtils.setClickLogEditMode(false);
      ToastUtils.showToast("已临时禁用编辑模式，持续30秒", false);
      finish();
      ClickEditModeEnabler enabler = new ClickEditModeEnabler(ClickEventEditActivity.this);
      // 30 * 1000L is 30,000 ms, matching the 30 seconds named in the toast; posting on
      // ToastUtils.mainHandler lets the task run after finish() has already closed this page.
      ToastUtils.mainHandler.postDelayed(enabler, 30 * 1000L);
    }
  }

  @Override
  public String getPageName() {
    return "埋点";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.core__activity_edit_click_event);
    Intent intent = getIntent();
    clickEventId = intent.getStringExtra("clickEventID");

    eventIdView = findViewById(R.id.event_id);
    TextView eventNameView = findViewById(R.id.event_name);
    eventNameInput = findViewById(R.id.event_name_input);
    addButton = findViewById(R.id.add);
    disableButton = findViewById(R.id.disable);
    View loadingView = findViewById(R.id.loading);

    eventIdView.setText(clickEventId);

    addButton.setOnClickListener(this);
    disableButton.setOnClickListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
