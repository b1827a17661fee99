// Stand-in for the Mob SDK's product interface (obfuscated com.mob.a.a_2), which the tree's
// com.mob.a.c_2 implements: product name, app key and product version.
package com.mob.a;

public interface a_2 {
	String a();

	String b();

	int c();
}
