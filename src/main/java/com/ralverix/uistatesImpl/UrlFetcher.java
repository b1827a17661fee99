/*
 * Picks a parser from a new UrlParserFactory by the profile's website name and hands it the
 * profile and callback. When no parser is returned, nothing happens and the callback is never
 * called.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.CommandListener;
import com.norvedor.parser.UrlParser;
import com.norvedor.parser.UrlParserFactory;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * 然而不负责检查profile的合法性
 */
public class UrlFetcher implements CommandListener{
    @Override
    public void onCommand(ProfileVideoInfo profile, ParseCallback callback) {
        UrlParserFactory factory = new UrlParserFactory();
        UrlParser parser = factory.createParser(profile.getWebsiteName());
        if(parser !=null) {
            parser.parse(profile, callback);
        }
    }
}
