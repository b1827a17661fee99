package com.norvedor.parser;

//utility class used to decouple json parsing
public class YoukuHlsStream{
    String url;
    String size;
    float duration;
    final YoukuHlsUrlParser outer;

    public YoukuHlsStream(YoukuHlsUrlParser parent) {
        this.outer = parent;
    }
}
