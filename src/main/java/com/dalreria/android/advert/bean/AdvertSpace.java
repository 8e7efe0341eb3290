/*
 * Holds an advert space as plain serializable data: a space id and its list of adverts. Each
 * advert carries display text, a time window, an ordering number, a nested ContentBean with app,
 * key, slot and title strings, and a list of TrackInfo entries. Every field is public and also
 * reachable through getters and setters that store and return references as they are, so a list
 * obtained from a getter is the same object the bean holds. The nested classes are static, so they
 * can be built without an enclosing instance, and each implements Serializable so the whole tree
 * can be serialized together.
 */
package com.dalreria.android.advert.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the list, so the List implementation assigned here
 * must itself be serializable.
 */
public class AdvertSpace implements Serializable {
    /**
     * May be null; nothing here creates a default list.
     */
    public List<AdvertBean> list;
    public int spaceId;

    public List<AdvertBean> getList() {
        return list;
    }

    public int getSpaceId() {
        return spaceId;
    }

    public void setList(List<AdvertBean> list) {
        this.list = list;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    /**
     * One advert inside a space; nothing in this class sorts by displayOrder or checks the time
     * window, so callers must do both.
     */
    public static class AdvertBean implements Serializable {

        public String type;
        public ContentBean content;
        public String description;
        public String title;
        /**
         * Kept separately from expiredTimeInfo; setting either one leaves the other unchanged.
         */
        public long expiredTime;
        public String expiredTimeInfo;
        public String label;
        public int resourceId;
        /**
         * Same pairing as expiredTime: startTimeInfo is an independent text field, not derived
         * from this value.
         */
        public long startTime;
        public String startTimeInfo;
        public int advertId;
        public int displayOrder;
        /**
         * Null until set; the getter hands back this same list, so changes made through it alter
         * the bean.
         */
        public List<TrackInfo> outsideStatistics;

        public String getType() {
            return type;
        }

        public ContentBean getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public long getExpiredTime() {
            return expiredTime;
        }

        public String getExpiredTimeInfo() {
            return expiredTimeInfo;
        }

        public String getLabel() {
            return label;
        }

        public int getResourceId() {
            return resourceId;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStartTimeInfo() {
            return startTimeInfo;
        }

        public String getTitle() {
            return title;
        }

        public int getAdvertId() {
            return advertId;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }

        public List<TrackInfo> getOutsideStatistics() {
            return outsideStatistics;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setExpiredTimeInfo(String expiredTimeInfo) {
            this.expiredTimeInfo = expiredTimeInfo;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStartTimeInfo(String startTimeInfo) {
            this.startTimeInfo = startTimeInfo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAdvertId(int advertId) {
            this.advertId = advertId;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }

        public void setOutsideStatistics(List<TrackInfo> outsideStatistics) {
            this.outsideStatistics = outsideStatistics;
        }


        /**
         * Unlike the other beans, its setters return this, so a caller can chain them, for example
         * new ContentBean().setAppId(a).setSlotId(s).
         */
        public static class ContentBean implements Serializable {

            public String appId;
            public String key;
            public String slotId;
            public String title;

            public String getAppId() {
                return appId;
            }

            public String getKey() {
                return key;
            }

            public String getSlotId() {
                return slotId;
            }

            public String getTitle() {
                return title;
            }

            public ContentBean setAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public ContentBean setKey(String key) {
                this.key = key;
                return this;
            }

            public ContentBean setSlotId(String slotId) {
                this.slotId = slotId;
                return this;
            }

            public ContentBean setTitle(String title) {
                this.title = title;
                return this;
            }
        }

        /**
         * One tracking entry of an advert: a type string and an onlineTrack string, both stored as
         * given with no validation.
         */
        public static class TrackInfo implements Serializable {

            public String onlineTrack;
            public String type;

            public String getOnlineTrack() {
                return onlineTrack;
            }

            public String getType() {
                return type;
            }

            public void setOnlineTrack(String onlineTrack) {
                this.onlineTrack = onlineTrack;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
