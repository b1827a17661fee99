/*
 * Chooses a parser from the request's quality label and calls its parse directly with the same
 * request and callback. A null quality or URL gives code 2. The labels "1080", "1440", "default"
 * and "highres", and any label containing "dash" in any case, go to DirectUrlParser. Otherwise the
 * test-settings override selects YoutubeUrlParser, and YoutubeLegacyUrlParser is the fallback.
 */
package com.norvedor.parser;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

public class UrlParserDispatcher implements UrlParser
{
    private final static String TAG = UrlParserDispatcher.class.getName();

    @Override
    public void parse(ProfileVideoInfo request, ParseCallback callback)
    {
        String src_url = request.getOriginalUrl();
        String quality = request.getQuality();


        if(quality == null || src_url == null)
        	callback.onParseResult(2, null,null);

        // for 1080p or dash url no need to parse
        else if("1080".equals(quality) || "1440".equals(quality) || "default".equals(quality) || "highres".equals(quality) || quality.toLowerCase().contains("dash"))
        {
            DirectUrlParser directUrlParser = new DirectUrlParser();

            directUrlParser.parse(request, callback);
        }
        else if(TestSettingPrefsActivity.isOverrideEnabled())
        {
            UrlParser urlParser = new YoutubeUrlParser();

            urlParser.parse(request, callback);
        }
        else
        {
        	//获取视频url
            YoutubeLegacyUrlParser parser = new YoutubeLegacyUrlParser();

            parser.parse(request, callback);
        }
    }
}
