/*
 * Plain holder for one stream's URL, size text and float duration, tied to the parser that builds
 * it.
 */
package com.norvedor.parser;

public class IqiyiHlsResult {
    String url;
    String size;
    float duration;
    final IqiyiHlsUrlParser parser;
    public IqiyiHlsResult(IqiyiHlsUrlParser parser) {
        this.parser = parser;
    }
}
