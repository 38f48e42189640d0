/*
 * Holds one page of notifications. result is the page's list of MsgNotiSubItem entries, null until
 * set. Each entry carries an id, a title, content, a creation time as text, an action as text and
 * two boxed status codes.
 */
package com.zallavia.main.common.bean;

import java.util.List;

/**
 * One page of the message centre: its items in result.
 */
public class MsgNotiItem {

    /**
     * The list is stored and returned as the same object, so changes made through the getter
     * change this page.
     */
    private List<MsgNotiSubItem> result;

    public List<MsgNotiSubItem> getResult() {
        return result;
    }

    public void setResult(List<MsgNotiSubItem> result) {
        this.result = result;
    }

    /**
     * Static, so entries can be created without a page around them.
     */
    public static class MsgNotiSubItem {

        /**
         * Primitive, so a missing id reads as 0 rather than null.
         */
        private long notificationId;
        private String notificationTitle;
        private String notificationContent;
        /**
         * The creation time is kept as text and never parsed here.
         */
        private String createTime;
        private String action;
        /**
         * The reading and notification statuses are boxed and may be null; unboxing them without a
         * check throws.
         */
        private Integer readingStatus;
        private Integer notificationStatus;

        public long getNotificationId() {
            return notificationId;
        }

        public void setNotificationId(long notificationId) {
            this.notificationId = notificationId;
        }

        public String getNotificationTitle() {
            return notificationTitle;
        }

        public void setNotificationTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
        }

        public String getNotificationContent() {
            return notificationContent;
        }

        public void setNotificationContent(String notificationContent) {
            this.notificationContent = notificationContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public Integer getReadingStatus() {
            return readingStatus;
        }

        public void setReadingStatus(Integer readingStatus) {
            this.readingStatus = readingStatus;
        }

        public Integer getNotificationStatus() {
            return notificationStatus;
        }

        public void setNotificationStatus(Integer notificationStatus) {
            this.notificationStatus = notificationStatus;
        }
    }
}
