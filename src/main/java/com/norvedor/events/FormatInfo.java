/*
 * Holds one media format's properties and converts between it and a comma-separated line. parse
 * reads the six columns in the order getCsvHeader names them, and toCsvLine writes them back in
 * that order, so a line it produces parses back to the same numeric fields. source is not part of
 * the line, and parse sets it to an empty string.
 */
package com.norvedor.events;

public class FormatInfo {

    private String source = null;
    private int resolution;
    private String encoding;
    private int itag;

    private int contentLength;
    private double bitrate;
    private double duration;

    public FormatInfo(String source) {
        this.source = source;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setItag(int itag) {
        this.itag = itag;
    }

    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    /**
     * Returns null for null or empty input, for fewer than six fields, or when any number fails to
     * parse; fields past the sixth are ignored. Example: "720, vp9, 247, 1500.0, 10.0, 2000" gives
     * resolution 720, itag 247 and contentLength 2000.
     */
    public static FormatInfo parse(String format) {
        if(format != null && !format.equals("")){
            // Newlines are removed first so the line ending that toCsvLine appends does not end up
            // inside the last field.
            String[] fields = format.replace("\n", "").split(",");
            if (fields.length >= 6) {
                try {
                    FormatInfo info = new FormatInfo("");
                    info.setResolution(Integer.parseInt(fields[0].trim()));
                    info.setEncoding(fields[1].trim());
                    info.setItag(Integer.parseInt(fields[2].trim()));
                    info.setBitrate(Double.parseDouble(fields[3].trim()));
                    info.setDuration(Double.parseDouble(fields[4].trim()));
                    info.setContentLength(Integer.parseInt(fields[5].trim()));
                    return info;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public String toCsvLine() {
        return resolution + ", " + encoding + ", " + itag + ", " + bitrate + ", " + duration + ", " + contentLength + "\n";
    }

    public static String getCsvHeader() {
        return "resolution, encoding, itag, bitrate, duration, clen\n";
    }

    public double getBitrate() {
        return bitrate;
    }

    public int getContentLength() {
        return contentLength;
    }

    public double getDuration() {
        return duration;
    }

    public int getResolution() {
        return resolution;
    }

}
