/*
 * Base fragment: onResume passes getFragmentName and an empty map to
 * CommonUtils.reportOortEventWithContext, and onPause passes them to reportOortEvent.
 */
package com.dalreria.android.core.config;

import androidx.fragment.app.Fragment;

import app.util.CommonUtils;

import java.util.HashMap;

/**
 * 所有 Fragment 的基类：按 Fragment 名统计页面的开始和结束
 */
public class ShiwenFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.reportOortEventWithContext(requireContext(), getFragmentName(), new HashMap<>());
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.reportOortEvent(requireContext(), getFragmentName(), new HashMap<>());
    }

    /**
     * 统计用的页面名
     */
    public String getFragmentName() {
        // Returns the runtime subclass's simple name, so a subclass BookFragment yields
        // "BookFragment" unless this is overridden.
        return getClass().getSimpleName();
    }
}
