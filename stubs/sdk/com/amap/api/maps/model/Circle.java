/* Stand-in for the AMap map SDK (not served by any registry): keeps map state, draws nothing. */
package com.amap.api.maps.model;

/** 圆形覆盖物；应用只把它当字段类型 */
public final class Circle {
}
