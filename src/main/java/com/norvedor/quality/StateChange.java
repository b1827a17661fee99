/*
 * Holds one player or quality event, which toCsv writes as a CSV row and fromCsv reads back.
 */
package com.norvedor.quality;

public class StateChange {

    private int state;

    private int resolution;

    // UNIX timestamp in ms
    private long timestamp;

    public StateChange() {
    }

    /**
     * Returns null for null or empty input, for fewer than three columns and for unparsable
     * values; columns after the third are ignored. Trimming lets it read the ", " separators that
     * toCsv writes, so "1, 720, 1700" yields state 1, resolution 720 and timestamp 1700.
     */
    public static StateChange fromCsv(String line) {
        StateChange result = null;
        // state, resolution, timestamp
        if (line != null && !line.equals("")) {
            String[] cols = line.replace("\n", "").split(",");
            if (cols.length >= 3) {
                try {
                    StateChange parsed = new StateChange();
                    parsed.setState(Integer.parseInt(cols[0].trim()));
                    parsed.setResolution(Integer.parseInt(cols[1].trim()));
                    parsed.setTimestamp(Long.parseLong(cols[2].trim()));
                    result = parsed;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static String csvHeader() {
        return "state, resolution, timestamp\n";
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Ends with a newline so rows can be appended directly after csvHeader.
     */
    public String toCsv() {
        StringBuilder builder = new StringBuilder();
        builder.append(state).append(", ");
        builder.append(resolution).append(", ");
        builder.append(timestamp).append("\n");
        return builder.toString();
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getState() {
        return state;
    }

    public int getResolution() {
        return resolution;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
