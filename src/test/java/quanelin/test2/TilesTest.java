/*
 * Tests for the Tiles screen, opened from grid index 7 with a FixedRandom. The first test checks
 * the mode cycle driven by taps, then sets mode 1 and checks that a loud level lights the
 * bottom-right tile and that a quiet tick fades it. The other two run the shared leave-early and
 * player-mode checks.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class TilesTest extends ScreenTest {

    @Test
    public void soundLightsTheTilesAndATapChangesTheMode() throws Exception {
        setting("random_music.txt", 1);
        FixedRandom level = new FixedRandom();
        Tiles tiles = open(Tiles.class, fromStart(7, Tiles.class), screen -> screen.random = level);
        // Bottom-right tile of the iSize by jSize grid.
        Button last = tiles.ib[tiles.iSize - 1][tiles.jSize - 1];
        int mode = tiles.mode;
        last.performClick();
        // Modes wrap from 7 back to 1: mode 3 shows 4, and mode 7 shows 1.
        assertEquals(String.valueOf(mode % 7 + 1), last.getText().toString());
        // Tapping any tile advances the mode shown on the last tile. The cycle has at most seven
        // steps, so this loop ends.
        while (!last.getText().toString().equals("1")) {
            tiles.ib[0][0].performClick();
        }

        // Mode 1: a beat lights ten tiles (the fixed draw picks the last one and colour 11).
        level.value = 11;
        tiles.myTimerTask.run();
        assertEquals(Color.parseColor("#00ffff"), color(last));
        assertEquals(1f, last.getAlpha(), 0);
        // At level 0 the next tick lowers the lit tile's alpha below full.
        level.value = 0;
        tiles.myTimerTask.run();
        assertTrue(last.getAlpha() < 1f);
    }

    @Test
    @Config(shadows = RecorderStopFails.class)
    public void leavingBeforeAnySoundStopsTheTimerAndLetsTheMicrophoneGo() throws Exception {
        leaveBeforeAnySound(Tiles.class, fromStart(7, Tiles.class));
    }

    @Test
    public void playerModeReadsTheOutputMixAndLetsItGo() throws Exception {
        playerMode(Tiles.class, fromStart(7, Tiles.class));
    }
}
