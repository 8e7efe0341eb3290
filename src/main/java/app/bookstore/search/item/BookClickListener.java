/*
 * Forwards a click on a search result to the presenter's item-click function, passing the book
 * captured at construction; the function is fetched anew on each click.
 */
package app.bookstore.search.item;

import android.view.View;

import com.dalreria.reader.bean.BookBean;

public final class BookClickListener implements View.OnClickListener {
  public final BookBean book;
  public final SearchResultPresenter listener;

  @Override
  public void onClick(View view) {
    this.listener.getOnItemClick().invoke(this.book);
  }

  public BookClickListener(BookBean bookBean, SearchResultPresenter searchResultPresenter) {
    this.book = bookBean;
    this.listener = searchResultPresenter;
  }
}
