/*
 * Robolectric tests of the Circle screen, each opening it through ScreenTest helpers with sound
 * levels chosen by the test. The gradient radius follows the level, the torch follows the torch
 * button, speed and torch choice survive a restart, and leaving or player mode lets the audio
 * sources go.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class CircleTest extends ScreenTest {

    final FixedRandom level = new FixedRandom();

    Circle openCircle() throws Exception {
        setting("random_music.txt", 1);
        // random_music 1 selects random levels; the activity's Random is replaced by level, whose
        // value the tests set before ticking.
        return open(Circle.class, fromStart(8, Circle.class), circle -> circle.random = level);
    }

    static GradientDrawable gradient(Circle circle) {
        return (GradientDrawable) circle.bgElement.getBackground();
    }

    @Test
    public void theRadialGradientGrowsWithTheSound() throws Exception {
        addTorch();
        Circle circle = openCircle();
        level.value = 11;
        tick(circle.myTimerTask, 5);
        assertEquals(GradientDrawable.RADIAL_GRADIENT, gradient(circle).getGradientType());
        // Five loud ticks give a radius of 610; one quiet tick brings it back to 500 below.
        assertEquals(610, gradient(circle).getGradientRadius(), 0);
        assertNotEquals(Color.BLACK, gradient(circle).getColors()[0]);
        // The torch starts switched off here.
        assertFalse(torch());

        level.value = 0;
        circle.myTimerTask.run();
        assertEquals(500, gradient(circle).getGradientRadius(), 0);

        // The click turns the torch on, and ten quiet ticks come before the loud one that must
        // light it.
        circle.flash_btn.performClick();
        tick(circle.myTimerTask, 10);
        level.value = 11;
        circle.myTimerTask.run();
        assertTrue(torch());
    }

    @Test
    public void speedAndTorchChoiceComeBackAtTheNextStart() throws Exception {
        Circle circle = openCircle();
        circle.plus.performClick();
        assertEquals("55", circle.tex.getText().toString());
        assertEquals(20, circle.increment);
        circle.flash_btn.performClick();
        circle.onBackPressed();

        Circle again = openCircle();
        assertEquals("55", again.tex.getText().toString());
        assertEquals(20, again.increment);
        assertTrue(again.flashSwitch);
    }

    @Test
    @Config(shadows = RecorderStopFails.class)
    public void leavingBeforeAnySoundStopsTheTimerAndLetsTheMicrophoneGo() throws Exception {
        leaveBeforeAnySound(Circle.class, fromStart(8, Circle.class));
    }

    @Test
    public void playerModeReadsTheOutputMixAndLetsItGo() throws Exception {
        playerMode(Circle.class, fromStart(8, Circle.class));
    }
}
