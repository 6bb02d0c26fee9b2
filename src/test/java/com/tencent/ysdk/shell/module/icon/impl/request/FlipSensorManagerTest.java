/*
 * Checks that FlipSensorManager calls its registered listener once after two quick face-up and
 * face-down turns, by sending made-up accelerometer readings through Robolectric's shadow sensor
 * manager. The platform setup and YSDKSystem init run before the listener is registered, and each
 * tilt sends its two readings in order.
 */
package com.tencent.ysdk.shell.module.icon.impl.request;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.tencent.tmgp.stickvar.PlatformServiceSetup;
import com.tencent.ysdk.shell.framework.YSDKSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlipSensorManagerTest {
    /**
     * Kept in a field because the anonymous listener cannot change a local variable; each onFlip
     * adds one.
     */
    private int flips = 0;

    @Test
    public void twoQuickFlipsCallTheListenerAndOneDoesNot() throws Exception {
        PlatformServiceSetup.use();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YSDKSystem.getInstance().init(activity);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Robolectric's sensor manager starts with no sensors, so the accelerometer is added here
        // for a lookup by that type to find one.
        shadowOf(sensors).addSensor(accelerometer);
        FlipSensorManager.getInstance().regFlipListener(new FlipListener() {
            @Override
            public void onFlip() {
                flips++;
            }
        });

        // face up, then face down: one flip
        tilt(shadowOf(sensors), accelerometer, 9.8f, -9.8f);
        assertEquals(0, flips);
        // a small swing is no flip
        tilt(shadowOf(sensors), accelerometer, -9.8f, -2f);
        // From -9.8 to -2 the z reading never changes sign, and the count is expected to stay at
        // 0.
        assertEquals(0, flips);
        // and face up again at once: the second flip
        tilt(shadowOf(sensors), accelerometer, -9.8f, 9.8f);
        assertEquals(1, flips);
    }

    /**
     * Sends two readings with only the z axis set, first fromZ and then toZ; 9.8 is about the pull
     * of gravity, so +9.8 reads as face up and -9.8 as face down.
     */
    private static void tilt(ShadowSensorManager sensors, Sensor sensor, float fromZ, float toZ) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0f, 0f, fromZ}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0f, 0f, toZ}).build());
    }
}
