/*
 * Opens the gradient screen through button 9 of Start's grid and swaps a FixedRandom in before
 * onResume, so the test picks the level each tick draws. The tests then run the screen's ticks one
 * at a time. They check that the extra button cycles through three gradient types and that the
 * chosen mode and the shown number survive leaving and reopening. They also check that the torch
 * follows the level only after flash_btn is pressed, and they run the shared leave and player-mode
 * checks.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class GradTest extends ScreenTest {

    /**
     * One source serves every Grad a test opens, so setting value before a tick decides that
     * tick's draw; with bound 12 or more, value 11 comes back as 11.
     */
    final FixedRandom level = new FixedRandom();

    Grad openGrad() throws Exception {
        // random_music.txt is set to 1 so that the screen takes its levels from the injected
        // Random rather than from a recorder.
        setting("random_music.txt", 1);
        // The swap happens between onCreate and onResume, so it is in place before any tick can
        // use the screen's own Random.
        return open(Grad.class, fromStart(9, Grad.class), grad -> grad.random = level);
    }

    static int gradientType(Grad grad) {
        // The cast holds only while bgElement's background is a GradientDrawable.
        return ((GradientDrawable) grad.bgElement.getBackground()).getGradientType();
    }

    @Test
    public void extraSwitchesSweepRadialAndLinear() throws Exception {
        Grad grad = openGrad();
        // The label is checked against each mode, but the gradient type only after a tick, because
        // the tick redraws the background.
        grad.myTimerTask.run();
        assertEquals("①", grad.extra.getText().toString());
        assertEquals(GradientDrawable.SWEEP_GRADIENT, gradientType(grad));
        grad.extra.performClick();
        grad.myTimerTask.run();
        assertEquals("②", grad.extra.getText().toString());
        assertEquals(GradientDrawable.RADIAL_GRADIENT, gradientType(grad));
        grad.extra.performClick();
        grad.myTimerTask.run();
        assertEquals("③", grad.extra.getText().toString());
        assertEquals(GradientDrawable.LINEAR_GRADIENT, gradientType(grad));
        // The label changes on the click itself, without a tick, and three clicks bring it from ③
        // back to ①.
        grad.extra.performClick();
        assertEquals("①", grad.extra.getText().toString());

        // One click leaves mode ② and minus lowers the number; onBackPressed must store both,
        // since a newly opened screen shows ② and 45.
        grad.extra.performClick();
        grad.minus.performClick();
        grad.onBackPressed();
        Grad again = openGrad();
        assertEquals("②", again.extra.getText().toString());
        assertEquals("45", again.tex.getText().toString());
    }

    @Test
    public void theTorchFollowsTheBeatOnceSwitchedOn() throws Exception {
        addTorch();
        Grad grad = openGrad();
        // Level 11 must not light the torch while flash_btn is still off.
        level.value = 11;
        grad.myTimerTask.run();
        assertFalse(torch());
        grad.flash_btn.performClick();
        // Ten ticks at level 0 come before the level-11 tick that must light the torch.
        level.value = 0;
        tick(grad.myTimerTask, 10);
        level.value = 11;
        grad.myTimerTask.run();
        assertTrue(torch());
    }

    @Test
    @Config(shadows = RecorderStopFails.class)
    public void leavingBeforeAnySoundStopsTheTimerAndLetsTheMicrophoneGo() throws Exception {
        leaveBeforeAnySound(Grad.class, fromStart(9, Grad.class));
    }

    @Test
    public void playerModeReadsTheOutputMixAndLetsItGo() throws Exception {
        playerMode(Grad.class, fromStart(9, Grad.class));
    }
}
