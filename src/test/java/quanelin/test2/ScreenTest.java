package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

/**
 * What the screen tests share: the settings files, the torch, opening a screen from its button the
 * way a user does, and a level source that the test sets. Each screen's own timer is stopped once
 * it is on the screen, so that the test runs its ticks one by one (myTimerTask.run()).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /** A Random whose every draw is value (or the largest one below the bound). */
    static class FixedRandom extends Random {
        int value;

        @Override
        public int nextInt(int bound) {
            return Math.min(value, bound - 1);
        }
    }

    /** A recorder whose stop() fails, as a phone's does when no sound came in since start(). */
    @Implements(MediaRecorder.class)
    public static class RecorderStopFails extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    final List<Activity> opened = new ArrayList<>();

    @After
    public void stopTimers() throws Exception {
        for (Activity activity : opened) {
            stopTimer(activity);
        }
    }

    static void setting(String file, int value) throws IOException {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String saved(String file) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().openFileInput(file)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            return text.toString(StandardCharsets.UTF_8);
        }
    }

    static CameraManager cameraManager() {
        return (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
    }

    static void addTorch() {
        shadowOf(cameraManager()).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        try {
            cameraManager().setTorchMode("0", false);
        } catch (CameraAccessException e) {
            throw new AssertionError(e);
        }
    }

    static boolean torch() {
        return shadowOf(cameraManager()).getTorchMode("0");
    }

    static void tick(TimerTask task, int times) {
        for (int i = 0; i < times; i++) {
            task.run();
        }
    }

    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Clicks the button and returns the Intent that it started, after checking its screen. */
    static Intent click(Activity from, View button, Class<?> target) {
        button.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The Intent of button n of Start's grid, counted row by row. */
    Intent fromStart(int n, Class<?> target) {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        return click(start, StartTest.gridButtons(start).get(n), target);
    }

    Intent fromMenu(int buttonId, Class<?> target) {
        Main2Activity menu = Robolectric.buildActivity(Main2Activity.class).setup().get();
        return click(menu, menu.findViewById(buttonId), target);
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        return open(screen, intent, activity -> { });
    }

    /** Builds the screen from the Intent; beforeResume runs between onCreate and onResume. */
    <T extends Activity> T open(Class<T> screen, Intent intent, Consumer<T> beforeResume) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        beforeResume.accept(controller.get());
        T activity = controller.start().postCreate(null).resume().visible().get();
        opened.add(activity);
        stopTimer(activity);
        return activity;
    }

    /** The screen on the screen with its timer running, and its controller. */
    <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller.get());
        return controller;
    }

    /** A field of the screen, declared in its class or one it extends. */
    static Object field(Activity owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != Activity.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // the field is declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }

    static boolean cancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
        } catch (IllegalStateException e) {
            return true;
        }
        timer.cancel();
        return false;
    }

    /** The time between two runs of a running task; a Timer never runs early, so it is at least the period. */
    static long periodOf(TimerTask task) throws InterruptedException {
        long[] runs = {task.scheduledExecutionTime(), 0, 0};
        for (int i = 1; i < runs.length; i++) {
            while ((runs[i] = task.scheduledExecutionTime()) == runs[i - 1]) {
                Thread.sleep(1);
            }
        }
        return runs[2] - runs[1];
    }

    /** Leaving a screen on the microphone at once, while its recorder's stop() fails (use RecorderStopFails). */
    <T extends Activity> void leaveBeforeAnySound(Class<T> screen, Intent intent) throws Exception {
        setting("random_music.txt", 0);
        setting("no_mic.txt", 0);
        ActivityController<T> controller = launch(screen, intent);
        Timer timer = (Timer) field(controller.get(), "timer");
        controller.pause();
        assertTrue("the timer stops", cancelled(timer));
        assertNull("the recorder goes", field(controller.get(), "mRecorder"));
    }

    /** Hands the Visualizer one capture whose first waveform byte, unsigned, is sample. */
    static void capture(Visualizer visualizer, int sample) {
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(32);
        visualizer.setEnabled(true);
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                waveform[0] = (byte) sample;
                return Visualizer.SUCCESS;
            }
        });
        shadowOf(visualizer).triggerDataCapture();
    }

    /**
     * Player mode: a sample one below the silent 128 is a quiet level and a full swing the top
     * one, and the Visualizer on the output mix goes with the screen.
     */
    <T extends Activity> void playerMode(Class<T> screen, Intent intent) throws Exception {
        setting("no_mic.txt", 1);
        ActivityController<T> controller = launch(screen, intent);
        Visualizer visualizer = (Visualizer) field(controller.get(), "mVisualizer");
        capture(visualizer, 0x7F);
        assertEquals(0, field(controller.get(), "level"));
        capture(visualizer, 0xFF);
        assertEquals(12, field(controller.get(), "level"));
        controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, visualizer::getEnabled);
    }

    /** Cancels the screen's timer and runs the ticks it already handed to the main thread. */
    static void stopTimer(Activity activity) throws Exception {
        try {
            Timer timer = (Timer) field(activity, "timer");
            if (timer != null) {
                timer.cancel();
            }
        } catch (NoSuchFieldException e) {
            // a screen without a timer
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
