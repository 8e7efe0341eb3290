/*
 * Runnable that reports a page start to the Baidu stat service, first applying service-wide
 * settings if the sessionStarted flag kept in StatWrapper is still false.
 */
package stat.baidu;

import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import app.util.CommonUtils;
import com.dalreria.android.core.config.AppConfig;

public final class StatPageStartTask implements Runnable {
    public final Context context;
    public final String pageName;

    public StatPageStartTask(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
    }

    @Override
    public void run() {
        Context c = this.context;
        // configure the stat service once, on the first page start
        if (!StatWrapper.sessionStarted) {
            // Setting the flag makes later page starts skip this block. The channel is set with
            // the application context from AppConfig, not with the task's own context.
            StatWrapper.sessionStarted = true;
            StatService.setSessionTimeOut(300);
            StatService.setSendLogStrategy(c, SendStrategyEnum.APP_START, 1, false);
            StatService.setAppChannel(AppConfig.getContext(), CommonUtils.getChannel(), true);
        }
        StatService.onPageStart(this.context, this.pageName);
    }
}
