/*
 * Uploads one video test result on a worker thread to several endpoints in turn. The VideoInfo is
 * wrapped in a list and copied into a fresh POVideo record by VideoTransfer. That record then goes
 * to the default uploader, then to a fixed secure endpoint when Config.useSecure is set. When
 * Config.enableQuic is set, it also goes to one or two endpoints chosen from VideoTestManager
 * routes or the network operator name. Every callback gets the same model, so all upload outcomes
 * are recorded on that one record.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.externInterfaces.netprobe.VideoRecordsUploader;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.lorsavan.logging.FileLogger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

class VideoUploadTask extends Thread {
      final VideoInfo videoInfo;
      final com.ralverix.uistatesImpl.SpeedTestUrlParsePresenter owner;

      VideoUploadTask(com.ralverix.uistatesImpl.SpeedTestUrlParsePresenter urlParsePresenter2, String name, VideoInfo vi) {
         super(name);
         this.owner = urlParsePresenter2;
         videoInfo = vi;
      }

      public void run() {

         // The list is typed as Object and shared by every uploader created below, so each
         // endpoint receives the same single entry.
         List<Object> videos = new ArrayList<>();
         videos.add(videoInfo);
         final POVideo model = new POVideo();
         // Both flags start false so that only the matching callback marks an endpoint as reached.
         model.setUploaded(false);
         model.setIsUploadedToAlternateIp(false);
         VideoTransfer transfer = new VideoTransfer();
         transfer.job(videoInfo, model);
         FileLogger.getInstance().info(SpeedTestUrlParsePresenter.TAG, "RecordOnDuploadVideoTestResultestroy:data prepare to upload");
         new VideoRecordsUploader(videos).upload(new VideoRecordsUploadCallback(this, model, videos));
         if (com.taldevio.Config.useSecure) {
            new VideoRecordsUploader(videos, "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload").upload(new TaskCuccUploadCallback(this, model));
         }

         if (com.taldevio.Config.enableQuic) {
            String[] ipArr = VideoTestManager.getInstance().getRoutes();
            // This branch runs when there is at least one route, or when the operator name is
            // non-null and not empty.
            if ((ipArr != null && ipArr.length > 0)
                    || (VideoTestManager.getInstance().getNetworkOperator() != null && !VideoTestManager.getInstance().getNetworkOperator().equals(""))) {
               String ip = null;
               // A route takes priority over the operator name. With routes ["a","b"], this upload
               // goes to a and the one further down goes to b. With no routes, the operator name
               // must contain one of two fixed substrings.
               if (ipArr != null && ipArr.length > 0) {
                  ip = "https://" + ipArr[0] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";

               } else if (VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
                  ip = "https://203.0.113.11/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";

               } else if (VideoTestManager.getInstance().getNetworkOperator().contains("天津")) {
                  ip = "https://203.0.113.12/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
               } else {
                  Log.i(SpeedTestUrlParsePresenter.TAG, "upload url is null ,upload fail");
                  // Returning here skips the remaining uploads, and the third-IP flag stays false.
                  return;
               }
               new VideoRecordsUploader(videos, ip).upload(new TaskOperatorUploadCallback(this, model));
               // With zero or one route there is no second route to try. The third-IP flag is
               // therefore set and saved through DbHelper right away instead of by a callback.
               if (ipArr == null || ipArr.length <= 1) {
                  model.setIsUploadedToThirdIp(true);
                  new DbHelper<>().update(model);
               } else {

                  // The second route is wrapped in the same https path used for the first route
                  // before it is passed to the uploader.
                  ip = "https://" + ipArr[1] + "/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";
                  new VideoRecordsUploader(videos, ip).upload(new TaskThirdIpUploadCallback(this, model));
               }
            }
         }
      }
   }
