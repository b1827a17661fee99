package com.norvedor.network;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;

import java.util.List;

/**
 * 测试开始前重新上传本地还没有上传成功的记录(DataReSynchronizeHelper)
 */
public class DataResyncHelper {

    static final String TAG = DataResyncHelper.class.getName();

    private static final DataResyncHelper instance = new DataResyncHelper();

    DbHelper<POVideo> dbHelper;
    VideoTransfer videoTransfer;
    List<POVideo> videos;

    public static DataResyncHelper getInstance() {
        return instance;
    }

    /**
     * Starts one resync pass on its own thread. uploadFlags[0] stays true unless a default-server
     * upload fails, which makes the pass retry through the alternate server.
     */
    public void resyncPendingUploads() {
        new ResyncThread(this, "DataReSynchronizeHelperThread", new boolean[]{true}).start();
    }
}
