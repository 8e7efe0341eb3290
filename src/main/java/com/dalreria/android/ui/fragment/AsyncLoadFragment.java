/*
 * Fragment that defers its data load until its view exists, it is attached and loading is allowed.
 * After activity creation, it posts the stub inflation and first load to the root view.
 * setAllowLoad(true) later triggers the same steps if they have not run. The inflated and
 * dataLoaded flags keep stub inflation and the first load to one run each, and allowLoad survives
 * recreation through the saved state.
 */
package com.dalreria.android.ui.fragment;

import android.os.Bundle;
import android.view.ViewStub;

import androidx.annotation.CallSuper;

import com.dalreria.android.R;

public abstract class AsyncLoadFragment extends BaseFragment {
    public ViewStub viewStub = null;
    public boolean allowLoad = true;
    public boolean inflated = false;
    public boolean dataLoaded = false;
    public Bundle savedState = null;

    public final void setAllowLoad(boolean allowLoad) {
        this.allowLoad = allowLoad;
        if (allowLoad && !dataLoaded && viewCreated) {
            // A ViewStub can be inflated only once, hence the flag.
            if (!inflated) {
                inflated = true;
                inflateStub();
            }
            tryLoad();
        }
    }

    public boolean isReady() {
        return viewCreated && isAdded();
    }

    public void inflateStub() {
        viewStub = (ViewStub) rootView.findViewById(R.id.view_stub);
        if (viewStub != null) {
            viewStub.inflate();
        }
    }

    @CallSuper
    public void tryLoad() {
        if (!isReady()) {
            return;
        }
        prepareLoad();
        if (allowLoad) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedState = savedInstanceState;
        // Restores the flag that onSaveInstanceState writes under the same key.
        if (savedInstanceState != null) {
            allowLoad = savedInstanceState.getBoolean("allow-load");
        }
        if (!isReady()) {
            return;
        }
        // Posting defers the load until the current main-thread work finishes; by then the
        // fragment may have been detached, which the isAdded check covers.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // 此处根据allowLoad判断dataLoaded情况
                if (!inflated && allowLoad) {
                    inflated = true;
                    Bundle state = savedState;
                    inflateStub();
                }
                if (!dataLoaded) {
                    prepareLoad();
                    if (allowLoad) {
                        dataLoaded = true;
                        loadData();
                    }
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("allow-load", allowLoad);
    }

    public void prepareLoad() {

    }

    public abstract void loadData();
}
