/* Stand-in for Baidu's map search SDK (not served as a usable jar): a forward geocoding result, never produced here. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
