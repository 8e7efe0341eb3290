/*
 * Category screen: a search bar above a container that holds CategoryTabFragment. initViews pads
 * the content below the status bar and opens SearchBookActivity when the search bar is tapped. It
 * also installs the tab fragment. initData then loads hot search words in the background and
 * passes at most three of them to the SwitchTextView. All of the MainView callbacks are empty
 * here.
 */
package com.dalreria.reader.ui.bookcategory

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.dalreria.android.core.account.User
import com.dalreria.reader.SwitchTextView
import com.dalreria.reader.common.ui.base.BaseVMFragment
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity
import com.dalreria.reader.ui.bookstore.search.SearchViewModel
import com.dortadex.android.pocket.R

import app.api2.SearchApi
import app.main.MainView
import app.util.CommonUtils
import app.util.DeviceInfo

class CategoryFragment : BaseVMFragment<SearchViewModel>(), MainView {
    override fun onUserLogin(user: User) {
    }

    override fun onLogout() {
    }

    override fun showToast(message: String) {
    }

    override fun onRefresh() {
    }

    override fun onHide() {
    }

    override fun onUserUpdate(user: User) {
    }

    override fun getLayoutId(): Int {
        return R.layout.f_book_category
    }

    override fun getViewModelClass(): Class<SearchViewModel> = SearchViewModel::class.java

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        // The top padding equals the status bar height, so the content starts just below it.
        contentView.setPadding(0, DeviceInfo.getStatusBarHeight(), 0, 0);

        val searchLayout: LinearLayout = requireView().findViewById(R.id.searchLayout)
        searchLayout.setOnClickListener {
            SearchBookActivity.start(context)
        }
        // commitAllowingStateLoss lets the replace go through even after the state is saved,
        // though such a transaction may then not be restored.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.frag_container, CategoryTabFragment.Companion.newInstance())
                .commitAllowingStateLoss()
    }

    override fun initData() {
        CommonUtils.asyncLoad(this, { SearchApi().getHotSearchWords() },
                { searchList ->
                    searchList?.let { list ->
                        val textList = arrayListOf<String>()
                        // Only the first three hot words are shown
                        for ((i, model) in list.withIndex()) {
                            // Indices 0, 1 and 2 pass, so a list of five words yields its first
                            // three and a list of two yields both.
                            if (i <= 2) {
                                textList.add(model.name)
                            }
                        }

                        val searchTextView: SwitchTextView = requireView().findViewById(R.id.search)
                        searchTextView.startSwitch(textList)
                    }
                })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
