/*
 * A feedback form: a list of selectable types built from a string array resource, a free-text
 * field with a character counter, a contact field and a submit button. Submitting requires either
 * non-blank text or at least one selected type. It then joins the preset type, the selected type
 * names and the text with commas and sends that with the contact to FeedbackViewModel. When the
 * view model's result LiveData reports true, the fragment shows a thank-you toast and finishes the
 * activity. The view cache is cleared in onDestroyView so that views from a destroyed layout are
 * not reused.
 */
package com.dalreria.reader.ui.my.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter;
import com.dalreria.reader.common.ui.base.BaseVMFragment;
import com.dortadex.android.pocket.R;

import app.util.CommonUtils;
import app.util.ToastUtils;
import common.mvp.BasePresenter;
import common.mvp.ViewProvider;
import app.feedback.ui.FeedbackTypePresenter;
import app.reader.book.text.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 意见反馈
 */
public final class FeedbackFragment extends BaseVMFragment<FeedbackViewModel> {

    public static final Companion companion = new Companion();
    public HashMap viewCache;
    /**
     * Read from the "ex|data" argument in initListener and placed first in the submitted message.
     */
    public String presetType;
    public TypeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.f_feedback;
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        // One FeedbackTypeMode per resource entry, kept in resource order, which is also the order
        // of the type names in the message.
        String[] array = this.getResources().getStringArray(R.array.FeedbackTypes);
        ArrayList list = new ArrayList();
        for (String value : array) {
            list.add(new FeedbackTypeMode(value));
        }

        this.adapter = new TypeAdapter();
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.recycleView);
        recyclerView.setAdapter(this.adapter);
        this.adapter.setItems(list);
        EditText feedbackEdit = (EditText) this.getCachedView(R.id.feedback);
        feedbackEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable editable) {
                TextView wordsCount = (TextView) FeedbackFragment.this.getCachedView(R.id.wordsCount);
                // Shows the current length over 200, for example 15 characters gives "15/200"; a
                // null editable counts as 0.
                wordsCount.setText((editable != null ? editable.length() : 0) + "/200");
            }
        });
        TextView submit = (TextView) this.getCachedView(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText feedback = (EditText) FeedbackFragment.this.getCachedView(R.id.feedback);
                // Whitespace-only text counts as empty, so the type check below still applies.
                // The later isNotBlank check also leaves that text out of the message.
                boolean empty = CommonUtils.isBlank(feedback.getText().toString());
                // Stays null when the contact field's editable is null, so the view model can
                // receive a null contact.
                String content = null;
                // Without any text at least one feedback type must be selected
                if (empty) {
                    TypeAdapter adapter1 = FeedbackFragment.this.adapter;
                    Iterable items = adapter1.getItems();
                    ArrayList selected = new ArrayList();
                    for (Object item : items) {
                        FeedbackTypeMode it = (FeedbackTypeMode) item;
                        if (it.isSelect()) {
                            selected.add(item);
                        }
                    }
                    // With no text and nothing selected, only a toast is shown and nothing is
                    // submitted.
                    if (selected.size() <= 0) {
                        ToastUtils.showToast("请至少填写一项", false);
                        return;
                    }
                }

                FeedbackViewModel viewModel = (FeedbackViewModel) FeedbackFragment.this.getViewModel();
                FeedbackFragment fragmentIt = FeedbackFragment.this;
                // Example: preset "A", selected types "B" and "C", and text "hi" give "A,B,C,hi";
                // without text the builder holds "A,B,C,", and the trailing comma is cut below.
                StringBuilder builder = new StringBuilder();
                String tmpPresetType = fragmentIt.presetType;
                if (tmpPresetType != null) {
                    builder.append(tmpPresetType);
                    builder.append(",");
                }

                // The selection is collected again here because the earlier loop only runs when
                // the text is blank.
                TypeAdapter typeAdapter = fragmentIt.adapter;
                Iterable items = typeAdapter.getItems();
                ArrayList selectedTypes = new ArrayList();
                for (Object item : items) {
                    FeedbackTypeMode it = (FeedbackTypeMode) item;
                    if (it.isSelect()) {
                        selectedTypes.add(item);
                    }
                }

                for (Object item : selectedTypes) {
                    FeedbackTypeMode mode = (FeedbackTypeMode) item;
                    builder.append(mode.getName());
                    builder.append(",");
                }

                EditText contrast = (EditText) fragmentIt.getCachedView(R.id.feedback);
                // Whitespace-only text is left out; non-blank text is appended exactly as typed,
                // including any leading or trailing spaces.
                if (CommonUtils.isNotBlank(contrast.getText().toString())) {
                    builder.append(((EditText) fragmentIt.getCachedView(R.id.feedback)).getText());
                }
                String result = builder.toString();

                // Drop the trailing separator
                String text = result.endsWith(",") ? result.substring(0, result.length() - 1) : result;

                EditText editText = (EditText) FeedbackFragment.this.getCachedView(R.id.contact);
                Editable editable = editText.getText();
                if (editable != null) {
                    content = editable.toString();
                }
                viewModel.submitFeedback(text, content);
            }
        });
    }

    @Override
    public void initListener() {
        Bundle b = this.getArguments();
        // Arguments are null when newInstance got a null preset, which leaves presetType null and
        // the message without a preset prefix.
        this.presetType = b != null ? b.getString("ex|data") : null;
    }

    @Override
    public void initView() {
    }

    @Override
    public Class<FeedbackViewModel> getViewModelClass() {
        return FeedbackViewModel.class;
    }

    @Override
    public void observeErrors() {
        super.observeErrors();
        FeedbackViewModel viewModel1 = (FeedbackViewModel) this.getViewModel();
        // Only a true result acts; false produces no toast and leaves the screen open.
        Observer observer = new Observer() {
            @Override
            public void onChanged(Object value) {
                Boolean success = (Boolean) value;
                if (success) {
                    ToastUtils.showToast("感谢您的反馈", false);
                    Activity activity = FeedbackFragment.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }

            }
        };
        // Bound to the fragment's lifecycle, so the observer is removed when the fragment is
        // destroyed.
        viewModel1.getResultLiveData().observe(this, observer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Returns null without caching while the fragment has no root view. A lookup that returns null
     * is stored but retried on the next call.
     */
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View containerView = (View) this.viewCache.get(resId);
        if (containerView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            containerView = rootView.findViewById(resId);
            this.viewCache.put(resId, containerView);
        }

        return containerView;
    }

    @Override
    public void clearViewCache() {
        // Empties the map but keeps it, so later lookups refill it from the new root view.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public static final class Companion {
        public FeedbackFragment newInstance(String preset) {
            FeedbackFragment fragment = new FeedbackFragment();
            // A null preset attaches no arguments bundle, so getArguments returns null in
            // initListener.
            if (preset != null) {
                Bundle bundle = new Bundle();
                bundle.putString("ex|data", preset);
                fragment.setArguments(bundle);
            }

            return fragment;
        }

        private Companion() {
        }
    }

    /**
     * Each row comes from FeedbackTypeItemView.Factory and is bound by FeedbackTypePresenter. The
     * submit handler reads each row's selection through isSelect on the adapter's items.
     */
    public final class TypeAdapter extends BaseRecycleAdapter<FeedbackTypeMode> {
        @Override
        public ViewProvider createItemView(ViewGroup parent, int viewType) {
            return FeedbackTypeItemView.Factory.inflate(parent);
        }

        @Override
        public BasePresenter<?, ?> createPresenter(ViewProvider baseView, int viewType) {
            return new FeedbackTypePresenter((FeedbackTypeItemView) baseView);
        }
    }
}
