/*
 * Maps an index to a label by parity: even gives "uq", odd "1080".
 */
package com.taldevio;

public class ResolutionLabel {
    public static int labelIndex = 0;

    public static String resolutionLabel(int index) {
     return index%2 == 0 ? "uq":"1080";
    }
}
