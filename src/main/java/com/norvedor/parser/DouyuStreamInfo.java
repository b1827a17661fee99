/*
 * Carries the HLS stream URL picked by DouyuUrlParser.parseStreamInfo.
 */
package com.norvedor.parser;

public class DouyuStreamInfo {
  final DouyuUrlParser parser;
  String url;

  public DouyuStreamInfo(DouyuUrlParser parser) {
    this.parser = parser;
  }
}
