/*
 * Base for presenters that keep the view they were built with and receive a model, possibly null,
 * through bindModel.
 */
package common.mvp;

import androidx.annotation.Nullable;

import com.dalreria.android.ui.mvp.BaseModel;

public abstract class BasePresenter<V extends ViewProvider, M extends BaseModel> {

  public V view;

  public BasePresenter(V view) {
    this.view = view;
  }

  public abstract void bindModel(@Nullable M model);

}
