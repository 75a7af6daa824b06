/*
 * Tests the siren screen. Every MediaPlayer source is given a fixed duration, so the shadow player
 * can play the raw sounds. Each mode button must start its sound looping, and within 300 ticks the
 * background must show that mode's colour. The chosen mode must be saved and played again on the
 * next start, a new mode must end the old player, and pause and resume must stop and restart the
 * sound.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.Set;

public class SirenTest extends ScreenTest {

    @Before
    public void soundsPlay() {
        // Every source gets a duration of 1000 ms and a preparation delay of 0, so each player can
        // start without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static void assertPlaysLooping(MediaPlayer player, int sound) {
        assertEquals(sound, shadowOf(player).getSourceResId());
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
    }

    @Test
    public void eachButtonStartsItsSoundAndColours() throws Exception {
        // Nothing has been saved yet, so the screen starts in the siren mode.
        Siren siren = open(Siren.class, fromStart(10, Siren.class));
        assertPlaysLooping(siren.mp, R.raw.siren);
        int[] buttons = {R.id.sirenB, R.id.policeB, R.id.alertB, R.id.bioB, R.id.fireB};
        int[] sounds = {R.raw.siren, R.raw.police, R.raw.alarm1, R.raw.biohazard, R.raw.fire};
        // The colours pair by index with buttons and sounds; two are given as RGB, e.g. orange
        // rgb(255, 127, 0) for the alert mode.
        int[] colours = {Color.RED, Color.BLUE, Color.rgb(255, 127, 0), Color.GREEN, Color.rgb(182, 34, 3)};
        for (int i = 0; i < buttons.length; i++) {
            siren.findViewById(buttons[i]).performClick();
            assertPlaysLooping(siren.mp, sounds[i]);
            Set<Integer> shown = new HashSet<>();
            // The colours change over time, so the test only requires that the mode's colour shows
            // up at least once in 300 ticks.
            for (int tick = 0; tick < 300; tick++) {
                siren.myTimerTask.run();
                shown.add(color(siren.bgElement));
            }
            assertTrue("mode " + (i + 1), shown.contains(colours[i]));
        }
    }

    @Test
    public void theModeComesBackAtTheNextStart() throws Exception {
        Siren siren = open(Siren.class, fromStart(10, Siren.class));
        siren.findViewById(R.id.bioB).performClick();
        siren.onBackPressed();
        // bioB is the fourth of the five mode buttons, and it is saved as "4", so modes are
        // numbered from 1.
        assertEquals("4", saved("siren.txt"));
        assertPlaysLooping(open(Siren.class, fromStart(10, Siren.class)).mp, R.raw.biohazard);
    }

    @Test
    public void aNewModeLetsTheOldPlayerGoAndTheSoundComesBackAfterAPause() throws Exception {
        ActivityController<Siren> controller = launch(Siren.class, fromStart(10, Siren.class));
        Siren siren = controller.get();
        MediaPlayer first = siren.mp;
        siren.findViewById(R.id.policeB).performClick();
        // Switching mode releases the first player, which moves it to the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        controller.pause();
        // Pause stops the sound, and resume starts the police sound looping again on the current
        // player.
        assertFalse(siren.mp.isPlaying());
        controller.resume();
        assertPlaysLooping(siren.mp, R.raw.police);
    }
}
