/*
 * Serializable root type for entities, so subclasses can travel in Intent extras.
 */
package com.cyvario.library.entity;

import java.io.Serializable;

/**
 * 实体基类（可序列化，以便通过Intent传递）
 */
public class BaseEntityEx implements Serializable {
    private static final long serialVersionUID = 1L;
}
