/*
 * Callback told which fragment became current and whether to scroll to it smoothly.
 */
package callback;

import androidx.fragment.app.Fragment;

public interface FragmentChangeCallback {
    void onFragmentChanged(Fragment fragment, boolean scrollSmoothly);
}
