/*
 * Finish callback for the sync dialog shown by MainActivity's logout handler. When syncing ends it
 * sends the same local shelf-change broadcast.
 */
package com.dalreria.reader.main

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.BookRecordSyncManager

class SyncFinishedShelfRefreshOnLogin : BookRecordSyncManager.FinishListener {
    override fun onFinish() {
        LocalBroadcastManager.getInstance(AppConfig.getContext())
                .sendBroadcast(Intent("com.dalreria.reader.ACTION_BOOK_SHELF_CHANGE"))
    }
}
