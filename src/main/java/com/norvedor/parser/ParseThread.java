/*
 * Background task that builds the signed stream URL for one request and reports the outcome
 * through a callback. run joins the host, path, owner.urlTemplate and timestamp, and adds an
 * encrypt parameter equal to owner.md5Hex of path, template, timestamp and signKey. It then fills
 * the request and reports code 4. The other branch reports 5, and an exception reports 3.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.ui.profile.ProfileVideoInfo;

class ParseThread extends Thread
{

    /**
     * Supplies the template, key and hash routine used in run.
     */
    final MiguUrlResolver owner;
    final String path;
    final String timestamp;
    final ProfileVideoInfo request;
    final ParseCallback callback;

    ParseThread(MiguUrlResolver owner, String name, String path, String timestamp, ProfileVideoInfo request, ParseCallback callback)
    {
        // The given name becomes the thread name.
        super(name);
        this.owner = owner;
        this.path = path;
        this.timestamp = timestamp;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            // The hash input repeats the query text exactly as sent and then adds the key, so
            // path, template and timestamp must match in both places.
            String url = "http://vod.gslb.cmvideo.cn/" + path + owner.urlTemplate + timestamp + "&encrypt="
                    + owner.md5Hex((new StringBuilder(String.valueOf(path))).append(owner.urlTemplate).append(timestamp).append(owner.signKey).toString());
            Log.i(MiguUrlResolver.logTag, "video url is : " + url);
            boolean flag;
            if (url != null && url.contains("http"))
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
            if (flag)
            {
                Log.i(MiguUrlResolver.logTag, "_checkUrlValid success");
                request.setRealUrl(url);
                request.setFormat("mp4");
                // Duration is defaulted to 300 only when no earlier step set a positive value, so
                // values set in parse survive.
                if (request.getDuration() <= 0)
                {
                    request.setDuration(300);
                }
                callback.onParseResult(4, request, null);
                return;
            }
            else
            {
                callback.onParseResult(5, null, null);
                return;
            }
        }
        catch (Exception exception)
        {
            Logger.getInstance().log(MiguUrlResolver.logTag, "exception", exception);
        }
        // Reached only after an exception, since both branches above return.
        callback.onParseResult(3, null, null);
    }
}
