/*
 * Receives progress as a call flag, hint text and integer value.
 */
package com.ralverix.externInterfaces;

import com.norvedor.control.CallFlag;

public interface ProgressListener {
    void onProgress(CallFlag callFlag, String progressHint, int progress);
}
