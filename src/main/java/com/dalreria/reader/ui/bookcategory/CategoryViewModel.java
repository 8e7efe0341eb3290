/*
 * Declares a view model with no members beyond those of BaseViewModel.
 */
package com.dalreria.reader.ui.bookcategory;

import com.dalreria.reader.common.ui.base.BaseViewModel;

public final class CategoryViewModel extends BaseViewModel {
}
