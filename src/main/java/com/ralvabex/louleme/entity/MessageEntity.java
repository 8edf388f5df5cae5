package com.ralvabex.louleme.entity;

/**
 * 消息列表 (MessageApi.getMessageList).
 */
public class MessageEntity extends BaseEntity {
}
