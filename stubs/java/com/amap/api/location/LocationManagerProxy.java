package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy (no served Maven package holds it):
 * the home page only declares a field of this type, so the class is empty.
 */
public class LocationManagerProxy {
}
