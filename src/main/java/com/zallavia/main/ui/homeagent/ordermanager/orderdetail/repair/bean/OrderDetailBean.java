/*
 * Holds one work order, both as a detail and as a list row in OrderResultBean. It carries ids,
 * type, level, status, and the station, device and event it concerns. It also holds contact
 * fields, a creation time with two time zones, URLs, suggested advices and two message threads.
 * Comment and Chat share one shape, a Message plus a Long date, and a Message holds a user name,
 * text and type. The lists are null until set, not empty.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean;

import java.util.List;

public class OrderDetailBean {
    /**
     * id is a Long and taskId a String. The assign, confirm, resolve and report requests all take
     * taskId as a String, so it passes to them unchanged.
     */
    private Long id;
    private String taskId;
    /**
     * type is an Integer, matching CreateParamBean, while level and status are Strings.
     */
    private Integer type;
    private String level;
    private String status;
    private String stationName;
    /**
     * deviceSn and sn are separate fields, and neither is filled from the other here.
     */
    private String deviceSn;
    private String sn;
    private String deviceModel;
    private String deviceTypeName;
    private String eventName;
    private String eventCreateTime;
    private String describe;
    /**
     * comment and chat are lists of two different classes even though both hold a Message and a
     * date, so code written for one list does not accept the other.
     */
    private List<Comment> comment;
    private String address;
    private String email;
    private String mobile;
    /**
     * createTime is a Long, unlike the String eventCreateTime. Both creatorTimeZone and
     * stationTimeZone are kept as text, and nothing here applies either one to this time.
     */
    private Long createTime;
    private String creatorTimeZone;
    private String stationTimeZone;
    private List<String> urls;
    /**
     * Each Advice carries adviceId, cause and advice, the names WorkorderResolve sends, so a
     * chosen entry's strings can be copied into that request.
     */
    private List<Advice> advices;
    private List<Chat> chat;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventCreateTime() {
        return eventCreateTime;
    }

    public void setEventCreateTime(String eventCreateTime) {
        this.eventCreateTime = eventCreateTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCreatorTimeZone() {
        return creatorTimeZone;
    }

    public void setCreatorTimeZone(String creatorTimeZone) {
        this.creatorTimeZone = creatorTimeZone;
    }

    public String getStationTimeZone() {
        return stationTimeZone;
    }

    public void setStationTimeZone(String stationTimeZone) {
        this.stationTimeZone = stationTimeZone;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<Advice> getAdvices() {
        return advices;
    }

    public void setAdvices(List<Advice> advices) {
        this.advices = advices;
    }

    public List<Chat> getChat() {
        return chat;
    }

    public void setChat(List<Chat> chat) {
        this.chat = chat;
    }

    /**
     * All three fields are Strings; adviceId is not numeric here.
     */
    public static class Advice {
        private String adviceId;
        private String cause;
        private String advice;

        public String getAdviceId() {
            return adviceId;
        }

        public void setAdviceId(String adviceId) {
            this.adviceId = adviceId;
        }

        public String getCause() {
            return cause;
        }

        public void setCause(String cause) {
            this.cause = cause;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }
    }

    /**
     * date is a Long beside the message, and nothing here sorts by it, so entries stay in the
     * order they were set.
     */
    public static class Comment {
        private Message message;
        private Long date;

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }

        public Long getDate() {
            return date;
        }

        public void setDate(Long date) {
            this.date = date;
        }
    }

    /**
     * Chat has the same shape as Comment but is a separate class, so a Chat cannot be passed where
     * a Comment is expected.
     */
    public static class Chat {
        private Message message;
        private Long date;

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }

        public Long getDate() {
            return date;
        }

        public void setDate(Long date) {
            this.date = date;
        }
    }

    /**
     * type is a String whose values are never checked here; userName and message are kept as
     * given.
     */
    public static class Message {
        private String userName;
        private String message;
        private String type;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
