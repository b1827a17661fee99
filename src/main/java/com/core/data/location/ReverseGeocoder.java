/*
 * Turns a latitude and longitude into an AddressInfo by calling a remote geocoding web service
 * over HTTP and reading fields from its JSON reply. reverseGeocode hands off to resolveAddress,
 * which fetches the raw body through requestGeocode and then decodes it with Gson. Failures never
 * reach the caller as exceptions: a failed request yields null text and an empty AddressInfo, and
 * a parse error keeps only the fields read before it.
 */
package com.core.data.location;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReverseGeocoder {

    // 逆地理解析
    private static final String TAG = ReverseGeocoder.class.getName();


    public static AddressInfo reverseGeocode(String lat, String lng, String tileSource) {
        // tileSource is not used, the Baidu geocoder is always queried
        return resolveAddress(lat, lng);
    }


    private static AddressInfo resolveAddress(String lat, String lng) {
        AddressInfo address = new AddressInfo();
        // Always passes true, so only the first URL form is used; a null or empty body skips
        // parsing and returns an AddressInfo with every field null.
        String responseStr = requestGeocode(lat, lng, true);
        if (responseStr != null && !responseStr.equals("")) {
            try {
                Gson jsonDecoder = new Gson();
                JsonObject rootNode = jsonDecoder.fromJson(responseStr, JsonObject.class);
                JsonObject component = rootNode.getAsJsonObject("result").getAsJsonObject("addressComponent");
                address.city = component.get("city").getAsString();
                address.country = component.get("country").getAsString();
                address.district = component.get("district").getAsString();
                // The street address joins district, street and street number with no separators,
                // e.g. district "A", street "B" and number "3" give "AB3".
                address.streetAddress = address.district + component.get("street").getAsString();
                address.streetAddress = address.streetAddress + component.get("street_number").getAsString();
                address.province = component.get("province").getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return address;
    }

    /**
     * Returns the whole response body with a newline after each line read, or null on any
     * exception; the finally block disconnects on both paths.
     */
    public static String requestGeocode(String lat, String lng, boolean isBaidu) {

        StringBuilder response = new StringBuilder();
        URL url;
        InputStream is;
        InputStreamReader in;
        BufferedReader reader;
        HttpURLConnection connection = null;

        try {
            response = new StringBuilder();
            String address;
            if (isBaidu) {
                 address = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location=" + lat + "," + lng + "&output=json&coordtype=gcj02ll";
            } else {
                address = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&key=" + "YOUR_GOOGLE_API_KEY";
            }

            // The coordinates go into the query string as given, latitude first, with no encoding.
            url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            // 设置连接超时
            connection.setConnectTimeout(5000);
            // 设置读取超时
            connection.setReadTimeout(5000);

            // 从服务器获得一个输入流
            is = connection.getInputStream();
            in = new InputStreamReader(is);
            reader = new BufferedReader(in);
            String temp;
            while ((temp = reader.readLine()) != null) {
                response.append(temp).append("\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }

        return response.toString();
    }

}
