/*
 * Tests for the Strobe screen, opened from grid index 3. The first test runs the timer by hand to
 * check that white and black alternate, that the torch follows white, and that the flash button
 * turns the torch off. The second test drives the speed buttons to both limits, then reopens the
 * screen to check the stored speed and torch choice.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class StrobeTest extends ScreenTest {

    @Test
    public void whiteAndBlackTakeTurnsAndTheTorchFollowsWhileOn() throws Exception {
        addTorch();
        Strobe strobe = open(Strobe.class, fromStart(3, Strobe.class));
        strobe.myTimerTask.run();
        // The first colour is not assumed. The test records it, and the next tick must show the
        // other colour.
        boolean white = color(strobe.bgElement) == Color.WHITE;
        assertEquals(white, torch());
        strobe.myTimerTask.run();
        assertEquals(white ? Color.BLACK : Color.WHITE, color(strobe.bgElement));
        assertEquals(!white, torch());

        // Turning the flash off lights nothing for the next two ticks, whichever colour they show.
        strobe.flash_btn.performClick();
        assertFalse(torch());
        for (int tick = 0; tick < 2; tick++) {
            strobe.myTimerTask.run();
            assertFalse(torch());
        }
    }

    @Test
    public void speedButtonsChangeThePeriodWithinBoundsAndComeBack() throws Exception {
        Strobe strobe = open(Strobe.class, fromStart(3, Strobe.class));
        // The asserted label and speed pairs fit 1000 / speed with integer division: 90 gives 11
        // and 20 gives 50.
        assertEquals("10", strobe.tex.getText().toString());
        strobe.plus.performClick();
        assertEquals(90, strobe.speed);
        assertEquals("11", strobe.tex.getText().toString());
        // Sixty clicks are more than needed to reach the 500 limit. The same holds for the 20
        // limit below.
        for (int i = 0; i < 60; i++) {
            strobe.minus.performClick();
        }
        assertEquals(500, strobe.speed);
        for (int i = 0; i < 60; i++) {
            strobe.plus.performClick();
        }
        assertEquals(20, strobe.speed);
        // The torch is turned off before leaving, so the reopened screen must show flashSwitch
        // false and "∅".
        strobe.flash_btn.performClick();
        strobe.onBackPressed();
        assertEquals("20", saved("strobe_s.txt"));

        Strobe again = open(Strobe.class, fromStart(3, Strobe.class));
        assertEquals(20, again.speed);
        assertEquals("50", again.tex.getText().toString());
        assertFalse(again.flashSwitch);
        assertEquals("∅", again.flash_btn.getText().toString());
    }
}
