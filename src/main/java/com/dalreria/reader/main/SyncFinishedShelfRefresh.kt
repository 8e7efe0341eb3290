/*
 * Finish callback for the sync dialog shown after a login. When syncing ends it sends a local
 * shelf-change broadcast on the app context.
 */
package com.dalreria.reader.main

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.BookRecordSyncManager

class SyncFinishedShelfRefresh : BookRecordSyncManager.FinishListener {
    override fun onFinish() {
        LocalBroadcastManager.getInstance(AppConfig.getContext())
                .sendBroadcast(Intent("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"))
    }
}
