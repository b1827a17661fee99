package com.norvedor.parser;

/**
 * 根据网站名选择地址解析器; 没有对应解析器的网站返回null
 */
public class UrlParserFactory {

    public UrlParser createParser(String websiteName) {
        if (websiteName == null) {
            return null;
        }
        switch (websiteName) {
            case "youtube":
                return new UrlParserDispatcher();
            case "youku":
                return new YoukuHlsUrlParser();
            case "youku_hpd":
                return new YoukuHpdParser();
            case "iqiyi":
                return new IqiyiHpdUrlParser();
            case "iqiyi_hls":
                return new IqiyiHlsUrlParser();
            case "migu":
                return new MiguHlsUrlParser();
            case "migu_hpd":
                return new MiguUrlResolver();
            case "douyu":
                return new DouyuUrlParser();
            case "inke":
                return new InkeUrlParser();
            case "alicloud":
                return new AliCloudUrlParser();
            case "local":
                return new LocalHlsUrlParser();
            default:
                return null;
        }
    }
}
