/*
 * Holds one pass-through push message: integer type, menu and id fields plus content text and a
 * link, all read-only.
 */
package com.ralvabex.louleme.entity;

/**
 * 透传推送消息.
 */
public class PushEntity extends BaseEntity {
    private int type;
    private int menu;
    private int id;
    private String content;
    private String link;

    public int getType() {
        return type;
    }

    public int getMenu() {
        return menu;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
