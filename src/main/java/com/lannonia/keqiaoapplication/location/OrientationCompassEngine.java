/*
 * Gives Mapbox's location component a compass heading computed from the rotation-vector sensor.
 * The sensor is registered only while at least one CompassListener is attached: the first add
 * registers it and removing the last listener unregisters it. Each sensor event turns the rotation
 * vector into a matrix, remaps its axes to the current screen rotation, takes the azimuth and
 * pushes it in degrees to every listener. Accuracy changes are forwarded only when they differ
 * from the last value seen.
 */
package com.lannonia.keqiaoapplication.location;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.mapbox.mapboxsdk.location.CompassEngine;
import com.mapbox.mapboxsdk.location.CompassListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 指南针：由旋转矢量传感器算出手机朝向(按屏幕方向修正)，有监听时才注册传感器
 */
public class OrientationCompassEngine implements CompassEngine, SensorEventListener {
    private final WindowManager windowManager;
    private final SensorManager sensorManager;
    /**
     * Null on devices without a rotation-vector sensor; then nothing is registered and the heading
     * stays at its initial 0.
     */
    private final Sensor rotationSensor;
    private final List<CompassListener> compassListeners = new ArrayList<>();
    /**
     * Scratch arrays are reused on every event instead of being allocated for each reading.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] remapped = new float[9];
    private final float[] orientation = new float[3];
    private float lastHeading;
    /**
     * Starts as unreliable, so any other first accuracy report counts as a change and is passed
     * on.
     */
    private int lastAccuracySensorStatus = SensorManager.SENSOR_STATUS_UNRELIABLE;

    public OrientationCompassEngine(WindowManager windowManager, SensorManager sensorManager) {
        this.windowManager = windowManager;
        this.sensorManager = sensorManager;
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    @Override
    public void addCompassListener(CompassListener compassListener) {
        // Registers only on the step from zero listeners to one, so adding a second listener does
        // not register the sensor twice.
        if (compassListeners.isEmpty() && rotationSensor != null) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        }
        compassListeners.add(compassListener);
    }

    @Override
    public void removeCompassListener(CompassListener compassListener) {
        compassListeners.remove(compassListener);
        if (compassListeners.isEmpty()) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public float getLastHeading() {
        return lastHeading;
    }

    @Override
    public int getLastAccuracySensorStatus() {
        return lastAccuracySensorStatus;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        int x = SensorManager.AXIS_X;
        int y = SensorManager.AXIS_Y;
        // Remaps the axes so the heading follows the top of the screen. At ROTATION_90, for
        // example, the device Y axis becomes X and minus X becomes Y; ROTATION_0 keeps the default
        // X and Y.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                x = SensorManager.AXIS_Y;
                y = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_180:
                x = SensorManager.AXIS_MINUS_X;
                y = SensorManager.AXIS_MINUS_Y;
                break;
            case Surface.ROTATION_270:
                x = SensorManager.AXIS_MINUS_Y;
                y = SensorManager.AXIS_X;
                break;
        }
        SensorManager.remapCoordinateSystem(rotationMatrix, x, y, remapped);
        SensorManager.getOrientation(remapped, orientation);
        // 方位角转成0-360度
        lastHeading = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        for (CompassListener listener : compassListeners) {
            listener.onCompassChanged(lastHeading);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only a real change notifies listeners, so repeated identical reports cause no callbacks.
        if (lastAccuracySensorStatus != accuracy) {
            lastAccuracySensorStatus = accuracy;
            for (CompassListener listener : compassListeners) {
                listener.onCompassAccuracyChange(accuracy);
            }
        }
    }
}
