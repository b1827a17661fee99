/*
 * ORMLite SQLite helper for the local "LogDB" database, version 1. It creates the Entity table
 * when the database is first made and hands out one cached DAO for that table. LogUploader builds
 * a new helper for each read or delete and closes it afterwards. close() drops the cached DAO, so
 * the next getEntityDao call asks ORMLite for it again.
 */
package com.ralvilia.commonframework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ralvilia.commonframework.pojo.Entity;

import java.sql.SQLException;

/**
 * 数据库操作维护辅助类
 */
public class LogDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Cached per helper instance, starting as null.
     */
    private Dao<Entity, Integer> entityDao = null;

    public LogDatabaseHelper(Context context) {
        // Version 1; onUpgrade does nothing, so raising this number would leave the existing table
        // unchanged.
        super(context, "LogDB", null, 1);

    }

    /**
     * 初始创建数据库表
     */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        try {
            // A creation failure is only printed, and later DAO queries then fail with
            // SQLException.
            TableUtils.createTable(connectionSource, Entity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新或升级数据库表，目前不需要
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {

    }

    /**
     * 访问数据库表的入口
     *
     * @return DAO对象
     * @throws SQLException
     */
    public Dao<Entity, Integer> getEntityDao() throws SQLException {
        if (entityDao == null) {
            // Fetched on first use and reused until close().
            entityDao = getDao(Entity.class);
        }

        return entityDao;
    }

    @Override
    public void close() {
        super.close();
        // Cleared after closing, so the DAO is not reused against a closed connection.
        entityDao = null;
    }
}
