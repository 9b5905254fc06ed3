package com.lannonia.keqiaoapplication.utils;

import static org.junit.Assert.*;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coordinate conversion (J3), distances (J12, J20) and the Keqiao boundary (J10). */
@RunWith(RobolectricTestRunner.class)
public class GeoTest {
    @Test
    public void gcjToWgs84UndoesTheKnownOffset() {
        // WGS-84 (31.1774276, 121.5272106) is GCJ-02 (31.17530398364597, 121.531541859215)
        Gps gps = Tools.gcj_To_Gps84(31.17530398364597, 121.531541859215);
        assertEquals(31.1774276, gps.getWgLat(), 5e-5);
        assertEquals(121.5272106, gps.getWgLon(), 5e-5);
    }

    @Test
    public void distanceIsInKilometres() {
        assertEquals(111.319, GeoParseUtil.Distance(0, 120, 0, 121), 1e-3);
        assertEquals(0, GeoParseUtil.Distance(30.08, 120.49, 30.08, 120.49), 1e-9);
        // 柯桥 to 杭州西湖, about 38 km
        assertEquals(37.8, GeoParseUtil.Distance(30.08, 120.49, 30.25, 120.15), 0.1);
    }

    @Test
    public void keqiaoBoundaryFromTheAsset() {
        assertTrue(GeoParseUtil.isKeqiaoLocation(new LatLng(30.08, 120.49), RuntimeEnvironment.getApplication()));
        assertFalse(GeoParseUtil.isKeqiaoLocation(new LatLng(30.25, 120.15), RuntimeEnvironment.getApplication()));
    }
}
