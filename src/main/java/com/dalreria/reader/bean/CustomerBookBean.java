/*
 * Holds one reader's state for one book: the shelf and record flags, the chapter id, offset and
 * serial of the reading position, the source text, the owning customer id and three timestamps. It
 * moves between components as a Parcelable, whose constructor and writeToParcel share their own
 * field order. equals and hashCode depend on bookId alone. CollBookBean.fromBookBean reads these
 * values through the getters.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalreria.android.ui.mvp.BaseModel;

public class CustomerBookBean implements Parcelable, BaseModel {

    public CustomerBookBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, which differs from CollBookBean's order, so
     * parcels of the two classes are not interchangeable.
     */
    public CustomerBookBean(Parcel in) {
        this.bookId = in.readLong();
        this.addShelfSource = in.readString();
        this.curChapterId = in.readLong();
        this.curChapterOffset = in.readLong();
        this.curChapterSerial = in.readInt();
        // onRecord is read before onShelf, mirroring the byte order in writeToParcel; a nonzero
        // byte means true.
        this.onRecord = in.readByte() != 0;
        this.onShelf = in.readByte() != 0;
        this.recordUpdateTime = in.readLong();
        this.createTime = in.readLong();
        this.customerId = in.readLong();
        this.shelfUpdateTime = in.readLong();
    }

    /**
     * The sole identity key for equals and hashCode.
     */
    public long bookId;
    public String addShelfSource;
    public long curChapterId;
    public long curChapterOffset;
    public int curChapterSerial;
    public boolean onRecord;
    public boolean onShelf;
    public long recordUpdateTime;
    public long createTime;
    /**
     * Not part of identity: records from two customers for the same bookId compare equal.
     */
    public long customerId;
    public long shelfUpdateTime;

    @Override
    public int hashCode() {
        // XOR of the high and low 32 bits of bookId; for example, bookId 5 hashes to 5.
        return (int) (bookId ^ (bookId >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals this one.
        if (CustomerBookBean.class != obj.getClass()) {
            return false;
        }
        CustomerBookBean b = (CustomerBookBean) obj;
        return bookId == b.bookId;
    }

    public String getAddShelfSource() {
        return addShelfSource;
    }

    public long getBookId() {
        return bookId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCurChapterId() {
        return curChapterId;
    }

    public long getCurChapterOffset() {
        return curChapterOffset;
    }

    public int getCurChapterSerial() {
        return curChapterSerial;
    }

    public long getCustomerId() {
        return customerId;
    }

    public boolean getOnRecord() {
        return onRecord;
    }

    public boolean getOnShelf() {
        return onShelf;
    }

    public long getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public long getShelfUpdateTime() {
        return shelfUpdateTime;
    }

    public boolean isOnRecord() {
        return onRecord;
    }

    public boolean isOnShelf() {
        return onShelf;
    }

    public void setAddShelfSource(String addShelfSource) {
        this.addShelfSource = addShelfSource;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurChapterId(long curChapterId) {
        this.curChapterId = curChapterId;
    }

    public void setCurChapterOffset(long curChapterOffset) {
        this.curChapterOffset = curChapterOffset;
    }

    public void setCurChapterSerial(int curChapterSerial) {
        this.curChapterSerial = curChapterSerial;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setOnRecord(boolean onRecord) {
        this.onRecord = onRecord;
    }

    public void setOnShelf(boolean onShelf) {
        this.onShelf = onShelf;
    }

    public void setRecordUpdateTime(long recordUpdateTime) {
        this.recordUpdateTime = recordUpdateTime;
    }

    public void setShelfUpdateTime(long shelfUpdateTime) {
        this.shelfUpdateTime = shelfUpdateTime;
    }

    public static final long serialVersionUID = -1274826393037729382L;

    /**
     * Looked up by name when unparceling and delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CustomerBookBean> CREATOR = new Parcelable.Creator<CustomerBookBean>() {
        @Override
        public CustomerBookBean createFromParcel(Parcel in) {
            return new CustomerBookBean(in);
        }

        @Override
        public CustomerBookBean[] newArray(int size) {
            return new CustomerBookBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused; each write must stay aligned with the matching read in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.bookId);
        parcel.writeString(this.addShelfSource);
        parcel.writeLong(this.curChapterId);
        parcel.writeLong(this.curChapterOffset);
        parcel.writeInt(this.curChapterSerial);
        // Booleans are stored as one byte each, 1 or 0.
        parcel.writeByte((byte) (this.onRecord ? 1 : 0));
        parcel.writeByte((byte) (this.onShelf ? 1 : 0));
        parcel.writeLong(this.recordUpdateTime);
        parcel.writeLong(this.createTime);
        parcel.writeLong(this.customerId);
        parcel.writeLong(this.shelfUpdateTime);
    }
}
