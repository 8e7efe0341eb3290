/*
 * Parcelable book record, also held inside BookDetailBean. Identity is the numeric id alone:
 * equals and hashCode ignore every other field. So two instances with the same id but different
 * titles or timestamps count as one book in sets and maps. A Parcel carries no field names, so the
 * Parcel constructor and writeToParcel must keep the same field order and types. A new field must
 * go at the same position in both. The Status enum is derived from the finish string.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalreria.reader.common.model.MultiTypeItemModel;

import java.util.List;
import java.util.Objects;

public class BookBean implements Parcelable, MultiTypeItemModel {

    public static final long serialVersionUID = -2127549200089057240L;

    public long id;
    public String author;
    public long authorId;
    public long bookCategoryId;
    public int chapterLength;
    public int contentLength;
    public String coverUrl;
    /**
     * Read by getBookStatus, where only the exact string FINISHED counts as finished.
     */
    public String finish;
    public String intro;
    public int level;
    public String name;
    public float score;
    public String addShelfSource;//添加到书架来源
    public String contentProviderCnName;//内容提供商
    public long createTime;
    public long updateTime;//作品更新时间
    public long contentUpdateTime;//内容更新时间
    public long recordUpdateTime;//阅读记录更新时间
    public int readCount;
    public String lastChapterTitle;
    public List<String> tagNameList;
    /**
     * Sent as a nested Parcelable and read back with CategoryBean's class loader.
     */
    public CategoryBean bookCategory;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch shifts every later
     * read.
     */
    public BookBean(Parcel in) {
        id = in.readLong();
        author = in.readString();
        authorId = in.readLong();
        bookCategoryId = in.readLong();
        chapterLength = in.readInt();
        contentLength = in.readInt();
        coverUrl = in.readString();
        finish = in.readString();
        intro = in.readString();
        level = in.readInt();
        name = in.readString();
        score = in.readFloat();
        addShelfSource = in.readString();
        contentProviderCnName = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        contentUpdateTime = in.readLong();
        recordUpdateTime = in.readLong();
        readCount = in.readInt();
        lastChapterTitle = in.readString();
        // Pairs with writeStringList in writeToParcel, giving a new ArrayList of the written
        // strings.
        tagNameList = in.createStringArrayList();
        bookCategory = in.readParcelable(CategoryBean.class.getClassLoader());
    }

    /**
     * Leaves every field at its default, for code that fills the object through setters or direct
     * field access.
     */
    public BookBean() { }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a subclass instance never equals a BookBean even with the
        // same id.
        if (o == null || BookBean.class != o.getClass()) return false;

        BookBean bookBean = (BookBean) o;

        return id == bookBean.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its halves, the same formula as
        // Long.hashCode. For example, id 4294967297 (2^32 + 1) XOR 1 is 2^32, whose low 32 bits
        // give hash 0.
        return (int) (id ^ (id >>> 32));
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

    public CategoryBean getBookCategory() {
        return bookCategory;
    }

    public long getBookCategoryId() {
        return bookCategoryId;
    }

    public Status getBookStatus() {
        // Objects.equals handles null, so a null finish maps to PUBLISHING, like any string other
        // than FINISHED.
        return Objects.equals(Status.FINISHED.name(), finish) ? Status.FINISHED : Status.PUBLISHING;
    }

    public int getChapterLength() {
        return chapterLength;
    }

    public int getContentLength() {
        return contentLength;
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

    public long getCreateTime() {
        return createTime;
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

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getReadCount() {
        return readCount;
    }

    public long getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public float getScore() {
        return score;
    }

    public List<String> getTagNameList() {
        return tagNameList;
    }

    public long getUpdateTime() {
        return updateTime;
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

    public void setBookCategory(CategoryBean bookCategory) {
        this.bookCategory = bookCategory;
    }

    public void setBookCategoryId(long bookCategoryId) {
        this.bookCategoryId = bookCategoryId;
    }

    public void setChapterLength(int chapterLength) {
        this.chapterLength = chapterLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setRecordUpdateTime(long recordUpdateTime) {
        this.recordUpdateTime = recordUpdateTime;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTagNameList(List<String> tagNameList) {
        this.tagNameList = tagNameList;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int getItemType() {
        // Same fixed value, -1, for every instance.
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(author);
        dest.writeLong(authorId);
        dest.writeLong(bookCategoryId);
        dest.writeInt(chapterLength);
        dest.writeInt(contentLength);
        dest.writeString(coverUrl);
        dest.writeString(finish);
        dest.writeString(intro);
        dest.writeInt(level);
        dest.writeString(name);
        dest.writeFloat(score);
        dest.writeString(addShelfSource);
        dest.writeString(contentProviderCnName);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeLong(contentUpdateTime);
        dest.writeLong(recordUpdateTime);
        dest.writeInt(readCount);
        dest.writeString(lastChapterTitle);
        dest.writeStringList(tagNameList);
        // Written as a nested Parcelable, so a null category comes back as null.
        dest.writeParcelable(bookCategory, flags);
    }

    /**
     * Raw Creator: createFromParcel delegates to the Parcel constructor and newArray returns a
     * BookBean array.
     */
    public static final Creator<BookBean> CREATOR = new Creator() {
        @Override
        public BookBean createFromParcel(Parcel in) {
            return new BookBean(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new BookBean[size];
        }
    };

    /**
     * Publication state; statusName holds each state's display label.
     */
    public enum Status {
        PUBLISHING("连载"),
        FINISHED("完结");

        public String statusName;

        Status(String statusName) {
            this.statusName = statusName;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
