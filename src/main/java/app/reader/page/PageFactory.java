package app.reader.page;

/**
 * 页面渲染的工厂：PageLoader 用它生成封面、状态页和锁定页（实现见 ReaderPageFactory）
 */
public interface PageFactory {
}
