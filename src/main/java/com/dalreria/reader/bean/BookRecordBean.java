/*
 * Parcelable and Serializable reading-progress record: which book, which chapter by id and serial,
 * how far into it, and when the client last changed it. The type field is a String rather than a
 * BookRecordType. The enum lists three actions: adding a record, adding to the shelf and removing
 * from the shelf. The Parcel constructor and writeToParcel share one field order.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BookRecordBean implements Parcelable, Serializable {

    /**
     * A fixed UID keeps Java-serialized records readable as long as the class shape stays
     * compatible.
     */
    public static final long serialVersionUID = -2323773554034481235L;

    public enum BookRecordType{
        ADD_RECORD,
        ADD_SHELF,
        REMOVE_SHELF;
    }

    public long id;//阅读记录id
    public long bookId;//书籍id
    public String type;//类型
    public long curChapterId;//当前阅读章节
    /**
     * Held as a long, in the same units as whatever writes it.
     */
    public long curChapterOffset;//当前阅读偏移量
    public int curChapterSerial;
    public long clientUpdateTime;//客户端更新时间

    /**
     * Reads in the order writeToParcel writes: id, bookId, type, chapter id, offset, serial,
     * update time.
     */
    public BookRecordBean(Parcel in) {
        id = in.readLong();
        bookId = in.readLong();
        type = in.readString();
        curChapterId = in.readLong();
        curChapterOffset = in.readLong();
        curChapterSerial = in.readInt();
        clientUpdateTime = in.readLong();
    }

    /**
     * Leaves id at 0; all other fields are set from the arguments.
     */
    public BookRecordBean(long bookId, String type, long curChapterId, long curChapterOffset, int curChapterSerial, long clientUpdateTime) {
        this.bookId = bookId;
        this.type = type;
        this.curChapterId = curChapterId;
        this.curChapterOffset = curChapterOffset;
        this.curChapterSerial = curChapterSerial;
        this.clientUpdateTime = clientUpdateTime;
    }

    /**
     * Same as the six-argument constructor, plus an explicit record id.
     */
    public BookRecordBean(long id, long bookId, String type, long curChapterId, long curChapterOffset, int curChapterSerial, long clientUpdateTime) {
        this.id = id;
        this.bookId = bookId;
        this.type = type;
        this.curChapterId = curChapterId;
        this.curChapterOffset = curChapterOffset;
        this.curChapterSerial = curChapterSerial;
        this.clientUpdateTime = clientUpdateTime;
    }

    /**
     * Leaves every field at its default for callers that fill it afterwards.
     */
    public BookRecordBean() { }

    public long getBookId() {
        return bookId;
    }

    public long getClientUpdateTime() {
        return clientUpdateTime;
    }

    public long getCurChapterId() {
        return curChapterId;
    }

    public long getCurChapterOffset() {
        return curChapterOffset;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getCurChapterSerial() {
        return curChapterSerial;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setClientUpdateTime(long clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }

    public void setCurChapterOffset(long curChapterOffset) {
        this.curChapterOffset = curChapterOffset;
    }

    public void setCurChapterId(long curChapterId) {
        this.curChapterId = curChapterId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCurChapterSerial(int curChapterSerial) {
        this.curChapterSerial = curChapterSerial;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor.
        dest.writeLong(id);
        dest.writeLong(bookId);
        dest.writeString(type);
        dest.writeLong(curChapterId);
        dest.writeLong(curChapterOffset);
        dest.writeInt(curChapterSerial);
        dest.writeLong(clientUpdateTime);
    }

    /**
     * Raw Creator: createFromParcel delegates to the Parcel constructor and newArray returns a
     * BookRecordBean array.
     */
    public static final Creator<BookRecordBean> CREATOR = new Creator() {
        @Override
        public BookRecordBean createFromParcel(Parcel source) {
            return new BookRecordBean(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new BookRecordBean[size];
        }
    };
}
