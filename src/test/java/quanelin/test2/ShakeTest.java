/*
 * Tests the shake screen and ShakeDetector on their own. The screen test registers a shadow
 * accelerometer before opening the screen, sends events through the shadow SensorManager and then
 * runs one tick per event. A hard shake must colour the background and light the torch, and rest
 * must fade it to black; flash_btn keeps the torch off. The detector test feeds events straight in
 * and records the counts passed to its listener. The speed test reads the saved speed and times
 * the real timer.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

public class ShakeTest extends ScreenTest {

    /**
     * One accelerometer instance is used both to register with the SensorManager and to tag every
     * event sent to it.
     */
    static final Sensor ACCELEROMETER = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** An accelerometer event of g times gravity along x (at rest the phone reads gravity). */
    static SensorEvent event(float g, long millis) {
        // Timestamps are in nanoseconds, so 10000 ms becomes 10,000,000,000 ns; millis is a long,
        // so the product does not overflow int.
        return SensorEventBuilder.newBuilder().setSensor(ACCELEROMETER)
                .setValues(new float[]{g * SensorManager.GRAVITY_EARTH, 0, 0})
                .setTimestamp(millis * 1000000).build();
    }

    @Test
    public void aHardShakeFlashesAColourAndRestFadesToBlack() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the screen opens, so the screen finds an accelerometer when
        // it registers its listener.
        shadowOf(sensors).addSensor(ACCELEROMETER);
        addTorch();
        Shake shake = open(Shake.class, fromStart(6, Shake.class));

        shadowOf(sensors).sendSensorEventToListeners(event(4, 10000));
        shake.myTimerTask.run();
        assertNotEquals(Color.BLACK, color(shake.bgElement));
        assertTrue(torch());

        // Five rest readings at 1 g, 1 ms apart, each keep the torch off, and by the fifth tick
        // the background is black.
        for (int tick = 0; tick < 5; tick++) {
            shadowOf(sensors).sendSensorEventToListeners(event(1, 11000 + tick));
            shake.myTimerTask.run();
            assertFalse(torch());
        }
        assertEquals(Color.BLACK, color(shake.bgElement));

        // After flash_btn, a 4 g shake still colours the screen but leaves the torch off.
        shake.flash_btn.performClick();
        shadowOf(sensors).sendSensorEventToListeners(event(4, 20000));
        shake.myTimerTask.run();
        assertNotEquals(Color.BLACK, color(shake.bgElement));
        assertFalse(torch());
    }

    @Test
    public void shakesCloseTogetherCountUpAndAPauseStartsAgain() throws Exception {
        List<Integer> counts = new ArrayList<>();
        ShakeDetector detector = new ShakeDetector();
        detector.setOnShakeListener(counts::add);
        // Worked trace: 1 g at 10000 ms counts nothing; 4 g at 11000 gives 1; 11200, 200 ms later,
        // is not reported; 12000 gives 2; 16000, after a four-second pause, starts again at 1.
        detector.onSensorChanged(event(1, 10000));
        detector.onSensorChanged(event(4, 11000));
        detector.onSensorChanged(event(4, 11200));
        detector.onSensorChanged(event(4, 12000));
        detector.onSensorChanged(event(4, 16000));
        assertEquals(List.of(1, 2, 1), counts);
    }

    @Test
    public void theSavedSpeedSetsTheFlashRateAndLeavingStopsIt() throws Exception {
        // A saved speed of 100 is shown as "10".
        setting("shake_s.txt", 100);
        ActivityController<Shake> controller = launch(Shake.class, fromStart(6, Shake.class));
        Shake shake = controller.get();
        assertEquals("10", shake.tex.getText().toString());
        // periodOf waits on the real timer that launch leaves running, and because a Timer never
        // runs early, the gap between runs is at least 100 ms.
        assertTrue(periodOf(shake.myTimerTask) >= 100);
        controller.pause();
        assertTrue(cancelled(shake.timer));
    }
}
