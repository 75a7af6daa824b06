package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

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

    /** Cancels the screen's timer and runs the ticks it already handed to the main thread. */
    static void stopTimer(Activity activity) throws Exception {
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("timer");
                field.setAccessible(true);
                Timer timer = (Timer) field.get(activity);
                if (timer != null) {
                    timer.cancel();
                }
                break;
            } catch (NoSuchFieldException e) {
                // the field is declared higher up
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
