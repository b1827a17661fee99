// Stand-in for the Mob SDK's device-state holder (obfuscated com.mob.a.d_2) that the tree's
// com.mob.a.e_2 reads. There is no SDK server here, so no "SMS safe" value is ever stored on the
// device: r() finds none and e_2 only clears the busy flag d.
package com.mob.a;

import android.content.Context;

final class d_2 {
    static boolean d;
    static String a;

    static String r(Context context) {
        return null;
    }

    static void a(String value) {
        a = value;
    }
}
