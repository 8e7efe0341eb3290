package com.dalreria.reader.common.ui.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.log.LogUtils
import com.dalreria.android.core.config.ShiwenActivity

/**
 * Activity with a ViewModel of the class the subclass names. onCreate sets the layout of
 * getLayoutId2 (none when 0), creates the ViewModel and calls observeErrors.
 */
abstract class BaseVMActivity<VM : BaseViewModel> : ShiwenActivity() {

    lateinit var viewModel: VM

    abstract fun getViewModelClass(): Class<VM>

    open fun getLayoutId2(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutId2() != 0) {
            setContentView(getLayoutId2())
        }
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        observeErrors()
    }

    open fun initListener() {
    }

    /**
     * Subclasses add their observers after calling super; errors of the ViewModel are logged.
     */
    open fun observeErrors() {
        viewModel.errorLiveData.observe(this, Observer { LogUtils.debugWithThrowable(getPageName(), it) })
    }
}
