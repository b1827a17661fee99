/*
 * Picks a video test server, resolves it to an IP, and fetches the server's config and a matching
 * video address, storing the results in a shared ProfileVideoInfo and in the singleton's fields.
 * init and refreshServer choose the host from preferences, from VideoTestManager's DNS server
 * list, or from cell and operator fallbacks. They then split off any port, resolve the host
 * through IpLookup and call fetchServerConfig. That request decrypts its response into the static
 * userAgent and then calls fetchVideoAddresses, which sends that userAgent and picks a random URL
 * for the player's quality. fetchServerStatus and the getters read the state these calls leave
 * behind, and init must run first because it sets player.
 */
package com.taldevio.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralverix.externInterfaces.netprobe.IpLookup;
import com.ralverix.externInterfaces.netprobe.VideoTestManager;
import com.taldevio.Config;
import com.taldevio.MainApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvedor.entity.POServerselect;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.network.Decryptor;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerSelector {

    /**
     * Static and shared by every request; it keeps its last decrypted value if a later decrypt
     * throws.
     */
    public static String userAgent = "";
    /**
     * Holds the chosen host name at first; once IpLookup succeeds, it holds the resolved IP that
     * the address and status URLs use.
     */
    String serverHost = "";

    private static ServerSelector instance = new ServerSelector();
    /**
     * Used by init to read the POServerselect row whose ip column equals the saved host.
     */
    private DbHelper<POServerselect> dbHelper = new DbHelper<>();

    ProfileVideoInfo player;
    /**
     * hostParts[1] holds the port suffix with its colon, such as ":9098", or "" by default. It is
     * replaced only when a host contains a colon, so a later host without a port keeps the earlier
     * suffix.
     */
    String[] hostParts = new String[]{"", ""};

    /**
     * 获取Video服务器维护地址
     */
    private void fetchServerConfig(String urlLable) {
        HttpGet httpGet = null;
        HttpResponse httpResponse = null;
        String result = "";

        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        // 连接超时，8秒
        HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
        // 响应超时，8秒
        HttpConnectionParams.setSoTimeout(httpParams, 8000);
        httpGet = new HttpGet(com.norvedor.net.BackendAddress.rewrite(urlLable));
        try {
            httpResponse = client.execute(httpGet);
            HttpEntity entity = httpResponse.getEntity();

            if (entity != null) {

                // The body is read in chunks of up to 1024 * 100 = 102,400 bytes, and each chunk
                // is decoded as UTF-8 and appended to result.
                byte[] buffer = new byte[1024 * 100];
                int bytesRead = 0;
                InputStream is = entity.getContent();
                String s = null;
                while ((bytesRead = is.read(buffer)) > 0) {
                    s = new String(buffer, 0, bytesRead, "utf-8");
                    result += s;

                }

                try {
                    // The decrypted body becomes the User-Agent for later requests, and
                    // fetchVideoAddresses runs only when decryption succeeds.
                    userAgent = Decryptor.decrypt("DECRYPTION_KEY_PLACEHOLDER", result);
                    fetchVideoAddresses();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The early return still passes through the finally block, so the request is
                    // aborted on this path too.
                    return;
                }
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Runs on every exit path, whether the request succeeded, failed or returned early.
            httpGet.abort();

        }
    }

    /**
     * Maps the tags sq, hq, uq and 1080 to 360P, 480P, 720P and 1080P. A null tag or any other tag
     * gives null, which equals no Resolution string, so no address is kept.
     */
    private String resolutionLabel(String resolutionTag) {
        String resolution = null;
        if (resolutionTag != null) {
            switch (resolutionTag) {
                case "sq":
                    resolution = "360P";
                    break;
                case "hq":
                    resolution = "480P";
                    break;
                case "uq":
                    resolution = "720P";
                    break;
                case "1080":
                    resolution = "1080P";
                    break;
            }
        }
        return resolution;
    }

    private void fetchVideoAddresses() {
        HttpGet httpGet = null;
        HttpResponse httpResponse = null;
        String result = "";
        // The port suffix goes right after the resolved IP: ":9098" targets that port, and an
        // empty suffix leaves the URL with no explicit port.
        String urlLabel = "http://" + serverHost + hostParts[1] + "/videoServices/resources/info/videoAddresses.php";
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        // 连接超时，8秒
        HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
        // 响应超时，8秒
        HttpConnectionParams.setSoTimeout(httpParams, 8000);
        httpGet = new HttpGet(com.norvedor.net.BackendAddress.rewrite(urlLabel));
        // Sends the userAgent that fetchServerConfig decrypted just before calling this method.
        httpGet.setHeader("User-Agent", userAgent);
        try {
            httpResponse = client.execute(httpGet);
            HttpEntity entity = httpResponse.getEntity();

            if (entity != null) {

                byte[] buffer = new byte[1024 * 100];
                int bytesRead = 0;
                InputStream is = entity.getContent();
                String s = null;
                while ((bytesRead = is.read(buffer)) > 0) {
                    s = new String(buffer, 0, bytesRead, "utf-8");
                    result += s;

                }

                String urlToUse;
                try {
                    Gson jsonDecoder = new Gson();
                    // Expects a JSON object whose VideoInformation array holds objects with
                    // Resolution, Protocol and Url strings. A missing key or a different shape
                    // throws and is caught below, leaving earlier results in place.
                    JsonArray addressJsonNodes = jsonDecoder.fromJson(result, JsonObject.class).get("VideoInformation").getAsJsonArray();
                    List<String> addresses = new ArrayList<String>();
                    for (int i = 0; i < addressJsonNodes.size(); i++) {
                        String resolution = addressJsonNodes.get(i).getAsJsonObject().get("Resolution").getAsString();
                        String protocol = addressJsonNodes.get(i).getAsJsonObject().get("Protocol").getAsString();
                        // player must already be set by init. For quality hq, only entries with
                        // Resolution 480P and Protocol HPD are collected.
                        if (resolution.equals(resolutionLabel(player.getQuality()))) {
                            if (protocol.equals("HPD")) {
                                addresses.add(addressJsonNodes.get(i).getAsJsonObject().get("Url").getAsString());
                            }
                        }
                    }
                    // With no match, player, videoUrl and selectedServer keep their earlier
                    // values.
                    if (addresses.size() > 0) {
                        Random random = new Random();
                        // The two random picks are made separately, so with three matches each one
                        // independently takes index 0, 1 or 2. The player's original URL and
                        // videoUrl can therefore differ.
                        player.setOriginalUrl(addresses.get(random.nextInt(addresses.size())));
                        urlToUse = addresses.get(random.nextInt(addresses.size()));
                        videoUrl = urlToUse;
                        // selectedServer and the player's test URL receive the resolved IP without
                        // the port suffix.
                        selectedServer = serverHost;
                        player.setWebsiteName("local");
                        player.setTestUrl(serverHost);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                is.close();
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            httpGet.abort();

        }
    }

    /**
     * The instance is created when the class loads, so every caller shares one selector and its
     * mutable fields.
     */
    public static ServerSelector getInstance() {
        return instance;
    }

    public void init(ProfileVideoInfo vInfo) {
        player = vInfo;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication
                .getInstance());
        // The saved SERVER_NAME is used when it is non-empty and OpenVideoServer is true. It is
        // also kept, even if empty, when VideoTestManager reports no DNS servers. In both cases
        // validity comes from the matching POServerselect row.
        boolean isOpenVideoServer = sharedPreferences.getBoolean("OpenVideoServer", false);
        serverHost = sharedPreferences.getString("SERVER_NAME", "");
        if ((!serverHost.equals("") && isOpenVideoServer) || VideoTestManager.getInstance().getDnsServers() == null || VideoTestManager.getInstance().getDnsServers().length <= 0) {
            vInfo.setValid(dbHelper.querySingleForEq(POServerselect.class, "ip", serverHost).getSelectpublic());
        } else {
            // Otherwise the first DNS server entry becomes the host, and the info is marked not
            // valid.
            serverHost = VideoTestManager.getInstance().getDnsServers()[0];
            vInfo.setValid(false);
        }
        if (serverHost == null || (serverHost != null && serverHost.equals(""))) {
            if (Config.enableQuic) {
                // Reached only with no host and Config.enableQuic on. A cell id that is a
                // substring of a city list, such as 青岛 within the second list, picks that list's
                // host on port 9098. Otherwise the operator text decides, and if nothing matches,
                // serverHost stays empty and nothing is fetched.
                if (VideoTestManager.getInstance().getCellId() != null && !VideoTestManager.getInstance().getCellId().equals("") && VideoTestManager.getInstance().getNetworkOperator() != null && !VideoTestManager.getInstance().getNetworkOperator().equals("")) {
                    // A cell id that is one of the listed cities picks that region's host.
                    if ("济南泰安德州聊城菏泽济宁枣庄临沂日照淄博东营滨州莱芜".contains(VideoTestManager.getInstance().getCellId())) {
                        serverHost = "203.0.113.10:9098";
                    } else if ("威海青岛烟台潍坊".contains(VideoTestManager.getInstance().getCellId())) {
                        serverHost = "203.0.113.11:9098";
                    } else if (VideoTestManager.getInstance().getNetworkOperator().contains("天津")) {
                        serverHost = "203.0.113.12:9098";
                    } else if (VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
                        serverHost = "203.0.113.10:9098";
                    }

                    // The info is marked not valid whether or not a host was picked here.
                    vInfo.setValid(false);
                }
            }
        }
        if (serverHost != null && !serverHost.equals("")) {
            // For "host:9098", serverHost becomes "host" and hostParts[1] becomes ":9098" before
            // the name is resolved.
            if (serverHost.contains(":")) {
                hostParts = serverHost.split(":");
                serverHost = hostParts[0];
                hostParts[1] = ":" + hostParts[1];
            }
            try {
                // Only the first IP in IpLookup's comma-separated webServerIps list is kept. On a
                // lookup failure the method returns before any request, and serverHost stays the
                // unresolved name.
                serverHost = new IpLookup().resolveHost(serverHost).webServerIps.split(",")[0];
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Both HTTP requests run on the calling thread, each bounded by the 8-second timeouts.
            fetchServerConfig("http://" + serverHost + hostParts[1] + "/videoServices");
        }

    }

    /**
     * Chooses a host again the way init does, but prefers the second DNS server entry. It does not
     * read OpenVideoServer and does not change the info's validity or player.
     */
    public void refreshServer() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        serverHost = sharedPreferences.getString("SERVER_NAME", "");
        if (serverHost.equals("")) {
            // With an empty SERVER_NAME and fewer than two DNS servers, it continues only when
            // enableQuic is on and the operator is non-empty. Otherwise it returns with serverHost
            // empty, and fetchServerStatus then returns null.
            if (VideoTestManager.getInstance().getDnsServers() == null || VideoTestManager.getInstance().getDnsServers().length <= 1) {
                if (Config.enableQuic && VideoTestManager.getInstance().getNetworkOperator() != null && !VideoTestManager.getInstance().getNetworkOperator().equals("")) {
                } else {
                    return;
                }
            }
            if (VideoTestManager.getInstance().getDnsServers() != null && VideoTestManager.getInstance().getDnsServers().length > 1) {
                serverHost = VideoTestManager.getInstance().getDnsServers()[1];
            } else {
                // Here the cell id is null-checked, as in init.
                if (VideoTestManager.getInstance().getCellId() != null && VideoTestManager.getInstance().getCellId().contains("济南泰安德州聊城菏泽济宁枣庄临沂日照淄博东营滨州莱芜")) {
                    serverHost = "203.0.113.10:9098";
                } else if (VideoTestManager.getInstance().getCellId() != null && VideoTestManager.getInstance().getCellId().contains("威海青岛烟台潍坊")) {
                    serverHost = "203.0.113.11:9098";
                } else if (VideoTestManager.getInstance().getNetworkOperator().contains("天津")) {
                    serverHost = "203.0.113.12:9098";
                } else if (VideoTestManager.getInstance().getNetworkOperator().contains("山东")) {
                    serverHost = "203.0.113.10:9098";
                }
            }
        }
        // Uses the same port split, lookup and fetch as init, including the kept port suffix when
        // the new host has none.
        if (serverHost != null && !serverHost.equals("")) {
            if (serverHost.contains(":")) {
                hostParts = serverHost.split(":");
                serverHost = hostParts[0];
                hostParts[1] = ":" + hostParts[1];
            }
            try {
                serverHost = new IpLookup().resolveHost(serverHost).webServerIps.split(",")[0];
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            fetchServerConfig("http://" + serverHost + hostParts[1] + "/videoServices");
        }
    }

    /**
     * Returns the raw UTF-8 body of serverStatus.php. It returns an empty string when an
     * IOException occurs or the response has no entity, and null when no host is set.
     */
    public String fetchServerStatus() {
        if (serverHost != null && !serverHost.equals("")) {
            HttpGet httpGet = null;
            HttpResponse httpResponse = null;
            String result = "";
            String urlString = "http://" + serverHost + hostParts[1] + "/videoServices/resources/info/serverStatus.php";
            DefaultHttpClient client = new DefaultHttpClient();
            HttpParams httpParams = client.getParams();
            // 连接超时，8秒
            HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
            // 响应超时，8秒
            HttpConnectionParams.setSoTimeout(httpParams, 8000);
            httpGet = new HttpGet(com.norvedor.net.BackendAddress.rewrite(urlString));
            httpGet.setHeader("User-Agent", userAgent);
            try {
                httpResponse = client.execute(httpGet);
                HttpEntity entity = httpResponse.getEntity();

                if (entity != null) {

                    byte[] buffer = new byte[1024 * 100];
                    int bytesRead = 0;
                    InputStream is = entity.getContent();
                    String s = null;
                    while ((bytesRead = is.read(buffer)) > 0) {
                        s = new String(buffer, 0, bytesRead, "utf-8");
                        result += s;

                    }
                    is.close();
                    return result;
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = "";
            } finally {

                httpGet.abort();

            }
            return result;
        }
        return null;
    }

    /**
     * Null until fetchVideoAddresses finds a matching address.
     */
    private String selectedServer;

    public String getSelectedServer() {
        return selectedServer;
    }

    /**
     * Empty until a matching address is chosen; each later match overwrites it.
     */
    private String videoUrl = "";

    public String getVideoUrl() {
        return videoUrl;
    }

}
