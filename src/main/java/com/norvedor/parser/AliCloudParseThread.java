/*
 * Runs one background parse for a request: after a one-second pause it has the parent
 * AliCloudUrlParser build and fetch the info URL, parses the reply at the parent's quality, and
 * fills the request with the resulting URL, an mp4 format, a size and a duration. The parent
 * supplies every network and parsing step, and this thread only sequences them. Results go to the
 * callback as 4 with the filled request when the URL contains "http", the size is numeric and a
 * positive duration is set. Code 5 is sent when either check fails, and 3 when any step throws.
 */
package com.norvedor.parser;

import android.util.Log;

import com.norvedor.callback.ParseCallback;
import com.norvedor.filelog.Logger;
import com.norvedor.d.videoconf.UrlListParser;
import com.norvedor.ui.profile.ProfileVideoInfo;

class AliCloudParseThread extends Thread
{
    final ProfileVideoInfo request;
    final ParseCallback callback;
    final AliCloudUrlParser outer;

    AliCloudParseThread(AliCloudUrlParser parent, String name, ProfileVideoInfo request, ParseCallback callback){
        super(name);
        this.outer = parent;

        this.request=request;
        this.callback=callback;
    }

    @Override
    public void run()
    {
        try {
            Thread.sleep(1000);

            String video_info_url = outer.buildRequestUrl();
            String result = outer.fetchResponse(video_info_url);

            Log.i(AliCloudUrlParser.TAG, "AliCloudUrlParser dolite parse result is : "+result);

            AliCloudParseState state = outer.parseVideoInfo(result, outer.quality);
            String src_url = state.url;

            Log.i(AliCloudUrlParser.TAG, "AliCloudUrlParser video original url is : "+src_url);

            boolean _checkUrlValid = false;

            if (src_url != null && src_url.contains("http"))
            {
                _checkUrlValid = true;
            }


            if (_checkUrlValid)
            {
                Log.i(AliCloudUrlParser.TAG, "_checkUrlValid success");

                //save to request
                request.setRealUrl(src_url);
                request.setFormat("mp4");
                // The parse state's segmentUrl value is stored as the size, and the isNumeric
                // check below decides whether it is usable.
                request.setSize(state.segmentUrl);

                //duration
                int duration = (int) (1000 * state.duration);
                // Converts seconds to milliseconds and truncates, so 12.5 becomes 12500. A zero or
                // negative result keeps the request's earlier duration, which the final check
                // still requires to be positive.
                if(duration > 0)
                    request.setDuration(duration);

                //util check
                if(UrlListParser.isNumeric(request.getSize()) && request.getDuration() > 0)
                {
                    callback.onParseResult(4, request, null);
                }
                else
                    callback.onParseResult(5, null, null);
            }
            else
                callback.onParseResult(5, null, null);
        }
        catch (Exception e)
        {
            Logger.getInstance().log(AliCloudUrlParser.TAG, "exception", e);
            callback.onParseResult(3, null, null);
        }
    }
}
