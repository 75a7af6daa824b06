/*
 * Robolectric tests of the Colors screen with levels chosen by the test. While there is sound the
 * colour holds for a fixed number of ticks, and in silence it freezes. The speed is saved and
 * shown again, and leaving or player mode releases the audio sources.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class ColorsTest extends ScreenTest {

    final FixedRandom level = new FixedRandom();

    Colors openColors() throws Exception {
        setting("random_music.txt", 1);
        return open(Colors.class, fromStart(2, Colors.class), colors -> colors.random = level);
    }

    @Test
    public void aNewColourEveryFewTicksWhileThereIsSound() throws Exception {
        addTorch();
        Colors colors = openColors();
        tick(colors.myTimerTask, 10);
        assertFalse(torch());
        level.value = 11;
        colors.myTimerTask.run();
        assertTrue(torch());

        // With sound, a new colour comes every increment + 1 (8) ticks.
        int guard = 0;
        int shown = color(colors.bgElement);
        // Ticks until the colour first changes, at most eight, so the count below starts right at
        // a change.
        while (color(colors.bgElement) == shown && guard++ < 8) {
            colors.myTimerTask.run();
        }
        shown = color(colors.bgElement);
        for (int i = 0; i < 7; i++) {
            colors.myTimerTask.run();
            assertEquals(shown, color(colors.bgElement));
        }
        colors.myTimerTask.run();
        assertNotEquals(shown, color(colors.bgElement));

        // Sixteen quiet ticks, two full periods of eight, leave the colour as it was.
        shown = color(colors.bgElement);
        level.value = 0;
        tick(colors.myTimerTask, 16);
        assertEquals(shown, color(colors.bgElement));
    }

    @Test
    public void speedComesBackAtTheNextStart() throws Exception {
        Colors colors = openColors();
        colors.minus.performClick();
        // After one minus click the screen shows 89, and onBackPressed saves 8 to colors_i.txt,
        // which the next start shows again as 89.
        assertEquals("89", colors.tex.getText().toString());
        colors.onBackPressed();
        assertEquals("8", saved("colors_i.txt"));
        assertEquals("89", openColors().tex.getText().toString());
    }

    @Test
    @Config(shadows = RecorderStopFails.class)
    public void leavingBeforeAnySoundStopsTheTimerAndLetsTheMicrophoneGo() throws Exception {
        leaveBeforeAnySound(Colors.class, fromStart(2, Colors.class));
    }

    @Test
    public void playerModeReadsTheOutputMixAndLetsItGo() throws Exception {
        playerMode(Colors.class, fromStart(2, Colors.class));
    }
}
