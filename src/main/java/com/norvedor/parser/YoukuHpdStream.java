package com.norvedor.parser;

//utility class used to decouple json parsing
public class YoukuHpdStream {
    String url;
    String size;
    float duration;
    final YoukuHpdParser outer;

    public YoukuHpdStream(YoukuHpdParser parent) {
        this.outer = parent;
    }
}
