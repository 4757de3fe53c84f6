/*
 * Caches lists in a local ORMLite database through one lazily created instance that owns a single
 * DatabaseHelper. selectAll reads a whole table, and insert appends rows, optionally wiping the
 * table first. SQL failures are printed and swallowed, so callers get an empty list or a partial
 * write instead of an exception.
 */
package com.rennevan.visit.cache;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据的本地缓存 (ORMLite)
 */
public class DataCacheManager {

    private static DataCacheManager instance;

    private DatabaseHelper helper;

    private DataCacheManager(Context context) {
        // Uses the application context so the singleton does not keep an activity alive.
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads calling first cannot create two helpers; later calls ignore the
     * context argument.
     */
    public static synchronized DataCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataCacheManager(context);
        }
        return instance;
    }

    public <T> List<T> selectAll(Class<T> clazz) {
        try {
            Dao<T, ?> dao = helper.getDao(clazz);
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure an empty list is returned, so an error looks the same as an empty cache.
            return new ArrayList<T>();
        }
    }

    /** 表没有 id 列, clearFirst 为 true 时先清空再写入 */
    public <T> void insert(Class<T> clazz, List<T> list, boolean clearFirst) {
        try {
            Dao<T, ?> dao = helper.getDao(clazz);
            if (clearFirst) {
                // Clearing happens before inserting, so a failure partway leaves the table empty
                // or partly filled.
                TableUtils.clearTable(helper.getConnectionSource(), clazz);
            }
            // Rows are created one at a time; an exception stops the loop and keeps the rows
            // already written.
            for (T t : list) {
                dao.create(t);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
