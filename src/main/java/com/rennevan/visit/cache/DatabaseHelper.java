/*
 * Opens the visit_cache.db SQLite file through ORMLite and creates its single table, the patient
 * list rows, on first open.
 */
package com.rennevan.visit.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;

import java.sql.SQLException;

/**
 * 本地缓存数据库
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "visit_cache.db";

    /**
     * Raising this number triggers onUpgrade, which drops and recreates the table and discards all
     * cached rows.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, PatientListInternalResponseBean.class);
        } catch (SQLException e) {
            // Wrapped as unchecked because the override cannot throw SQLException; a failure
            // aborts opening the database.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors such as the table not existing yet.
            TableUtils.dropTable(connectionSource, PatientListInternalResponseBean.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreates the table after the drop so its schema matches the current bean class.
        onCreate(database, connectionSource);
    }
}
