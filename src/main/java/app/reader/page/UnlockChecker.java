/*
 * Implementations answer canUnlockChapter for a chapter id and receive PageStatus changes through
 * onPageStatusChanged.
 */
package app.reader.page;

import com.dalreria.reader.lib.page.PageStatus;

/**
 * PageLoader 问询章节能否自动解锁、通知页面状态变化的对象
 */
public interface UnlockChecker {
    boolean canUnlockChapter(long chapterId);

    void onPageStatusChanged(PageStatus pageStatus);
}
