/*
 * Parcelable chapter entry linking a chapter id to its book and to its position in that book.
 * Fields go into the Parcel in a fixed order that the Parcel constructor mirrors, with the boolean
 * l carried as a single byte.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalreria.android.ui.mvp.BaseModel;

public class BookChapterBean implements Parcelable, BaseModel {

    public static final long serialVersionUID = 56423411313L;

    public long id;
    public long bookId;
    public String title;//章名
    public int serial;//章节序号
    /**
     * Two getters, getL and isL, both return this flag.
     */
    public boolean l;

    public BookChapterBean(Parcel in) {
        id = in.readLong();
        bookId = in.readLong();
        title = in.readString();
        serial = in.readInt();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        l = in.readByte() != 0;
    }

    /**
     * Leaves the fields at 0, null and false for callers that set them afterwards.
     */
    public BookChapterBean() { }

    /**
     * Sets all five fields in one call.
     */
    public BookChapterBean(long id, long bookId, String title, int serial, boolean l) {
        this.id = id;
        this.bookId = bookId;
        this.title = title;
        this.serial = serial;
        this.l = l;
    }

    public long getBookId() {
        return bookId;
    }

    public long getId() {
        return id;
    }

    public boolean getL() {
        return l;
    }

    public int getSerial() {
        return serial;
    }

    public String getTitle() {
        return title;
    }

    public boolean isL() {
        return l;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setL(boolean l) {
        this.l = l;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Lists all five fields, with the title in single quotes, e.g. BookChapterBean{id=7,
        // bookId=3, title='Intro', serial=1, l=false}.
        return "BookChapterBean{"
                + "id="
                + id
                + ", bookId="
                + bookId
                + ", title='"
                + title
                + '\''
                + ", serial="
                + serial
                + ", l="
                + l
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is id, bookId, title, serial, then the flag as a byte; it must match the Parcel
        // constructor.
        dest.writeLong(id);
        dest.writeLong(bookId);
        dest.writeString(title);
        dest.writeInt(serial);
        dest.writeByte((byte) (l ? 1 : 0));
    }

    public static final Creator<BookChapterBean> CREATOR = new Creator() {
        @Override
        public BookChapterBean createFromParcel(Parcel source) {
            return new BookChapterBean(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new BookChapterBean[size];
        }
    };
}
