/*
 * Robolectric tests of the Fire screen, which plays a looping sound from R.raw.fire. Its colours
 * stay red-heavy with no blue and vary from tick to tick, and the speed buttons move the period in
 * steps of 5 ms. Pausing, resuming and recreating stop, restart and release the player.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.Set;

public class FireTest extends ScreenTest {

    @Test
    public void theFireFlickersWithItsSoundAndTheSpeedButtonsChangeThePeriod() throws Exception {
        // Gives every media source a 1000 ms length and no preparation delay, which the shadow
        // player needs before it can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Fire fire = open(Fire.class, fromStart(11, Fire.class));
        assertEquals(R.raw.fire, shadowOf(fire.mp).getSourceResId());
        assertTrue(fire.mp.isLooping());
        assertTrue(fire.mp.isPlaying());

        Set<Integer> shown = new HashSet<>();
        for (int tick = 0; tick < 60; tick++) {
            fire.myTimerTask.run();
            int colour = color(fire.bgElement);
            assertTrue(Color.red(colour) >= 165 && Color.blue(colour) == 0);
            shown.add(colour);
        }
        // More than 20 distinct colours in 60 ticks shows the flicker keeps changing.
        assertTrue(shown.size() > 20);

        fire.plus.performClick();
        // Two minus clicks going from 15 to 25 put each step at 5 ms.
        assertEquals(15, fire.speed);
        fire.minus.performClick();
        fire.minus.performClick();
        assertEquals(25, fire.speed);
    }

    @Test
    public void leavingStopsTheSoundAndColoursComingBackStartsThemAndARotationLetsThePlayerGo() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<Fire> controller = launch(Fire.class, fromStart(11, Fire.class));
        Fire fire = controller.get();
        controller.pause();
        assertTrue(cancelled(fire.timer));
        assertFalse(fire.mp.isPlaying());
        controller.resume();
        assertTrue(fire.mp.isPlaying());
        assertFalse(cancelled(fire.timer));

        MediaPlayer player = fire.mp;
        controller.recreate();
        opened.add(controller.get());
        // The player from before the rotation must have been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
