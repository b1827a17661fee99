/*
 * Reduces a raw network type string to one of 3g, 4g, wifi, 2g or unknown by lowercase substring
 * matching, with null giving unknown.
 */
package com.lorsavan.dataanalyze.record.json;

public class NetworkTypeClassifier {

    public static String classifyNetworkType(String origValue) {
        String result;
        if (origValue == null) {
            result = "unknown";
        } else {
            origValue = origValue.toLowerCase();
            // Groups are tested in order and the first match wins, so 3g is tried before 4g: HSPA
            // becomes 3g through hs, LTE becomes 4g, EDGE becomes 2g through ed, and unknown: 17
            // counts as 3g.
            if (origValue.contains("hs") || origValue.contains("um")
                    || origValue.contains("cd") || origValue.contains("unknown: 17")
                    || origValue.contains("unknown: 18") || origValue.contains("unknown:17")
                    || origValue.contains("unknown:18") || origValue.contains("evd")
                    || origValue.contains("eh") || origValue.contains("ce")
                    || origValue.contains("1x") || origValue.contains("3g")) {
                result = "3g";
            } else if (origValue.contains("lte") || origValue.contains("4g")) {
                result = "4g";
            } else if (origValue.contains("wifi")) {
                result = "wifi";
            } else if (origValue.contains("ed") || origValue.contains("gp") || origValue.contains("2g")) {
                result = "2g";
            } else {
                result = "unknown";
            }
        }

        return result;
    }
}
