/*
 * Parcelable region record identified by its code. equals and hashCode use only code, so two Areas
 * with the same code match in sets and maps whatever their names. Areas travel as Intent extras
 * through writeToParcel and the Parcel constructor, which must write and read the fields in the
 * same order.
 */
package com.dalreria.android.core.selectcity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地区
 */
public class Area implements Parcelable {
    /** 行政区划代码 */
    public String code  = "110000";
    /** 名称 */
    public String name = "北京市";
    /** 拼音 */
    public String pinyin;
    /** 叶子节点，父节点还是子节点 */
    public boolean leaf ;
    /** 拼音首字母 */
    public String letter;
    /** 父节点code */
    public String parentCode;
    /** 当前是否选中 */
    public boolean checked;
    /** 热门城市 */
    public boolean hot;
    /** 备注 */
    public String remark;

    /**
     * Whole-country entry: code and parentCode are both 000000, it is marked leaf with letter "*",
     * and it is unchecked; hot and remark keep their defaults.
     */
    public static final Area NATIONWIDE = new Area("000000", "全国",  "quanguo", true, "*", "000000", false);

    /**
     * Reads the nine values in exactly the order writeToParcel writes them. Each boolean comes
     * back from a single byte, where 1 means true.
     */
    public Area(Parcel parcel) {
        this.code = parcel.readString();
        this.name = parcel.readString();
        this.pinyin = parcel.readString();
        this.leaf = parcel.readByte() == 1;
        this.letter = parcel.readString();
        this.parentCode = parcel.readString();
        this.checked = parcel.readByte() == 1;
        this.hot = parcel.readByte() == 1;
        this.remark = parcel.readString();
    }

    /**
     * Keeps the field defaults: code 110000 with its default name, and null or false for
     * everything else.
     */
    public Area() {}

    /**
     * pinyin, letter and parentCode stay null, and the booleans stay false.
     */
    public Area(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Sets every field except hot and remark, which stay false and null.
     */
    public Area(String code, String name, String pinyin, boolean leaf, String letter, String parentCode, boolean checked) {
        this.code = code;
        this.name = name;
        this.pinyin = pinyin;
        this.leaf = leaf;
        this.letter = letter;
        this.parentCode = parentCode;
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three booleans are written as bytes 1 or 0. A new field must go into this method and
        // into the Parcel constructor at the same position.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        dest.writeByte((byte) (this.leaf ? 1 : 0));
        dest.writeString(this.letter);
        dest.writeString(this.parentCode);
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeByte((byte) (this.hot ? 1 : 0));
        dest.writeString(this.remark);
    }

    /**
     * Used by the platform to rebuild single Areas and arrays of them from a Parcel.
     */
    public static final Creator<Area> CREATOR = new Creator<Area>() {
        public Area createFromParcel(Parcel parcel) {
            return new Area(parcel);
        }

        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public boolean isHot() {
        return this.hot;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getParentCode() {
        return this.parentCode;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && Area.class == obj.getClass()) {
            Area area = (Area) obj;
            return this.code.equals(area.code);
        } else {
            return false;
        }
    }

    public boolean isLeaf() {
        return this.leaf;
    }

    /**
     * Hashes code alone to stay consistent with equals, so code must not change while an Area sits
     * in a hash set or map.
     */
    public int hashCode() {
        return this.code.hashCode();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getLetter() {
        return this.letter;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

}
