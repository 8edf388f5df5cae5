/*
 * Constants naming the database file and the entity classes whose tables are created in the
 * internal and external databases.
 */
package com.ralvabex.louleme.utils.database;

import com.ralvabex.louleme.entity.ConstructCraftEntity;
import com.ralvabex.louleme.entity.ConstructPictureDBEntity;

/**
 * 数据库集合
 */
public class DBStatement {

    /**
     * 数据库名称
     */
    public static final String DATABASE_NAME = "fsbs_master.db";

    public static final String DATABASE_NAME_SD = DATABASE_NAME;

    /**
     * 数据表 集合
     */
    public static final Class<?>[] TABLES = {
            ConstructCraftEntity.ConstructCraftItemEntity.class,
            ConstructPictureDBEntity.class

    };

    /**
     * Empty, so no tables are created in the external database.
     */
    public static final Class<?>[] TABLES_SD = {
    };

}
