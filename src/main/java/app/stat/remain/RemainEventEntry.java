/*
 * Describes one retention rule: the preferences key holding its last-seen date, the largest day
 * gap still reported, the match arguments, and the "group_event_groupLength" strings that select
 * it.
 */
package app.stat.remain;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 埋点内容
 */
public class RemainEventEntry {

    /**
     * 本地存储用，保存这个事件的最后一次发生时间
     */
    public String key;

    /**
     * 事件发生多少天不使用这个app的时候，作为统计，最大是maxCount。
     */
    public int maxCount;

    /**
     * 命中的条件
     */
    public List<Object> args;

    /**
     * groupId_eventId_groupID的长度字符串
     */
    public Set<String> keys = new HashSet<>();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RemainEventEntry)) {
            return false;
        }
        RemainEventEntry that = (RemainEventEntry) o;
        // Equality ignores the keys set; key and args must be non-null here.
        return this.key.equals(that.key)
                && this.maxCount == that.maxCount
                && this.args.equals(that.args);
    }
}
