/*
 * Implements ARouter's ISyringe for SearchBookActivity: inject looks up the SerializationService,
 * then copies the "searchKey" string extra from the activity's intent into its searchKey field; a
 * target of any other type makes the cast throw.
 */
package com.dalreria.reader.ui.bookstore.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchBookActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val targetActivity = target as SearchBookActivity
        targetActivity.searchKey =
            targetActivity.intent.getStringExtra("searchKey")
    }
}
