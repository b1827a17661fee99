// Stand-in for the Vitamio player SDK's io.vov.vitamio.utils.Base64. The callers only touch the class
// itself (Base64.class.getProtectionDomain()), so it has no members.
package io.vov.vitamio.utils;

public class Base64 {
}
