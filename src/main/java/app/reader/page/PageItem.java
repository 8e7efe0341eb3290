package app.reader.page;

import android.graphics.Canvas;

/**
 * 阅读页面项目接口
 * 定义了阅读页面中的基本显示单位
 */
public interface PageItem {

    /**
     * 获取位置
     * @return 位置
     */
    int getPosition();
    
    /**
     * 设置位置
     * 
     * @param position 位置
     */
    void setPosition(int position);

    /**
     * 绘制页面内容
     * 在指定的画布上绘制页面UI
     * 
     * @param canvas 绘制的画布
     * @param layout 页面布局参数
     */
    void draw(Canvas canvas, PageLayout layout);

    /**
     * 检查是否已加载内容
     * 
     * @return true表示已加载，false表示未加载
     */
    boolean isLoaded();

    /**
     * 获取时间
     * @return 时间
     */
    long getTime();
}
