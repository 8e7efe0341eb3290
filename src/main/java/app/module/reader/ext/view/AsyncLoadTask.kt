package app.module.reader.ext.view

import android.app.Dialog
import androidx.fragment.app.Fragment
import app.log.LogUtils
import app.util.ToastUtils

/**
 * Runs background off the main thread, then hands its result (null when it failed) to foreground on
 * the main thread while the fragment is still added, and dismisses the loading dialog.
 */
class AsyncLoadTask<T>(
    private val fragment: Fragment,
    private val background: () -> T,
    private val foreground: (T?) -> Unit,
    private val dialog: Dialog?
) : Runnable {
    override fun run() {
        val result = try {
            background()
        } catch (e: Exception) {
            LogUtils.debugWithThrowable("AsyncLoadTask", e)
            null
        }
        ToastUtils.mainHandler.post {
            dialog?.dismiss()
            if (fragment.isAdded) {
                foreground(result)
            }
        }
    }
}
