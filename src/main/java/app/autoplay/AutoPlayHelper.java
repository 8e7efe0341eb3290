/*
 * Advances a CommonViewPager on a timer. start posts a what-0 message after interval milliseconds,
 * and AutoPlayHandler moves to the next page and re-arms the timer through stop then start.
 * pageChangeListener stops play on every scroll-state change and restarts it only at idle, so a
 * drag pauses play until the pager settles. The running flag is guarded by the synchronized start
 * and stop, and the handler checks it so that a message already queued does nothing after stop.
 */
package app.autoplay;

import android.os.Handler;
import android.os.Message;

import androidx.viewpager.widget.ViewPager;

import com.dalreria.android.ui.widget.CommonViewPager;
import com.dalreria.android.ui.widget.loop.LoopPagerContainer;

import java.lang.ref.WeakReference;

public class AutoPlayHelper {

    public CommonViewPager viewPager;
    public boolean running;
    public LoopPagerContainer.Mode mode;
    /**
     * Delay in milliseconds between pages; a change takes effect at the next start.
     */
    public int interval;
    public AutoPlayHandler handler;

    public AutoPlayHelper(CommonViewPager viewPager, LoopPagerContainer.Mode mode) {
        this.viewPager = viewPager;
        this.mode = mode;
        this.interval = 3000;
        this.handler = new AutoPlayHandler(this);
        this.running = false;
        // pageChangeListener is already set here because field initializers run before the
        // constructor body.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 开始
     */
    public final synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        Message message = handler.obtainMessage(0);
        handler.sendMessageDelayed(message, interval);
    }

    /**
     * 停止
     */
    public final synchronized void stop() {
        running = false;
        handler.removeMessages(0);
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the helper; the weak reference lets a queued message wait without keeping the helper
     * alive.
     */
    public static class AutoPlayHandler extends Handler {

        public WeakReference<AutoPlayHelper> host;

        public AutoPlayHandler(AutoPlayHelper host) {
            this.host = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoPlayHelper helper = host.get();
            if (helper == null || !helper.running) {
                return;
            }
            int action = helper.viewPager.getCurrentItem();
            if (helper.mode == LoopPagerContainer.Mode.LOOP) {
                helper.viewPager.setCurrentItem(action + 1);
            } else {
                // Non-loop modes wrap at the last index: with 4 pages, item 3 goes to 0 and item 1
                // goes to 2.
                if (action >= helper.viewPager.getAdapter().getCount() - 1) {
                    helper.viewPager.setCurrentItem(0);
                } else {
                    helper.viewPager.setCurrentItem(action + 1);
                }
            }
            // 重新开始计时；发生滚动时，滚动状态回调会再次重新开始计时
            helper.stop();
            helper.start();
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            stop();
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                start();
            }
        }
    };
}
