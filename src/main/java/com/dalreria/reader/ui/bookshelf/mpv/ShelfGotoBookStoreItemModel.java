/*
 * A list row model that takes the reader to the book store; its item type is the ordinal of
 * BUTTON_GOTO_BOOK_STORE, and one flag says whether the no-data image is shown.
 */
package com.dalreria.reader.ui.bookshelf.mpv;

import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;

public class ShelfGotoBookStoreItemModel implements MultiTypeItemModel  {
    /**
     * Defaults to false until set.
     */
    public boolean showNoDataImage;

    @Override
    public int getItemType() {
        return ItemType.BUTTON_GOTO_BOOK_STORE.ordinal();
    }

    public boolean isShowNoDataImage() {
        return showNoDataImage;
    }

    public void setShowNoDataImage(boolean showNoDataImage) {
        this.showNoDataImage = showNoDataImage;
    }
}
