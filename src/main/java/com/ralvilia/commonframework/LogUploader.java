/*
 * Static entry points for the stored log entities. Each database call opens its own
 * LogDatabaseHelper and closes it afterwards. flushPendingData queues a FlushTask, which calls
 * uploadEntity for each stored row. Each upload runs as an UploadTask on the two-thread pool from
 * ThreadPools, and a successful upload comes back through deleteEntity.
 */
package com.ralvilia.commonframework;

import android.content.Context;
import android.util.Log;

import com.ralvilia.commonframework.db.LogDatabaseHelper;
import com.ralvilia.commonframework.pojo.Entity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 埋点上传
 *
 */
public class LogUploader {
    /**
     * Also used by UploadTask as its log tag.
     */
    static final String tag = LogUploader.class.getName();

    /**
     * 从内部数据库读取待上传的Entity实体对象
     */
    public static List<Entity> loadPendingEntities(Context context) {
        if (context == null) {
            Log.e(tag, "读取数据没有Context参数");
            // Returns null rather than an empty list when there is no context.
            return null;
        }
        // 读取数据库,获取待上传的Entity实体对象备用
        LogDatabaseHelper helper = new LogDatabaseHelper(context);
        // Starts as an empty list, so if the query throws, an empty list is returned and logged
        // with size 0.
        List<Entity> pendingLogLst = new ArrayList<>();
        try {
            pendingLogLst = helper.getEntityDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Closing also clears the helper's cached DAO; a fresh helper is built on every call.
        helper.close();
        Log.i(tag, "CommonFramework待上传实体数:" + pendingLogLst.size());
        return pendingLogLst;
    }

    /**
     * 从内部数据库删除符合条件的Entity
     *
     * @param context 传入Context
     * @param entity  传入实体对象,该对象必须包含可以唯一的定位一条记录的字段,包括id
     */
    public static void deleteEntity(Context context, Entity entity) {
        if (context == null) {
            Log.e(tag, "删除数据没有Context参数");
            return;
        }
        if (entity == null) {
            Log.e(tag, "删除数据没有Entity参数");
            return;
        }
        LogDatabaseHelper helper = new LogDatabaseHelper(context);
        try {
            // The ORMLite DAO deletes by the entity's id, so the entity must hold the row's
            // generated id.
            helper.getEntityDao().delete(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        helper.close();
        Log.i(tag, "删除记录：" + entity);
    }

    /**
     * 批量上传数据
     *
     * @param context 传入Context
     */
    public static void flushPendingData(Context context) {
        if (context == null) {
            Log.e(tag, "批量上传数据没有Context参数");
            return;
        }
        // The pool calls this Thread's run(), which runs FlushTask on a pool thread; no separate
        // thread is started.
        Thread flushTask = new Thread(new FlushTask(context), "flushDataThread");
        ExecutorService pool = ThreadPools.getPool();
        if (null != flushTask && null != pool) {
            pool.submit(flushTask);
        }
    }

    /**
     * 上传entity
     */
    public static void uploadEntity(Context context, Entity entity) {
        if (context == null) {
            Log.e(tag, "上传本地数据没有Context参数");
            return;
        }
        if (entity == null) {
            Log.e(tag, "上传本地数据没有Entity参数");
            return;
        }
        // Each entity becomes its own task. Flush and upload tasks share the two pool threads, so
        // uploads queue behind a running flush.
        Thread upLoadTask = new Thread(new UploadTask(entity, context), "upLoadThread2");
        ExecutorService pool = ThreadPools.getPool();
        if (null != upLoadTask && null != pool) {
            pool.submit(upLoadTask);
        }
    }
}
