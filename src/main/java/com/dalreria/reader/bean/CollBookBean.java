/*
 * Combines one book's fields with one reader's progress on it into a single shelf list item that
 * can be passed between Android components as a Parcelable. fromBookBean fills it from a BookBean
 * plus an optional CustomerBookBean; the Parcel constructor and writeToParcel must read and write
 * the same fields in the same order. Identity in equals and hashCode rests on id alone, so two
 * copies of one book with different progress compare equal. getBookStatus, isRecommend and
 * needUpdate derive their answers from the stored finish text, addShelfSource text and timestamps.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;

import java.util.Objects;

/**
 * Reported to the multi-type list through getItemType as a shelf book row.
 */
public class CollBookBean implements Parcelable, MultiTypeItemModel {

    /**
     * 书籍的连载状态
     */
    public enum Status {
        /**
         * getBookStatus matches finish only against FINISHED's text, so a finish value equal to
         * neither constant's text, or null, reads as PUBLISHING.
         */
        PUBLISHING("连载"), FINISHED("完结");

        /**
         * The text that getBookStatus compares against the finish field.
         */
        public String statusName;

        Status(String statusName) {
            this.statusName = statusName;
        }

        public String getStatusName() {
            return statusName;
        }
    }

    /**
     * Of these constants only SYSTEM is read in this class: isRecommend compares its name() with
     * addShelfSource, so the stored source must be exactly "SYSTEM" for a match.
     */
    public enum BookSource {
        SELF,
        SYSTEM
    }

    //book基本属性
    public long id;
    public String author;
    public long authorId;
    public long bookCategoryId;
    public int chapterLength;
    public String coverUrl;
    /**
     * Holds status text rather than a flag; getBookStatus turns it into a Status.
     */
    public String finish;
    public String intro;
    public String name;
    public float score;
    public String addShelfSource;
    public String contentProviderCnName;
    /**
     * shelfUpdateTime and contentUpdateTime are compared by needUpdate, so both must use the same
     * time unit.
     */
    public long shelfUpdateTime;
    public long contentUpdateTime;
    public long recordUpdateTime;

    //customerBook属性
    public boolean onShelf;
    public boolean onRecord;
    public long curChapterId;
    public long curChapterOffset;
    public int curChapterSerial;

    //其它属性
    /**
     * 最新一章标题
     */
    public String lastChapterTitle;
    /**
     * 是否选中
     */
    public boolean isChecked;

    /**
     * Sets every field except isChecked, which keeps its default of false.
     */
    public CollBookBean(long id, String author, long authorId, long bookCategoryId, int chapterLength, String coverUrl, String finish, String intro, String name, float score, String addShelfSource, String contentProviderCnName, long shelfUpdateTime, long contentUpdateTime, long recordUpdateTime, boolean onShelf, boolean onRecord, long curChapterId, long curChapterOffset, int curChapterSerial, String lastChapterTitle) {
        this.id = id;
        this.author = author;
        this.authorId = authorId;
        this.bookCategoryId = bookCategoryId;
        this.chapterLength = chapterLength;
        this.coverUrl = coverUrl;
        this.finish = finish;
        this.intro = intro;
        this.name = name;
        this.score = score;
        this.addShelfSource = addShelfSource;
        this.contentProviderCnName = contentProviderCnName;
        this.shelfUpdateTime = shelfUpdateTime;
        this.contentUpdateTime = contentUpdateTime;
        this.recordUpdateTime = recordUpdateTime;
        this.onShelf = onShelf;
        this.onRecord = onRecord;
        this.curChapterId = curChapterId;
        this.curChapterOffset = curChapterOffset;
        this.curChapterSerial = curChapterSerial;
        this.lastChapterTitle = lastChapterTitle;
    }

