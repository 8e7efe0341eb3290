/*
 * Chapter entry of a book holding file path, title, id, serial number, lock and reading flags, and
 * start and end offsets, passed between components as a Parcelable. Equality and hash code depend
 * only on chapterId, so two entries with the same id match in lists and sets even when their
 * titles or flags differ.
 */
package com.dalreria.reader.lib.page;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章章节实体
 */
public class TxtChapter implements Parcelable {
    public String filePath;            //章节文件路径
    public String title;                //章节名称
    public long chapterId;            //章节id
    public int serial;//章节序数
    public boolean locked;//加锁标志
    public boolean reading;//正在阅读标志
    /**
     * The two offsets have no setters or getters; they are assigned directly and still travel
     * through the parcel and toString.
     */
    public long startOffset;// 起始位置
    public long endOffset;// 结束位置


    public static final Creator<TxtChapter> CREATOR = new Creator<TxtChapter>() {
        @Override
        public TxtChapter createFromParcel(Parcel in) {
            return new TxtChapter (in);
        }

        @Override
        public TxtChapter[] newArray(int size) {
            return new TxtChapter[size];
        }
    };

    public long getChapterId() {
        return chapterId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    public TxtChapter() {
    }

    /**
     * Builds an entry holding only its id, which is all equals and hashCode compare.
     */
    public TxtChapter(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isReading() {
        return reading;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals a TxtChapter.
        if (o == null || TxtChapter.class != o.getClass ()) return false;
        TxtChapter that = (TxtChapter) o;
        return chapterId == that.chapterId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves, as Long.hashCode
        // does; for example, id 1 hashes to 1.
        return (int) (chapterId ^ (chapterId >>> 32));
    }

    @Override
    public String toString() {
        return "TxtChapter{" +
                "serial=" + serial +
                ", title='" + title + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", reading=" + reading +
                ", start=" + startOffset +
                ", end=" + endOffset +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString (filePath);
        dest.writeString (title);
        dest.writeLong (chapterId);
        dest.writeInt (serial);
        // Each flag is written as byte 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte (locked ? (byte) 1 : 0);
        dest.writeByte (reading ? (byte) 1 : 0);
        dest.writeLong (startOffset);
        dest.writeLong (endOffset);
    }

    /**
     * Reads in writeToParcel's order: two strings, a long, an int, two flag bytes, then the two
     * offsets.
     */
    public TxtChapter(Parcel in) {
        filePath = in.readString ();
        title = in.readString ();
        chapterId = in.readLong ();
        serial = in.readInt ();
        locked = in.readByte () != 0;
        reading = in.readByte () != 0;
        startOffset = in.readLong ();
        endOffset = in.readLong ();
    }
}
