/*
 * Tests the level-bar screen, opened through button 5 of Start's grid, with a FixedRandom choosing
 * each tick's level. It checks that bars up to the level share one lit colour while the bars above
 * stay black, and that a tap on any of the thirteen bars changes the colours. It then runs the
 * shared leave and player-mode checks.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class LevelScreenTest extends ScreenTest {

    @Test
    public void barsLightUpToTheLevelAndATapChangesTheColours() throws Exception {
        setting("random_music.txt", 1);
        FixedRandom level = new FixedRandom();
        Level screen = open(Level.class, fromStart(5, Level.class), bars -> bars.rand = level);
        // With value 6, nextInt returns 6 whenever its bound is above 6, so the tick lights bars 1
        // to 6 and leaves bar 7 black.
        level.value = 6;
        screen.myTimerTask.run();
        int lit = color(screen.bar[6]);
        assertNotEquals(Color.BLACK, lit);
        assertEquals(lit, color(screen.bar[1]));
        assertEquals(Color.BLACK, color(screen.bar[7]));

        // Bars 0 to 12 are each tapped in turn, and after each tap a tick must give bar 0 a colour
        // different from its colour before that tap.
        for (int k = 0; k <= 12; k++) {
            int before = color(screen.bar[0]);
            screen.bar[k].performClick();
            screen.myTimerTask.run();
            assertNotEquals("bar " + k, before, color(screen.bar[0]));
        }
    }

    @Test
    @Config(shadows = RecorderStopFails.class)
    public void leavingBeforeAnySoundStopsTheTimerAndLetsTheMicrophoneGo() throws Exception {
        leaveBeforeAnySound(Level.class, fromStart(5, Level.class));
    }

    @Test
    public void playerModeReadsTheOutputMixAndLetsItGo() throws Exception {
        playerMode(Level.class, fromStart(5, Level.class));
    }
}
