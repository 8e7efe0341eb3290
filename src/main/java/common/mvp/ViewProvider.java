/*
 * Contract for anything that can hand back the Android View it manages, as BasePresenter requires
 * of its view type.
 */
package common.mvp;

import android.view.View;

public interface ViewProvider {

  View getView();

}
