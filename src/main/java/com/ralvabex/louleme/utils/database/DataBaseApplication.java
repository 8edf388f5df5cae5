/*
 * Application subclass holding two SQLite handles: one in private app storage and one in an
 * external-storage "database" folder. The static getters reopen a handle when it is null or
 * closed, and createDatabase opens both and then creates the tables listed in DBStatement.
 */
package com.ralvabex.louleme.utils.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.cyvario.library.framework.BaseApplication;

import java.io.File;
import java.io.IOException;

public class DataBaseApplication extends BaseApplication {

    private SQLiteDatabase mDatabase;
    private SQLiteDatabase mSDCardDatabase;

    /**
     * Needs storage permission because it opens the external database too. Calling it again
     * reopens both databases, closing the old handles. Table creation runs even when no
     * application instance exists.
     */
    public static void createDatabase() {
        DataBaseApplication application = (DataBaseApplication) DataBaseApplication.getInstance();
        if (application != null) {
            application.create(DBStatement.DATABASE_NAME);
            application.createOnSDCard();
        }
        DBHelper.createTables(DBStatement.TABLES);
        // getSDCardSQLiteDatabase opens the external database again if it is not open.
        DBHelper.createTables(DataBaseApplication.getSDCardSQLiteDatabase(), DBStatement.TABLES_SD);
    }

    public static synchronized SQLiteDatabase getDefaultSQLiteDatabase() {
        DataBaseApplication application = (DataBaseApplication) DataBaseApplication.getInstance();
        if (application != null) {
            // Lazy reopen: a closed or never-opened handle is recreated before returning; with no
            // application instance the result is null.
            if (application.mDatabase == null || !application.mDatabase.isOpen())
                application.create(DBStatement.DATABASE_NAME);
            return application.mDatabase;
        }
        return null;
    }

    public static synchronized SQLiteDatabase getSDCardSQLiteDatabase() {
        DataBaseApplication application = (DataBaseApplication) DataBaseApplication.getInstance();
        if (application != null) {
            if (application.mSDCardDatabase == null || !application.mSDCardDatabase.isOpen())
                application.createOnSDCard();
            return application.mSDCardDatabase;
        }
        return null;
    }

    /**
     * Closes any open previous handle first, so reopening does not leave it open.
     */
    private synchronized void create(String databaseName) {
        if (mDatabase != null) {
            if (mDatabase.isOpen())
                mDatabase.close();
            mDatabase = null;
        }
        mDatabase = openOrCreateDatabase(databaseName, MODE_PRIVATE, null);
    }

    private synchronized void createOnSDCard() {
        String databasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/database";
        File directory = new File(databasePath);
        File databaseFile = new File(databasePath + File.separator + DBStatement.DATABASE_NAME_SD);

        if (!directory.exists()) {
            // mkdir creates only the last folder, which is enough because its parent is the
            // external storage root.
            directory.mkdir();
        }

        boolean isExists = false;
        if (!databaseFile.exists()) {
            try {
                // If creation fails or throws, isExists stays false and the external handle keeps
                // its previous value.
                isExists = databaseFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            isExists = true;
        }
        if (isExists) {
            // Closes the previous open external handle before replacing it.
            if (mSDCardDatabase != null && mSDCardDatabase.isOpen())
                mSDCardDatabase.close();
            mSDCardDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        }
    }
}
