/*
 * Tracks activities through weak references, so being listed never keeps one alive. Passing
 * finishOthers true first finishes every tracked activity that still exists and empties the list.
 * Collected references are pruned before the new activity is added.
 */
package app.main.common.base.util

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 记下需要一起关闭的页面；加入时可先关闭之前记下的页面
 */
class ActivityStackManager private constructor() {
    private val activities = ArrayList<WeakReference<Activity>>()

    fun addNeedFinishAllActivity(finishOthers: Boolean, activity: Activity) {
        if (finishOthers) {
            activities.forEach { it.get()?.finish() }
            activities.clear()
        }
        activities.removeAll { it.get() == null }
        activities.add(WeakReference(activity))
    }

    companion object {
        @JvmStatic
        val instance = ActivityStackManager()
    }
}
