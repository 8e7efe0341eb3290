/*
 * Parcelable and Serializable book category with name, alias, description, image, sort order and
 * parent id. It travels inside BookBean as a nested Parcelable, so its own write and read order
 * must stay in step. Unlike BookBean, the order starts with alias, not id. Ids here are int, while
 * BookBean stores its category id as long.
 */
package com.dalreria.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CategoryBean implements Parcelable, Serializable {

    public static final long serialVersionUID = 7951623217529964572L;
    public String alias;
    public String description;
    public int id;
    public String imgUrl;
    public String name;
    public int order;
    public int parentId;

    /**
     * Reads alias first, matching writeToParcel; id is the third value.
     */
    public CategoryBean(Parcel in) {
        alias = in.readString();
        description = in.readString();
        id = in.readInt();
        imgUrl = in.readString();
        name = in.readString();
        order = in.readInt();
        parentId = in.readInt();
    }

    /**
     * Leaves fields at null and 0 for callers that fill them afterwards.
     */
    public CategoryBean() { }

    public String getAlias() {
        return alias;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getParentId() {
        return parentId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: alias, description, id, imgUrl, name, order, parentId.
        dest.writeString(alias);
        dest.writeString(description);
        dest.writeInt(id);
        dest.writeString(imgUrl);
        dest.writeString(name);
        dest.writeInt(order);
        dest.writeInt(parentId);
    }

    /**
     * BookBean's readParcelable finds this CREATOR field by name on CategoryBean to rebuild the
     * nested category.
     */
    public static final Creator<CategoryBean> CREATOR = new Creator() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
