package com.norvedor.parser;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * Video info parser that hands the source url back as the valid url
 */
public class DirectUrlParser implements UrlParser
{
    private final static String TAG = DirectUrlParser.class.getName();

    @Override
    public void parse(ProfileVideoInfo request,ParseCallback callback)
    {
        String src_url = request.getOriginalUrl();
        String quality = request.getQuality();

        // Result 2 is not followed by a return, so a rejected request also gets result 4 straight
        // after.
        if(quality == null || src_url == null || quality == null)
            callback.onParseResult(2, null,null);

        callback.onParseResult(4, request,null);
    }
}