    /**
     * Leaves every field at its default (0, false or null); fromBookBean starts from here and
     * fills only what it copies.
     */
    public CollBookBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving, adding or removing one read shifts
     * every later field. Booleans come back from single bytes, with any nonzero byte meaning true.
     */
    public CollBookBean(Parcel parcel) {
        this.id = parcel.readLong();
        this.author = parcel.readString();
        this.authorId = parcel.readLong();
        this.bookCategoryId = parcel.readLong();
        this.chapterLength = parcel.readInt();
        this.coverUrl = parcel.readString();
        this.finish = parcel.readString();
        this.intro = parcel.readString();
        this.name = parcel.readString();
        this.score = parcel.readFloat();
        this.addShelfSource = parcel.readString();
        this.contentProviderCnName = parcel.readString();
        this.shelfUpdateTime = parcel.readLong();
        this.contentUpdateTime = parcel.readLong();
        this.recordUpdateTime = parcel.readLong();
        this.onShelf = parcel.readByte() != 0;
        this.onRecord = parcel.readByte() != 0;
        this.curChapterId = parcel.readLong();
        this.curChapterOffset = parcel.readLong();
        this.curChapterSerial = parcel.readInt();
        this.lastChapterTitle = parcel.readString();
        this.isChecked = parcel.readByte() != 0;
    }

    @Override
    public int getItemType() {
        // Returns the enum ordinal, so reordering the ItemType constants changes the number every
        // shelf item reports.
        return ItemType.SHELF_BOOK.ordinal();
    }

    /**
     * bookBean must be non-null, since its getters are called unconditionally. When customerBook
     * is null, the reading position stays 0, both flags stay false and shelfUpdateTime stays 0, so
     * needUpdate is true whenever contentUpdateTime is above 0. intro is not copied and stays
     * null.
     */
    public static CollBookBean fromBookBean(BookBean bookBean, CustomerBookBean customerBook) {
        CollBookBean collBook = new CollBookBean();
        collBook.name = bookBean.getName();
        collBook.id = bookBean.getId();
        collBook.author = bookBean.getAuthor();
        collBook.coverUrl = bookBean.getCoverUrl();
        collBook.chapterLength = bookBean.getChapterLength();
        collBook.lastChapterTitle = bookBean.getLastChapterTitle();
        collBook.finish=bookBean.getFinish();
        collBook.contentUpdateTime=bookBean.getContentUpdateTime();
        collBook.recordUpdateTime=bookBean.getRecordUpdateTime();
        collBook.contentProviderCnName=bookBean.getContentProviderCnName();
        collBook.addShelfSource=bookBean.getAddShelfSource();
        collBook.authorId=bookBean.getAuthorId();
        collBook.bookCategoryId=bookBean.getBookCategoryId();
        collBook.score=bookBean.getScore();
        // The reader's values are applied after the book's, so they take precedence. For example,
        // a book source of "SYSTEM" with a reader source of "SELF" ends as "SELF", and isRecommend
        // then returns false.
        if (customerBook != null) {
            collBook.curChapterId = customerBook.getCurChapterId();
            collBook.curChapterOffset = customerBook.getCurChapterOffset();
            collBook.curChapterSerial = customerBook.getCurChapterSerial();
            collBook.setOnShelf(customerBook.isOnShelf());
            collBook.setOnRecord(customerBook.isOnRecord());
            collBook.shelfUpdateTime=customerBook.getShelfUpdateTime();
            // Overwrites the recordUpdateTime and addShelfSource copied from bookBean.
            collBook.recordUpdateTime=customerBook.getRecordUpdateTime();
            collBook.addShelfSource=customerBook.getAddShelfSource();
        }

        return collBook;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves. For example, id
        // 0x1_00000002 gives 1 ^ 2 = 3. It uses only id, which keeps it consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class, so an instance of any subclass is never equal to a
        // CollBookBean, and equality stays symmetric.
        if (CollBookBean.class != obj.getClass()) {
            return false;
        }
        CollBookBean b = (CollBookBean) obj;
        // Only id is compared, so hash-based collections and list lookups treat all copies of one
        // book as the same item, whatever their progress or flags.
        return id == b.id;
    }

    public String getAddShelfSource() {
        return addShelfSource;
    }

