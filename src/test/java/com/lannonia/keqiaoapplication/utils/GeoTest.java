/*
 * Checks under Robolectric that Tools.gcj_To_Gps84 turns a GCJ-02 point back into its known WGS-84
 * source, within 5e-5 degrees for both latitude and longitude.
 */
package com.lannonia.keqiaoapplication.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coordinate conversion. */
@RunWith(RobolectricTestRunner.class)
public class GeoTest {
    @Test
    public void gcjToWgs84UndoesTheKnownOffset() {
        // WGS-84 (31.1774276, 121.5272106) is GCJ-02 (31.17530398364597, 121.531541859215)
        Gps gps = Tools.gcj_To_Gps84(31.17530398364597, 121.531541859215);
        // A tolerance of 5e-5 degrees is about 5.5 m of latitude.
        assertEquals(31.1774276, gps.getWgLat(), 5e-5);
        assertEquals(121.5272106, gps.getWgLon(), 5e-5);
    }
}
