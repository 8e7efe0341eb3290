/*
 * Plain holder pairing a fragment class with the Bundle of arguments meant for it; both fields are
 * public and mutable.
 */
package fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentInfo {
    public Class<? extends Fragment> fragmentClass;
    public Bundle arguments;

    public FragmentInfo(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
