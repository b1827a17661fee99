/*
 * Background thread that reads a string through d_2.r using the given context and, when it is
 * non-empty, hands it to d_2.a and l.d.
 */
package com.mob.a;

import android.content.Context;
import android.text.TextUtils;

final class e_2 extends Thread {
    final Context a;

    e_2(Context context) {
        this.a = context;
    }

    @Override
    public void run() {
        String smsSafe = d_2.r(this.a);
        if(!TextUtils.isEmpty(smsSafe)) {
            d_2.a(smsSafe);
            l.d(this.a, new com.mob.tools.c.i().a(d_2.a));
        }

        // Reset on both paths, including when d_2.r returned null or an empty string.
        d_2.d = false;
    }
}
