/*
 * Stand-in for Tencent lbssearch's CoordTypeEnum: the coordinate type of points to translate.
 */
package com.tencent.lbssearch.object.param;

public enum CoordTypeEnum { GPS }
