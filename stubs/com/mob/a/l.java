// Stand-in for the Mob SDK's local settings store (obfuscated com.mob.a.l): keeps the value
// that com.mob.a.e_2 hands it, in the app's shared preferences.
package com.mob.a;

import android.content.Context;

final class l {
    static void d(Context context, String value) {
        context.getSharedPreferences("mob_sdk", Context.MODE_PRIVATE).edit().putString("d", value).apply();
    }
}
