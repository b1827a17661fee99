/*
 * Looks up an IP address, country code and ISP name from several HTTP geolocation sources picked
 * by an integer index, turns a given IP into a short location string, and times DNS resolution of
 * a host. queryIpInfo runs a helper thread on one IPInfo while it queries source 2 itself, then
 * fills only the fields still null after the thread ends. Each per-source query goes through
 * httpGet, which yields text rather than null even on failure, and parses JSON with Gson inside a
 * try that swallows errors, so a partly filled IPInfo can come back. queryLocation opens its own
 * connection and returns null on any exception. resolveHost empties the map in InetAddress's
 * private addressCache field before timing getAllByName.
 */
package com.ralverix.externInterfaces.netprobe;

import android.os.Build;
import android.util.Log;

import com.lorsavan.logging.FileLogger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvedor.entity.IPInfo;
import com.norvedor.network.DateTimeUtil;
import com.norvedor.network.DnsAndPingInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Attempt to resolve the User IP and
 *          country code using online API
 *
 */


public class IpLookup {

    public static String TAG = IpLookup.class.getName();

    /**
     * Reference : ip-api.com JSON API
     */
    private final String IP_API_URL = "http://ip-api.com/json/";

    /**
     * Reference : geoiptool.com API
     */
    private final String GEO_IP_TOOL_URL = "https://geoiptool.com/api/view/";

    /**
     * Reference : geoip.nekudo.com API
     */
    private final String NEKUDO_URL = "http://geoip.nekudo.com/api/";

    /**
     * 淘宝Web API
     */
    private final String TAOBAO_URL = "http://ip.taobao.com/service/getIpInfo.php?ip=";

    /**
     * 免费的ipip API
     */
    private final String IPIP_URL = "http://freeapi.ipip.net/";

