/*
 * Carries the HLS and FLV URLs chosen by InkeUrlParser.parseStreamInfo.
 */
package com.norvedor.parser;

public class InkeStreamInfo {
  final InkeUrlParser parser;
  String hlsUrl;
  String flvUrl;

  public InkeStreamInfo(InkeUrlParser parser) {
    this.parser = parser;
  }
}
