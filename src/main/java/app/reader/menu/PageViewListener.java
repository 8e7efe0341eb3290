/*
 * Ties a page-touch listener to a reader activity; the class stores the activity and declares no
 * methods of its own.
 */
package app.reader.menu;

import com.dalreria.reader.lib.page.PageView;
import com.dalreria.reader.lib.ui.reader.BaseReaderActivity;

public final class PageViewListener implements PageView.PageTouchListener {
    public final BaseReaderActivity activity;

    public PageViewListener(BaseReaderActivity activity) {
        super();
        this.activity = activity;
    }
}
