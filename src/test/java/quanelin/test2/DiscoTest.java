/*
 * Robolectric tests of the Disco screen. Each loud tick shows a new non-black colour and lights
 * the torch, and a quiet tick turns the torch off. Switching the torch button off keeps it dark,
 * speed and torch choice are saved and restored, and in player mode the level comes from the
 * output mix.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class DiscoTest extends ScreenTest {

    final FixedRandom level = new FixedRandom();

    Disco openDisco() throws Exception {
        // The activity's Random is replaced by level, so the tests pick each random level.
        return open(Disco.class, fromStart(0, Disco.class), disco -> disco.random = level);
    }

    @Test
    public void eachBeatShowsANewColourAndFlashesTheTorch() throws Exception {
        setting("random_music.txt", 1);
        setting("no_mic.txt", 0);
        addTorch();
        Disco disco = openDisco();
        level.value = 11;
        disco.myTimerTask.run();
        int first = color(disco.bgElement);
        assertNotEquals(Color.BLACK, first);
        assertTrue(torch());
        disco.myTimerTask.run();
        assertNotEquals(first, color(disco.bgElement));

        level.value = 0;
        disco.myTimerTask.run();
        assertFalse(torch());

        // The torch starts switched on here, so this click turns it off and the next beat leaves
        // it dark.
        disco.flash_btn.performClick();
        level.value = 11;
        disco.myTimerTask.run();
        assertFalse(torch());
    }

    @Test
    public void speedAndTorchChoiceComeBackAtTheNextStart() throws Exception {
        Disco disco = openDisco();
        disco.findViewById(R.id.t2).performClick();
        assertEquals("91", disco.tex.getText().toString());
        disco.flash_btn.performClick();
        disco.onBackPressed();
        // The saved speed 46 and torch 0 are what the next open reads back; 91 is how that speed
        // shows.
        assertEquals("46", saved("disco_s.txt"));
        assertEquals("0", saved("disco_f.txt"));

        Disco again = openDisco();
        assertEquals(46, again.speed);
        assertEquals("91", again.tex.getText().toString());
        assertEquals("∅", again.flash_btn.getText().toString());
    }

    @Test
    public void playerModeTakesTheLevelFromTheOutputMix() throws Exception {
        setting("no_mic.txt", 1);
        Disco disco = openDisco();
        // A captured waveform byte of 0xFF is 127 away from the silent 128, and one tenth of that
        // truncates to 12.
        capture(disco.mVisualizer, 0xFF);
        assertEquals(12, disco.level);
        disco.myTimerTask.run();
        assertNotEquals(Color.BLACK, color(disco.bgElement));
    }

    @Test
    @Config(shadows = RecorderStopFails.class)
    public void leavingBeforeAnySoundStopsTheTimerAndLetsTheMicrophoneGo() throws Exception {
        leaveBeforeAnySound(Disco.class, fromStart(0, Disco.class));
    }

    @Test
    public void playerModeReadsTheOutputMixAndLetsItGo() throws Exception {
        playerMode(Disco.class, fromStart(0, Disco.class));
    }
}
