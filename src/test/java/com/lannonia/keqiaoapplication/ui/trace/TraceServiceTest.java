package com.lannonia.keqiaoapplication.ui.trace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.lannonia.keqiaoapplication.database.TraceName;
import com.lannonia.keqiaoapplication.ui.fragment.TdtMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Each GPS fix is kept in the current trace and broadcast as MsgTraceReceiver reads it (J16). */
@RunWith(RobolectricTestRunner.class)
public class TraceServiceTest {
    @Test
    public void fixIsBroadcastAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        LitePal.initialize(app);
        TdtMapFragment.sTraceName = new TraceName();
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(TraceService.class).create();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.08);
        fix.setLongitude(120.49);
        fix.setAltitude(12);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("action.trace.start", intent.getAction());
        assertEquals(30.08, intent.getDoubleExtra("X", 0), 0);
        assertEquals(120.49, intent.getDoubleExtra("Y", 0), 0);
        assertEquals(12, intent.getDoubleExtra("Z", 0), 0);
        assertEquals(5, intent.getIntExtra("T", -1));
        assertEquals(1, TdtMapFragment.sTraceName.getTracePointList().size());
    }
}
