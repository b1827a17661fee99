/*
 * Plain holder for one segment's URL, size text and float duration, tied to the parser that builds
 * it.
 */
package com.norvedor.parser;

public class IqiyiHpdResult {
    String url;
    String size;
    float duration;
    final IqiyiHpdUrlParser parser;
    public IqiyiHpdResult(IqiyiHpdUrlParser parser) {
        this.parser = parser;
    }
}
