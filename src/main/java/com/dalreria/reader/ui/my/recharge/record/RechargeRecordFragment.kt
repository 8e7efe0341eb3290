/*
 * Shows one deal type's records in a paged list and fetches each page by cursor rather than by
 * page number. fetchPage sends the id of the last record seen, onPageLoaded advances that id, and
 * a pull refresh resets it to 0 to start over.
 */
package com.dalreria.reader.ui.my.recharge.record

import android.os.Bundle
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import pager.PageLoader
import com.dalreria.android.ui.fetcher.page.PageModel
import com.dalreria.android.ui.fragment.AsyncLoadRecyclerListFragment
import app.recharge.api.RechargeApi
import com.dortadex.android.pocket.R

class RechargeRecordFragment : AsyncLoadRecyclerListFragment<RecordModel>() {

    @JvmField
    var dealType = "SPEND"
    /**
     * Cursor sent with each fetch; 0 is both its starting value and the value a pull refresh
     * restores.
     */
    private var lastId = 0
    private val api by lazy {
        RechargeApi()
    }

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    /**
     * One page is one fetch, which asks for 50 records.
     */
    override fun getPageSize(): Int {
        return 50
    }

    override fun getEmptyMessageId(): Int {
        return R.string.has_no_pay_record
    }

    override fun createAdapter(): BaseRecycleAdapter<RecordModel> {
        return RecordAdapter()
    }

    override fun createPageListener(): PageLoader<RecordModel> {
        return object : PageLoader<RecordModel>() {
            /**
             * The pageModel is never read, so which records come back depends only on dealType and
             * lastId.
             */
            override fun fetchPage(pageModel: PageModel): List<RecordModel> {
                val result = api.fetchDealRecords(dealType, lastId)
                return result
            }
        }
    }

    override fun onPullRefresh() {
        // The reset has to come before super so that the refresh's fetch is sent with 0 rather
        // than the old cursor.
        lastId = 0
        super.onPullRefresh()
    }

    override fun onPageLoaded(model: PageModel?, list: List<RecordModel>?) {
        super.onPageLoaded(model, list)
        list?.let {
            if (it.isNotEmpty()) {
                // An empty page leaves the cursor unchanged.
                lastId = it.last().id
            }
            it.forEach { item ->
                item.cost = dealType == "SPEND"
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let {
            // When arguments exist but lack this key, the default sets dealType back to SPEND and
            // replaces any value assigned to the field before onCreate.
            dealType = it.getString("extra|deal_type", "SPEND")
        }
    }
}
