/*
 * Background thread that zips the data folder under the logger's storage root, uploads the zip,
 * deletes it and signals the handler. A failure at any step just prints its stack trace, so the
 * handler gets no message.
 */
package com.lorsavan.logging;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.norvedor.network.DeviceIdProvider;
import com.norvedor.network.UrlFileUploader;
import com.norvedor.d.videoconf.ZipUtil;

import java.io.File;
import java.util.Date;

import org.apache.commons.io.FileUtils;

class UploadTask extends Thread {
    final FileLogger logger;
    final Context context;
    final Handler handler;
    UploadTask(FileLogger logger, Context context, Handler handler) {
        this.logger = logger;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String fileName = "data-" + logger.fileNameFormat.format(new Date()) + "-" + Build.MODEL
                    + "-" + DeviceIdProvider.getDeviceId(context) + ".zip";
            // Build.MODEL can contain spaces, so they are stripped to keep the whole name as one
            // token.
            fileName = fileName.replace(" ", "");
            //压缩传输文件
            ZipUtil.zipFolder(logger.logDir + "/revealer/data", logger.logDir + "/revealer/", fileName);
            new UrlFileUploader().uploadFile("http://logs.example:9090/remoteqoe/global_center_new/WebApiVideoRecordsUpload/uploadLogs",
                    logger.logDir + "/revealer/" + fileName);
            // The local zip is removed only after uploadFile returns without throwing.
            FileUtils.deleteQuietly(new File(logger.logDir + "/revealer/" + fileName));
            // 4: SettingMessageHandler shows "log upload success"
            handler.sendEmptyMessage(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
