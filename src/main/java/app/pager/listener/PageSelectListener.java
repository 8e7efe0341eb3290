/*
 * Notified with the index of the page that became selected.
 */
package app.pager.listener;

public interface PageSelectListener {

    void onPageSelected(int position);

}