    /**
     * Starts the lookup thread on info, fetches the Nekudo result meanwhile, waits for the thread
     * and then merges the Nekudo result into the fields the thread left empty.
     */
    public static IPInfo queryIpInfo() {
        // The source-2 request below runs on the calling thread while the started thread is still
        // working, so the two waits overlap instead of adding up.
        IPInfo info = new IPInfo();
        IpInfoLookupThread thread = new IpInfoLookupThread(info);
        thread.start();
        IpLookup lookup =  new IpLookup();
        IPInfo tmp_info = lookup.queryBySource(2);
        Log.i(TAG,"_getIPInfo by api NEKUDO success: "+tmp_info);
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the InterruptedException cleared and returns the
            // source-2 result on its own, unmerged, because info may not be complete yet.
            Thread.currentThread().interrupt();
            return tmp_info;
        }
        // Values written by the thread take priority: mergeInfo copies a source-2 value only into
        // a field of info that is still null.
        mergeInfo(tmp_info, info);
        Log.i(TAG,"_getIPInfo finnally success: "+info);
        return info;
    }


    /**
     * 域名解析，获取ip地址的相关方法
     */
    public IpLookup() {
    }

    /**
     * @param inetAddresses
     * @return 以逗号分隔的ip地址，入参为null时返回null
     */
    private String joinAddresses(InetAddress inetAddresses[]) {
        // A null array gives null and an empty array gives an empty string. Two addresses give
        // "first,second", with no trailing comma.
        String resoveIps = null;
        if (inetAddresses != null) {
            resoveIps = "";
            for (int i = 0; i < inetAddresses.length; i++) {
                if(i != (inetAddresses.length - 1)) {
                    resoveIps = resoveIps + inetAddresses[i].getHostAddress()+",";
                } else {
                    resoveIps = resoveIps + inetAddresses[i].getHostAddress();
                }
            }
        }
        return resoveIps;
    }

    /**
     * Requests IPIP_URL with no IP appended and expects a JSON object with a data array and an ip
     * field. Because the ISP name is set before the IP, a reply without ip still keeps the ISP. An
     * empty or malformed reply throws, the exception is swallowed, and an empty IPInfo is
     * returned.
     */
    private IPInfo queryIpipInfo() {
        IPInfo ipIpInfo = new IPInfo();
        String response = httpGet(IPIP_URL);
        Gson jsonDecoder = new Gson();

        try {
            JsonObject rootNode = jsonDecoder.fromJson(response, JsonObject.class);

            // data 数组的第4项为运营商
            ipIpInfo.setNetworkISPName(rootNode.get("data").getAsJsonArray().get(3).getAsString());

            ipIpInfo.setUEExternalIP(rootNode.get("ip").getAsString());

        } catch (Exception e) {

        }
        return ipIpInfo;
    }

    /**
     * Both arguments must be non-null. For each of country code, ISP name and IP, the src value is
     * copied only when dest's value is null and src's value is neither null, empty nor the literal
     * text "null". A dest value of "" counts as set and is kept. Example: dest country null and
     * src "DE" gives dest "DE"; dest ISP "" stays "".
     */
    static void mergeInfo(IPInfo src, IPInfo dest) {
        if (dest.getCountryCode() == null
                && src.getCountryCode() != null
                && !src.getCountryCode().equals("null")
                && !src.getCountryCode().equals("")) {
            dest.setCountryCode(src.getCountryCode());
        }
        if (dest.getNetworkISPName() == null
                && src.getNetworkISPName() != null
                && !src.getNetworkISPName().equals("null")
                && !src.getNetworkISPName().equals("")) {
            dest.setNetworkISPName(src.getNetworkISPName());
        }
        if (dest.getUEExternalIP() == null
                && src.getUEExternalIP() != null
                && !src.getUEExternalIP().equals("null")
                && !src.getUEExternalIP().equals("")) {
            dest.setUEExternalIP(src.getUEExternalIP());
        }
    }

    /**
     * The country code comes from the nested country object. It is kept only when it has exactly
     * two characters, and it is upper-cased, so "de" becomes "DE". If the country field is
     * missing, the exception fires before ip is read, so the returned IPInfo stays empty.
     */
    private IPInfo queryNekudoInfo () {
        IPInfo nekudoInfo = new IPInfo();
        String response = httpGet(NEKUDO_URL);
        Gson jsonDecoder = new Gson();

        try {
            JsonObject rootNode = jsonDecoder.fromJson(response, JsonObject.class);

            String ipCountryCode = rootNode.get("country").getAsJsonObject().get("code").getAsString();
            if(ipCountryCode != null && ipCountryCode.length() == 2) {
                nekudoInfo.setCountryCode(ipCountryCode.toUpperCase());
            }
            nekudoInfo.setUEExternalIP(rootNode.get("ip").getAsString());

        } catch (Exception e) {

        }
        return nekudoInfo;
    }

    /**
     * Returns the whole body, or on failure whatever was read before it. That is the empty string
     * when the connection itself fails; the method never returns null. Both timeouts are 5000 ms.
     * The body is read in chunks of up to 102400 bytes, and each chunk is decoded as UTF-8 and
     * appended.
     */
    private String httpGet(String urlPath) {
        HttpURLConnection conn = null;
        String result = "";
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);//设置连接超时为5秒
            conn.setReadTimeout(5 * 1000);//设置读取超时为5秒
            InputStream in = conn.getInputStream();
            byte[] b = new byte[1024 * 100];
            int len = 0;
            while ((len = in.read(b)) > 0) {
                result = result + new String(b, 0, len, "utf-8");
            }
            in.close();// 关闭流

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if(null != conn) {
                // Runs on every path, including failures, so each call releases its connection.
                conn.disconnect();
            }
        }

        return result;
    }

    /**
     * Reads the flat fields country_code and ipaddress. A missing country_code throws before the
     * IP is read, so both fields stay unset.
     */
    private IPInfo queryGeoIpToolInfo () {
        IPInfo geoIpToolInfo = new IPInfo();
        String response = httpGet(GEO_IP_TOOL_URL);
        Gson jsonDecoder = new Gson();

        try {
            JsonObject rootNode = jsonDecoder.fromJson(response, JsonObject.class);
            String ipCountryCode = rootNode.get("country_code").getAsString();
            if(ipCountryCode != null && ipCountryCode.length() == 2) {
                geoIpToolInfo.setCountryCode(ipCountryCode.toUpperCase());
            }
            geoIpToolInfo.setUEExternalIP(rootNode.get("ipaddress").getAsString());

        } catch (Exception e) {

        }
        return geoIpToolInfo;
    }

    /**
     * Reads countryCode, isp and query in that order inside one try. The first missing field
     * aborts the rest, so a reply without isp yields an IPInfo holding only the country code.
     */
    private IPInfo queryIpApiInfo () {
        IPInfo ipApiInfo = new IPInfo();
        String response = httpGet(IP_API_URL);
        Gson jsonDecoder = new Gson();

        try {
            JsonObject rootNode = jsonDecoder.fromJson(response, JsonObject.class);
            String ipCountryCode = rootNode.get("countryCode").getAsString();
            if(ipCountryCode != null && ipCountryCode.length() == 2) {
                ipApiInfo.setCountryCode(ipCountryCode.toUpperCase());
            }
            ipApiInfo.setNetworkISPName(rootNode.get("isp").getAsString());

            ipApiInfo.setUEExternalIP(rootNode.get("query").getAsString());

        } catch (Exception e) {

        }
        return ipApiInfo;
    }

    /**
     * Reaches the private addressCache field of InetAddress through reflection. From
     * ICE_CREAM_SANDWICH_MR1 on, the map sits one level deeper, under a cache field; before that
     * it sits directly under map. A missing field or refused access is logged and the method
     * returns before map.clear runs. Exception types outside the four listed are not caught here.
     */
    private  void clearDnsCache()
    {
        try
        {

            Log.i(TAG, "开始清空DNS");
            Field cacheField = InetAddress.class.getDeclaredField("addressCache");
            cacheField.setAccessible(true);
            Object addressCache = cacheField.get(InetAddress.class);
            Class cacheClass = addressCache.getClass();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            {
                Field cacheField2 = cacheClass.getDeclaredField("cache");
                cacheField2.setAccessible(true);
                Object cache = cacheField2.get(addressCache);
                Field mapField =cache.getClass().getDeclaredField("map");
                mapField.setAccessible(true);
                Map map = (Map) mapField.get(cache);

                Log.i(TAG, "清空前DNS缓存数量："+Integer.toString(map.size()));
                map.clear();

                Log.i(TAG, "清空后DNS缓存数量："+Integer.toString(map.size()));
            }
            else
            {
                Field mapField = cacheClass.getDeclaredField("map");
                mapField.setAccessible(true);
                Map map = (Map) mapField.get(addressCache);
                Log.i(TAG, "清空前DNS缓存数量："+Integer.toString(map.size()));
                map.clear();

                Log.i(TAG, "清空后DNS缓存数量："+Integer.toString(map.size()));
            }
        } catch(SecurityException | NoSuchFieldException | IllegalArgumentException    | IllegalAccessException  e ) {
            Log.e(TAG, "DNS清空失败");
            e.printStackTrace();
        }

    }

    /**
     * Returns null for a null host or one that throws UnknownHostException. Otherwise it returns
     * the address count, the comma-joined addresses and DateTimeUtil's difference between the
     * timestamps taken just before and after getAllByName.
     */
    public DnsAndPingInfo resolveHost(String host) {
        DnsAndPingInfo info = new DnsAndPingInfo();
        if (host != null) {
            String dnsResolveTimeStart ;
            String dnsResolveTimeEnd;
            try {
                // getWebServerIps
                clearDnsCache();

                // The cache was cleared just above so that the timed getAllByName call is not
                // answered from InetAddress's address cache.
                dnsResolveTimeStart = DateTimeUtil.getCurrentTime();
                InetAddress inetAddresses[] = InetAddress.getAllByName(host);
                dnsResolveTimeEnd = DateTimeUtil.getCurrentTime();

                if (inetAddresses != null) {
                    info.serverHostIpNum = inetAddresses.length;
                    info.webServerIps = joinAddresses(inetAddresses);
                    Log.i(TAG, "WebServerIPs:" + info.webServerIps);
                }
                info.dnsLatency = DateTimeUtil.getTimeDiff(dnsResolveTimeStart, dnsResolveTimeEnd);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return null;
            }
            return info;
        }
        return null;
    }

    /**
     * Index 3 and any value other than 0, 1, 2 or 4 return null, so callers must check the result
     * before using it.
     */
    public IPInfo queryBySource(int src) {
        IPInfo ipInfo = null;
        if (src == 0) {
            ipInfo = queryIpApiInfo();
        } else if (src == 1) {
            ipInfo = queryGeoIpToolInfo();
        } else if (src == 2) {
            ipInfo = queryNekudoInfo();
        }
        else if(src==4){
            ipInfo = queryIpipInfo();
        }
        return ipInfo;
    }

    /**
     * Condenses the reply for ip from source src into one string. A timeout, bad JSON or a missing
     * field is logged and makes the method return null. Source 3 with a non-zero code, or an
     * IPIP-style reply without a comma, gives an empty string instead.
     */
    public String queryLocation(String ip, int src) {
        HttpURLConnection conn = null;

        try {
            String url = null;
            if (src == 0) {
                url = IP_API_URL + ip;
            } else if (src == 1) {
                url = GEO_IP_TOOL_URL + "/?ip=" + ip;
            } else if (src == 2) {
                url = NEKUDO_URL + ip;
            }else if(src==3){
                url = TAOBAO_URL + ip;
            }else {
                url =IPIP_URL + ip;
            }
            URL tmp_url = new URL(url);
            conn = (HttpURLConnection) tmp_url.openConnection();

            // A browser-style User-agent is sent only on this path; httpGet sends none.
            conn.setRequestProperty("User-agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.101 Safari/537.36");
            conn.setConnectTimeout(5 * 1000);//设置连接超时为5秒
            conn.setReadTimeout(5 * 1000);//设置读取超时为5秒
            InputStream in = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader bf = new BufferedReader(isr);
            String line;
            String info_str = "";
            // Each line is rejoined with a newline, so the text always ends in one; only the last
            // branch below removes newlines from its result.
            while ((line = bf.readLine()) != null ) {     //读取bufferedreader缓冲区数据
                info_str = info_str + line + "\n";      //每次读取一行数据，并在每行数据后面增加“\n”。
            }

            String country_result = "";
            // Source 0 yields "city isp" with one space between. The country and regionName fields
            // are read as well, so if either is missing the call returns null.
            if (src == 0) {
                JsonObject rootNode = new Gson().fromJson(info_str, JsonObject.class);
                String isp = rootNode.get("isp").getAsString();

                String ipCountry = rootNode.get("country").getAsString();

                rootNode.get("regionName").getAsString();

                String ipCity = rootNode.get("city").getAsString();

                country_result = ipCity + " " + isp;

                String ipCountryCode = rootNode.get("countryCode").getAsString();
                FileLogger.getInstance().info(TAG, "ipapi parsing Country result: " + ipCountry + ", ipCountryCode:" + ipCountryCode + ", ipCity：" + country_result);
            } else if (src == 1) {
                JsonObject rootNode2 = new Gson().fromJson(info_str, JsonObject.class);
                country_result = rootNode2.get("country_name").getAsString();

                String ipCountryCode = rootNode2.get("country_code").getAsString();

                String ipCity = rootNode2.get("city").getAsString();
                FileLogger.getInstance().info(TAG, "GeoIpTool parse IpCountry result:" + country_result + ", GeoIpToolIpCountryCode:" + ipCountryCode + ", GeoIpToolIpCity:" + ipCity);
                // An empty city is replaced by the country name, and that becomes the result.
                if (ipCity.equals("")) {
                    ipCity = country_result;
                }
                country_result = ipCity;
            }
            else if (src ==2) {
                JsonObject rootNode = new Gson().fromJson(info_str, JsonObject.class);
                JsonObject countryNode = rootNode.getAsJsonObject("country");
                country_result = countryNode.get("name").getAsString();

                String ipCity = rootNode.get("city").getAsString();

                String ipCountryCode = countryNode.get("code").getAsString();
                FileLogger.getInstance().info(TAG, "Nekudo parse result: " + country_result + ", Nekudo CountryCode: " + ipCountryCode + ", NekudoIpCity:" + ipCity);
                // Source 2 also treats the text "false" as a missing city.
                if (ipCity.equals("") || ipCity.equals("false")) {
                    ipCity = country_result;
                }
                country_result = ipCity;
            }
            else if( src==3 ){
                JsonObject rootNode3 = new Gson().fromJson(info_str, JsonObject.class);
                String resultCode = rootNode3.get("code").getAsString();
                // Only a code of "0" is read further; otherwise the result stays empty. City and
                // ISP are joined with no separator, so city "X" and ISP "Y" give "XY". The region
                // takes the city's place when the city is empty.
                if (resultCode != null && resultCode.equals("0")) {
                    JsonObject detailNode = rootNode3.getAsJsonObject("data");
                    String province = detailNode.get("region").getAsString();
                    String isp = detailNode.get("isp").getAsString();
                    String city = detailNode.get("city").getAsString();
                    if (city.equals("")) {
                        country_result = province + isp;
                    } else {
                        country_result = city + isp;
                    }
                }
            } else {

                // Brackets and quotes are stripped and the reply is split on commas. For example,
                // ["A","B","C","D","E"] becomes A,B,C,D,E followed by a newline. The third item
                // "C" is taken, the fifth is appended to give "CE" plus the newline, and the
                // newline is then removed, leaving "CE". If the third item is empty or "null", the
                // second item is used instead.
                if (info_str != null && info_str.contains(",")) {
                    if (info_str.contains("[")) {
                        info_str = info_str.replace("[", "");
                    }
                    if (info_str.contains("]")) {
                        info_str = info_str.replace("]", "");
                    }
                    if (info_str.contains("\"")) {
                        info_str = info_str.replace("\"", "");
                    }

                    String[] info = info_str.split(",");
                    if (info != null && info.length > 2) {

                        country_result = info[2];
                        if (country_result == null || country_result.equals("") || country_result.toLowerCase().equals("null")) {
                            country_result = info[1];
                        }
                        if (info.length > 4) {
                            country_result += info[4];
                        }

                    }
                }
                country_result = country_result.replace("\n", "");
            }

            return country_result;


        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(null != conn) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     *
     * @param ip
     * @return ipInfo 包含国家，省份，城市信息
     */
    public IPInfo queryIpipLocation(String ip) {
        // httpGet returns an empty string on failure, which has no comma, so a failed request
        // yields an empty IPInfo. Otherwise the same stripping and splitting as queryLocation's
        // last branch is applied, and the first three items become country, province and city,
        // provided at least three exist.
        IPInfo ipInfo = new IPInfo();

        String url = IPIP_URL+ip;

        String resopnce = httpGet(url);
        if (resopnce != null && resopnce.contains(",")) {
            if (resopnce.contains("[")) {
                resopnce = resopnce.replace("[", "");
            }
            if (resopnce.contains("]")) {
                resopnce = resopnce.replace("]", "");
            }
            if (resopnce.contains("\"")) {
                resopnce = resopnce.replace("\"", "");
            }

            String[] info = resopnce.split(",");
            if (info != null && info.length > 2) {
                ipInfo.setCountry(info[0]);
                ipInfo.setProvince(info[1]);
                ipInfo.setCity(info[2]);
            }


        }
        return ipInfo;
    }
}