    public String getAuthor() {
        return author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public long getBookCategoryId() {
        return bookCategoryId;
    }

    /**
     * Example: finish null, or any text other than FINISHED's statusName, returns PUBLISHING.
     */
    public Status getBookStatus() {
        if (Objects.equals(Status.FINISHED.statusName, finish))
            return Status.FINISHED;
        return Status.PUBLISHING;
    }

    public int getChapterLength() {
        return chapterLength;
    }

    public String getContentProviderCnName() {
        return contentProviderCnName;
    }

    public long getContentUpdateTime() {
        return contentUpdateTime;
    }

    public String getCoverUrl() {
        return coverUrl;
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

    public String getFinish() {
        return finish;
    }

    public long getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getLastChapterTitle() {
        return lastChapterTitle;
    }

    public String getName() {
        return name;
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

    public float getScore() {
        return score;
    }

    public long getShelfUpdateTime() {
        return shelfUpdateTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isOnRecord() {
        return onRecord;
    }

    public boolean isOnShelf() {
        return onShelf;
    }

    /**
     * 是否是推荐书籍
     * @return 如果来源是系统 则返回true
     */
    public boolean isRecommend() {
        // Objects.equals tolerates a null addShelfSource, which gives false.
        return Objects.equals(BookSource.SYSTEM.name(), addShelfSource);
    }

    /**
     * 判断书籍是否需要更新
     */
    public boolean needUpdate() {
        // Strictly greater: equal timestamps mean no update. Example: contentUpdateTime 200 with
        // shelfUpdateTime 100 gives true, and 100 with 100 gives false.
        return contentUpdateTime > shelfUpdateTime;
    }

    public void setAddShelfSource(String addShelfSource) {
        this.addShelfSource = addShelfSource;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setBookCategoryId(long bookCategoryId) {
        this.bookCategoryId = bookCategoryId;
    }

    public void setChapterLength(int chapterLength) {
        this.chapterLength = chapterLength;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setContentProviderCnName(String contentProviderCnName) {
        this.contentProviderCnName = contentProviderCnName;
    }

    public void setContentUpdateTime(long contentUpdateTime) {
        this.contentUpdateTime = contentUpdateTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLastChapterTitle(String lastChapterTitle) {
        this.lastChapterTitle = lastChapterTitle;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setScore(float score) {
        this.score = score;
    }

    public void setShelfUpdateTime(long shelfUpdateTime) {
        this.shelfUpdateTime = shelfUpdateTime;
    }

    public static final long serialVersionUID = 2048641539741109245L;

    /**
     * Android finds this factory by the field name CREATOR when unparceling; it hands the parcel
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<CollBookBean> CREATOR = new Parcelable.Creator<CollBookBean>() {
        @Override
        public CollBookBean createFromParcel(Parcel in) {
            return new CollBookBean(in);
        }

        @Override
        public CollBookBean[] newArray(int size) {
            return new CollBookBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the written contents include no file descriptors.
        return 0;
    }

    /**
     * The flags argument is ignored. Write order must mirror the Parcel constructor field for
     * field, and isChecked goes last.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.author);
        parcel.writeLong(this.authorId);
        parcel.writeLong(this.bookCategoryId);
        parcel.writeInt(this.chapterLength);
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.finish);
        parcel.writeString(this.intro);
        parcel.writeString(this.name);
        parcel.writeFloat(this.score);
        parcel.writeString(this.addShelfSource);
        parcel.writeString(this.contentProviderCnName);
        parcel.writeLong(this.shelfUpdateTime);
        parcel.writeLong(this.contentUpdateTime);
        parcel.writeLong(this.recordUpdateTime);
        // Each boolean takes one byte, 1 or 0, which the constructor reads back as nonzero or
        // zero.
        parcel.writeByte(this.onShelf ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.onRecord ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.curChapterId);
        parcel.writeLong(this.curChapterOffset);
        parcel.writeInt(this.curChapterSerial);
        parcel.writeString(this.lastChapterTitle);
        parcel.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }
}
