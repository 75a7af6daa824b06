/*
 * Robolectric tests of Flare with levels chosen by the test. A beat shows white and lights the
 * torch, and quiet ticks fade it to black in steps of 51. Switching the torch off keeps it dark on
 * later beats, and speed and torch choice survive a restart.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class FlareTest extends ScreenTest {

    final FixedRandom level = new FixedRandom();

    Flare openFlare() throws Exception {
        setting("random_music.txt", 1);
        return open(Flare.class, fromStart(4, Flare.class), flare -> flare.random = level);
    }

    @Test
    public void aBeatFlashesWhiteThatFadesToBlack() throws Exception {
        addTorch();
        Flare flare = openFlare();
        level.value = 11;
        flare.myTimerTask.run();
        assertEquals(Color.WHITE, color(flare.bgElement));
        assertTrue(torch());

        level.value = 0;
        flare.myTimerTask.run();
        // One quiet tick takes 255 down by 51 to 204; four more give 153, 102, 51 and 0.
        assertEquals(Color.rgb(204, 204, 204), color(flare.bgElement));
        assertFalse(torch());
        tick(flare.myTimerTask, 4);
        assertEquals(Color.BLACK, color(flare.bgElement));

        flare.flash_btn.performClick();
        // Ten quiet ticks push the earlier 11 out of the ten-slot history, so the threshold is
        // back to 1 when the loud tick comes.
        tick(flare.myTimerTask, 10);
        level.value = 11;
        flare.myTimerTask.run();
        assertEquals(Color.WHITE, color(flare.bgElement));
        assertFalse(torch());
    }

    @Test
    public void speedAndTorchChoiceComeBackAtTheNextStart() throws Exception {
        Flare flare = openFlare();
        // Flare's 50 ms period shows as 1000 / 50 = 20; plus makes it 40, shown as 25 and saved as
        // 40.
        assertEquals("20", flare.tex.getText().toString());
        flare.plus.performClick();
        assertEquals("25", flare.tex.getText().toString());
        flare.flash_btn.performClick();
        flare.onBackPressed();
        assertEquals("40", saved("flare_s.txt"));

        Flare again = openFlare();
        assertEquals(40, again.speed);
        assertEquals("25", again.tex.getText().toString());
        assertFalse(again.flashSwitch);
    }

    @Test
    @Config(shadows = RecorderStopFails.class)
    public void leavingBeforeAnySoundLetsTheMicrophoneGo() throws Exception {
        leaveBeforeAnySound(Flare.class, fromStart(4, Flare.class));
    }

    @Test
    public void playerModeReadsTheOutputMixAndLetsItGo() throws Exception {
        playerMode(Flare.class, fromStart(4, Flare.class));
    }
}
