/*
 * Opens the app's SQLite database through ORMLite and keeps one helper per application context in
 * a static field. On first creation it builds the table for User; on a version change it drops
 * that table and builds it again, so stored rows are lost. Table errors are logged and rethrown
 * unchecked.
 */
package com.garromex.www.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garromex.www.bean.User;
import com.garromex.www.util.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's ORMLite database (table tb_user). One helper per application context; getDao is
 * inherited and throws SQLException.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "rumi.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Shared by all callers; it is replaced, not closed, when a different application context asks
     * for a helper.
     */
    private static DatabaseHelper mInstance;

    private final Context mAppContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        mAppContext = appContext;
    }

    /**
     * synchronized so that two threads cannot each build a helper for the same context.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application object (e.g. a new test run) gets its own helper.
        if (mInstance == null || mInstance.mAppContext != appContext) {
            mInstance = new DatabaseHelper(appContext);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, User.class);
        } catch (SQLException e) {
            LogUtil.d("create table failed: " + e.getMessage());
            // Rethrown unchecked because onCreate cannot declare SQLException, so opening the
            // database fails instead of going on without a table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, User.class, true);
        } catch (SQLException e) {
            LogUtil.d("drop table failed: " + e.getMessage());
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
