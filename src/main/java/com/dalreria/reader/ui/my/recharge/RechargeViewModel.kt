/*
 * Runs three independent RechargeApi calls inside AppConfig.execute and posts each result to its
 * own LiveData: the coin balance, the recharge amount options and a recharge order. postValue may
 * be called from any thread and delivers to observers on the main thread. Whatever the api
 * returns, null included, is posted unchanged.
 */
package com.dalreria.reader.ui.my.recharge

import androidx.lifecycle.MutableLiveData
import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.common.ui.base.BaseViewModel
import com.dalreria.reader.ui.my.recharge.bean.RechargeAmountBean
import com.dalreria.reader.ui.my.recharge.bean.RechargeResultBean
import com.dalreria.reader.ui.my.recharge.bean.UserBookCoinBean
import app.recharge.api.RechargeApi

class RechargeViewModel : BaseViewModel() {
    private val api by lazy {
        RechargeApi()
    }
    val amounts = MutableLiveData<List<RechargeAmountBean>>()
    val userCoin = MutableLiveData<UserBookCoinBean>()
    val rechargeResult = MutableLiveData<RechargeResultBean>()

    fun loadUserCoin() {
        AppConfig.execute {
            userCoin.postValue(api.fetchUserBookCoin())
        }
    }

    fun loadAmounts() {
        AppConfig.execute {
            amounts.postValue(api.fetchRechargeAmounts())
        }
    }

    fun recharge(planId: String, payType: String) {
        AppConfig.execute {
            rechargeResult.postValue(api.requestRecharge(planId, payType))
        }
    }
}
