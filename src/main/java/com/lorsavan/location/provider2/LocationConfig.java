/*
 * Empty package-private class with no fields or methods.
 */
package com.lorsavan.location.provider2;

class LocationConfig {
}
