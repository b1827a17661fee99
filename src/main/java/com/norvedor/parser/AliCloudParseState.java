/*
 * Holds a duration, a URL and a segment URL for one parser.
 */
package com.norvedor.parser;

public class AliCloudParseState {

  final AliCloudUrlParser parser;
  float duration;
  String url;
  String segmentUrl;


  public AliCloudParseState(AliCloudUrlParser parser) {
    this.parser = parser;
  }
}
