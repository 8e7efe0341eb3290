/*
 * Runnable that reports the end of a page view for the stored context and page name to the Baidu
 * stat service; it writes no log line.
 */
package stat.baidu;

import android.content.Context;

import com.baidu.mobstat.StatService;

public final class StatPageEndTask implements Runnable {
    public final Context context;
    public final String pageName;

    public StatPageEndTask(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
    }

    @Override
    public void run() {
        StatService.onPageEnd(this.context, this.pageName);
    }
}
