package com.lannonia.keqiaoapplication.database;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A saved trace owns the points and photos added to its lists, as UploadIntentService reads them (J16-J18). */
@RunWith(RobolectricTestRunner.class)
public class TraceRecordTest {
    @Test
    public void pointsAndPhotosBelongToTheirTrace() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        TraceName other = new TraceName();
        other.save();
        TraceName trace = new TraceName();
        for (int i = 0; i < 2; i++) {
            TracePoint point = new TracePoint();
            point.setLat(30.08 + i * 0.001);
            point.save();
            trace.getTracePointList().add(point);
        }
        TracePhoto photo = new TracePhoto();
        photo.setTime("2024-05-01-10-00-00");
        photo.setPath("/tmp/p.jpg");
        photo.saveThrows();
        trace.getTracePhotoList().add(photo);
        trace.setLength(1.5);
        trace.save();

        String id = String.valueOf(trace.getId());
        assertEquals(2, LitePal.where("traceName_id=?", id).find(TracePoint.class).size());
        List<TracePhoto> photos = LitePal.where("traceName_id=?", id).find(TracePhoto.class);
        assertEquals("/tmp/p.jpg", photos.get(0).getPath());
        assertEquals(0, LitePal.where("traceName_id=?", String.valueOf(other.getId())).find(TracePoint.class).size());
        assertEquals(1.5, LitePal.findAll(TraceName.class).get(1).getLength(), 0);
    }
}
