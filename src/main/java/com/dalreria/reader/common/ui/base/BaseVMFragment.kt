package com.dalreria.reader.common.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.log.LogUtils
import com.dalreria.android.ui.fragment.BaseFragment

/**
 * Fragment with a ViewModel of the class the subclass names. Once the view exists, the hooks run in
 * this order: observeErrors, initListener, initViews, initView, initData.
 */
abstract class BaseVMFragment<VM : BaseViewModel> : BaseFragment() {

    lateinit var viewModel: VM

    abstract fun getViewModelClass(): Class<VM>

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        observeErrors()
        initListener()
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
    }

    open fun initView() {
    }

    open fun initListener() {
    }

    open fun initData() {
    }

    /**
     * Subclasses add their observers after calling super; errors of the ViewModel are logged.
     */
    open fun observeErrors() {
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { LogUtils.debugWithThrowable(getFragmentName(), it) })
    }

    open fun clearViewCache() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
