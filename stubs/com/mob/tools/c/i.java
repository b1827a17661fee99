// Stand-in for the Mob SDK's string encoder (obfuscated com.mob.tools.c.i) that com.mob.a.e_2
// uses before storing a value. Its encoding is the SDK's own and not to be had: the value is kept as is.
package com.mob.tools.c;

public class i {
    public String a(String value) {
        return value;
    }
}
