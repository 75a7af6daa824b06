/*
 * Tests for the Sync screen, opened from menu button R.id.button12 with its random source replaced
 * by a FixedRandom. The first test checks that a loud level shows the chosen colour and lights the
 * torch only between the first and second start clicks. The second test checks that the colour,
 * speed and torch choices are stored on back press and come back on reopening.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class SyncTest extends ScreenTest {

    final FixedRandom level = new FixedRandom();

    Sync openSync() throws Exception {
        setting("random_music.txt", 1);
        return open(Sync.class, fromMenu(R.id.button12, Sync.class), sync -> sync.random = level);
    }

    @Test
    public void theChosenColourShowsOnEachBeatOnceStarted() throws Exception {
        addTorch();
        Sync sync = openSync();
        // This option's colour is the blue asserted after starting.
        sync.binding.radioOpion3.performClick();
        level.value = 11;
        // Before start is pressed, a level of 11 still leaves the screen black and the torch off.
        sync.myTimerTask.run();
        assertEquals(Color.BLACK, color(sync.bgElement));
        assertFalse(torch());

        sync.binding.startBtn.performClick();
        sync.myTimerTask.run();
        assertEquals(Color.BLUE, color(sync.bgElement));
        assertTrue(torch());
        level.value = 0;
        sync.myTimerTask.run();
        assertEquals(Color.BLACK, color(sync.bgElement));
        assertFalse(torch());

        // A second click on the start button stops it. Ten more ticks and a loud level then still
        // show black.
        sync.binding.startBtn.performClick();
        tick(sync.myTimerTask, 10);
        level.value = 11;
        sync.myTimerTask.run();
        assertEquals(Color.BLACK, color(sync.bgElement));
        assertFalse(torch());
    }

    @Test
    public void colourSpeedAndTorchChoiceComeBackAtTheNextStart() throws Exception {
        Sync sync = openSync();
        // The second option is stored as "1" in sync_c.txt.
        sync.binding.radioOpion2.performClick();
        // One minus click is what makes the reopened screen's speed 60.
        sync.minus.performClick();
        sync.flash_btn.performClick();
        sync.onBackPressed();
        assertEquals("1", saved("sync_c.txt"));

        Sync again = openSync();
        assertTrue(again.binding.radioOpion2.isChecked());
        assertEquals(60, again.speed);
        assertFalse(again.flashSwitch);
    }
}
