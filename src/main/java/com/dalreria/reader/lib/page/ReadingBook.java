/*
 * Book record passed between components as a Parcelable: id, title, author, cover fields,
 * category, timestamps, a completion flag and the chapter list. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, with completed stored as one byte and
 * chapters as a typed list rebuilt through TxtChapter.CREATOR. The getters return the public
 * fields, and getId returns the same value as getBookId.
 */
package com.dalreria.reader.lib.page;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CommonUtils;

import java.util.List;

/**
 * 书籍实体，包括基本信息和章节列表
 */
public class ReadingBook implements Parcelable {
    /**
     * Returned by both getBookId and getId; getBookIdText hashes its decimal form.
     */
    public long bookId;                    //书本ID
    public String bookName;                //书名
    public String cover;                    //封面地址
    public String coverUrl;                //封面地址
    public String category;                //书籍分类
    /**
     * Stored as given: setChapters, getChapters and the constructor all share the caller's list
     * reference.
     */
    public List<TxtChapter> chapters;        //书籍目录
    public long startTime;                    //开始阅读时间
    public long updateTime;                //更新时间
    public boolean completed;                //是否为已读完
    public String author;


    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor
     * below.
     */
    public static final Creator<ReadingBook> CREATOR = new Creator<ReadingBook>() {
        @Override
        public ReadingBook createFromParcel(Parcel in) {
            return new ReadingBook (in);
        }

        @Override
        public ReadingBook[] newArray(int size) {
            return new ReadingBook[size];
        }
    };

    public long getBookId() {
        return bookId;
    }
    /**
     * Returns CommonUtils.md5 of the id's decimal text; for example, id 42 is hashed as the string
     * "42".
     */
    public String getBookIdText() {
        return CommonUtils.md5(String.valueOf(bookId));
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCategory() {
        return category;
    }

    public List<TxtChapter> getChapters() {
        return chapters;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Leaves every field at its default: null references, 0 and false.
     */
    public ReadingBook() {
    }

    public void setChapters(List<TxtChapter> chapters) {
        this.chapters = chapters;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getCover() {
        return cover;
    }

    /**
     * The parameter order differs from the field order: isCompleted comes before cover, author and
     * category, so arguments must follow this signature and not the field list.
     */
    public ReadingBook(long bookId, String bookName, List<TxtChapter> chapters, long startTime, long updateTime, boolean isCompleted, String cover, String author, String category, String coverUrl) {

        this.bookId = bookId;
        this.bookName = bookName;
        this.chapters = chapters;
        this.startTime = startTime;
        this.updateTime = updateTime;
        this.completed = isCompleted;
        this.author = author;
        this.cover = cover;
        this.category = category;
        this.coverUrl = coverUrl;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the parcel layout; author is written right after bookName although it is
     * declared last.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeLong (bookId);
        dest.writeString (bookName);
        dest.writeString (author);
        dest.writeString (cover);
        dest.writeString (category);
        dest.writeString (coverUrl);
        dest.writeLong (startTime);
        dest.writeLong (updateTime);
        dest.writeByte ((byte) (completed ? 1 : 0));
        // A null chapter list is written as a null marker, and createTypedArrayList then reads it
        // back as null.
        dest.writeTypedList (chapters);
    }

    /**
     * Must read in exactly the order writeToParcel wrote; any mismatch shifts every later field.
     */
    public ReadingBook(Parcel in) {
        bookId = in.readLong ();
        bookName = in.readString ();
        author = in.readString ();
        cover = in.readString ();
        category = in.readString ();
        coverUrl = in.readString ();
        startTime = in.readLong ();
        updateTime = in.readLong ();
        completed = in.readByte () != 0;
        chapters = in.createTypedArrayList (TxtChapter.CREATOR);
    }
}
