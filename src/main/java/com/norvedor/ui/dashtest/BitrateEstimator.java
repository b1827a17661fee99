/*
 * Estimates a video stream's bitrate from the query of one segment request URL. It reads clen, dur
 * and itag with UrlUtils.getQueryParam. When clen is present and non-empty it is used as the size;
 * otherwise a fixed size is chosen by the ItagLists group the itag belongs to. The size times 8 is
 * divided by the duration in seconds times 1024. The result stays 0 when the duration is missing,
 * unparseable or not positive.
 */
package com.norvedor.ui.dashtest;

import java.net.MalformedURLException;
import java.net.URL;

// 针对当前视频片段，检测其id，从而得知视频尺寸细节，从而计算视频的码率
public class BitrateEstimator {

    public static int estimateBitrate(String url) {
        URL q = null;
        try {
            q = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // 根据请求链接中的数字参数判断视频质量等数据
        String clen = UrlUtils.getQueryParam(q, "clen");
        String dur = UrlUtils.getQueryParam(q, "dur");
        String itag = UrlUtils.getQueryParam(q, "itag");

        long sizeInBits = 0;
        double videoSizeKb = 0;
        int bitrateKbs = 0;
        try {
            if (clen != null && !clen.equals("")) {
                videoSizeKb = Double.parseDouble(clen);
            } else {
                // Groups are tried from lowest to highest height. An itag in none of them, the
                // 2160p group included, leaves the size and the result at 0.
                if (ItagLists.itag144List.contains(itag)) {
                    sizeInBits = 100000;
                } else if (ItagLists.itag240List.contains(itag)) {
                    sizeInBits = 200000;
                } else if (ItagLists.itag360List.contains(itag)) {
                    sizeInBits = 400000;
                } else if (ItagLists.itag480List.contains(itag)) {
                    sizeInBits = 800000;
                } else if (ItagLists.itag720List.contains(itag)) {
                    sizeInBits = 2000000;
                } else if (ItagLists.itag1080List.contains(itag)) {
                    sizeInBits = 4000000;
                } else if (ItagLists.itag1440List.contains(itag)) {
                    sizeInBits = 8000000;
                }
                videoSizeKb = sizeInBits;
            }

            double durationSeconds = Double.parseDouble(dur);
            if (durationSeconds > 0) {
                // Example: clen 1024000 and dur 10 give 1024000*8 / (int)(10*1024) = 8192000 /
                // 10240 = 800. The int casts drop fractions from the divisor and from the
                // quotient.
                bitrateKbs = (int)((videoSizeKb * 8) / (int) (durationSeconds * 1024));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitrateKbs;
    }

}
