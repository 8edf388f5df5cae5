/*
 * Holds a list of messages, each with an id, title, content, read flag and creation time.
 */
package com.ralvabex.louleme.entity;

import java.util.List;

/**
 * 消息列表 (MessageApi.getMessageList).
 */
public class MessageEntity extends BaseEntity {
    private List<MessageItemEntity> list;

    public List<MessageItemEntity> getList() {
        return list;
    }

    /**
     * 一条消息. is_read 为 1 时已读.
     */
    public final static class MessageItemEntity extends BaseEntity {
        private int mm_id;
        private String title;
        private String content;
        private int is_read;
        private long c_time;

        public int getMm_id() {
            return mm_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getIs_read() {
            return is_read;
        }

        /**
         * Lets a caller mark an item as read in memory; nothing here sends that change anywhere.
         */
        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public long getC_time() {
            return c_time;
        }
    }
}
