/*
 * Implements a_2 with fixed answers: the name "SMSSDK", the number 26, and whatever key was last
 * passed to static a(String).
 */
package com.mob.a;

public class c_2 implements a_2 {
    /**
     * Static, so the key set once by a(String) is shared by every c_2 instance; b() returns null
     * until it is set.
     */
    private static String a;

    public static void a(String appKey) {
        c_2.a = appKey;
    }

    @Override
    public String a() {
        return "SMSSDK";
    }

    @Override
    public String b() {
        return a;
    }

    @Override
    public int c() {
        return 26;
    }
}
