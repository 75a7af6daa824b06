/*
 * Robolectric tests for the Smooth screen, opened from grid index 1 of the start menu. Each test
 * gets the screen through openRainbow, which swaps its random source for the shared FixedRandom.
 * The test then runs the timer task by hand, changing level.value between ticks, and checks the
 * background colour and the torch after each tick.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class SmoothTest extends ScreenTest {

    /**
     * Shared with every screen openRainbow opens. Changing value between runs of myTimerTask
     * changes what the next tick reads.
     */
    final FixedRandom level = new FixedRandom();

    Smooth openRainbow() throws Exception {
        // Written before open, so the screen finds the setting when it starts. SyncTest and
        // TilesTest do the same before injecting a FixedRandom.
        setting("random_music.txt", 1);
        return open(Smooth.class, fromStart(1, Smooth.class), smooth -> smooth.random = level);
    }

    @Test
    public void coloursFadeOnAndALoudBeatFlashesTheTorch() throws Exception {
        addTorch();
        Smooth smooth = openRainbow();
        // The first colour is red, reached in steps of 3.
        smooth.myTimerTask.run();
        // The starting red is read after one tick, not assumed. The test then fixes only the step:
        // if the first tick leaves red at r, the second must give rgb(r + 3, 0, 0).
        int red = Color.red(color(smooth.bgElement));
        smooth.myTimerTask.run();
        assertEquals(Color.rgb(red + 3, 0, 0), color(smooth.bgElement));

        // The first hundred ticks are kept quiet.
        level.value = 11;
        // Even at value 11, the torch is checked to stay off on every tick until silence_time
        // reaches 100.
        while (smooth.silence_time < 100) {
            smooth.myTimerTask.run();
            assertFalse(torch());
        }
        smooth.myTimerTask.run();
        assertTrue(torch());
        // A long flash holds the torch for one more tick.
        level.value = 1;
        // Value drops to 1, yet the torch stays on for this tick and goes off on the next.
        smooth.myTimerTask.run();
        assertTrue(torch());
        smooth.myTimerTask.run();
        assertFalse(torch());
    }

    @Test
    public void speedComesBackAtTheNextStart() throws Exception {
        Smooth smooth = openRainbow();
        // One plus click shows 55. Backing out then stores the files below, and reopening shows 55
        // again without a click.
        smooth.plus.performClick();
        assertEquals("55", smooth.tex.getText().toString());
        smooth.onBackPressed();
        assertEquals("8", saved("rainbow_i.txt"));
        assertEquals("16", saved("rainbow_s.txt"));
        assertNotEquals("", saved("rainbow_f.txt"));
        assertEquals("55", openRainbow().tex.getText().toString());
    }

    @Test
    @Config(shadows = RecorderStopFails.class)
    public void leavingBeforeAnySoundStopsTheTimerAndLetsTheMicrophoneGo() throws Exception {
        leaveBeforeAnySound(Smooth.class, fromStart(1, Smooth.class));
    }

    @Test
    public void playerModeReadsTheOutputMixAndLetsItGo() throws Exception {
        // Same grid index as openRainbow, but without the FixedRandom injection.
        playerMode(Smooth.class, fromStart(1, Smooth.class));
    }
}
