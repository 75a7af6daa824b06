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
        boolean white = color(strobe.binding.back) == Color.WHITE;
        assertEquals(white, torch());
        strobe.myTimerTask.run();
        assertEquals(white ? Color.BLACK : Color.WHITE, color(strobe.binding.back));
        assertEquals(!white, torch());

        strobe.binding.flashBtn.performClick();
        assertFalse(torch());
        for (int tick = 0; tick < 2; tick++) {
            strobe.myTimerTask.run();
            assertFalse(torch());
        }
    }

    @Test
    public void speedButtonsChangeThePeriodWithinBoundsAndComeBack() throws Exception {
        Strobe strobe = open(Strobe.class, fromStart(3, Strobe.class));
        assertEquals("10", strobe.binding.tex.getText().toString());
        strobe.binding.t2.performClick();
        assertEquals(90, strobe.speed);
        assertEquals("11", strobe.binding.tex.getText().toString());
        for (int i = 0; i < 60; i++) {
            strobe.binding.t3.performClick();
        }
        assertEquals(500, strobe.speed);
        for (int i = 0; i < 60; i++) {
            strobe.binding.t2.performClick();
        }
        assertEquals(20, strobe.speed);
        strobe.binding.flashBtn.performClick();
        strobe.onBackPressed();
        assertEquals("20", saved("strobe_s.txt"));

        Strobe again = open(Strobe.class, fromStart(3, Strobe.class));
        assertEquals(20, again.speed);
        assertEquals("50", again.binding.tex.getText().toString());
        assertFalse(again.flashSwitch);
        assertEquals("∅", again.binding.flashBtn.getText().toString());
    }
}
