package app.reader.page;

/**
 * 页面状态监听的标记接口
 */
public interface PageStateListener {
}
