package com.norvedor.net;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one setting that points the app's own back end elsewhere: the system property
 * "backend.host" (host:port, e.g. 127.0.0.1:8098, where the stand-in stubs/backend listens).
 * While it is set, a URL whose host is one of the back end's fixed addresses (a *.example name or
 * 203.0.113.x) goes to that host:port over plain http, path and query kept. Every other URL, and
 * every URL while it is unset, stays as written. Called where the code opens its connections.
 */
public class BackendAddress {

    public static final String PROPERTY = "backend.host";

    private static final Pattern URL_HOST = Pattern.compile("^\\s*[a-zA-Z]+://([^/:?#\\s]+)(:\\d+)?");

    public static String rewrite(String url) {
        String target = System.getProperty(PROPERTY);
        if (url == null || target == null || target.equals("")) {
            return url;
        }
        Matcher m = URL_HOST.matcher(url);
        if (!m.find() || !isBackend(m.group(1))) {
            return url;
        }
        return "http://" + target + url.substring(m.end());
    }

    /** For a socket to host:port: the setting's host for a back-end host, else host. */
    public static String host(String host) {
        String target = System.getProperty(PROPERTY);
        if (host == null || target == null || target.equals("") || !isBackend(host)) {
            return host;
        }
        return target.contains(":") ? target.substring(0, target.lastIndexOf(':')) : target;
    }

    /** For a socket to host:port: the setting's port for a back-end host, else port. */
    public static int port(String host, int port) {
        String target = System.getProperty(PROPERTY);
        if (host == null || target == null || !target.contains(":") || !isBackend(host)) {
            return port;
        }
        return Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
    }

    static boolean isBackend(String host) {
        host = host.toLowerCase(Locale.US);
        return host.endsWith(".example") || host.startsWith("203.0.113.");
    }
}
