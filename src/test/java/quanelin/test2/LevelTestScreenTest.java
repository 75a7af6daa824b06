package quanelin.test2;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;

public class LevelTestScreenTest extends ScreenTest {

    @Test
    public void theBaseBarLightsAndATapStepsTheColourType() throws Exception {
        LevelTest screen = open(LevelTest.class, null);
        screen.myTimerTask.run();
        assertEquals(Color.RED, color(screen.bar[0]));
        screen.bar[5].performClick();
        screen.myTimerTask.run();
        assertEquals(Color.BLUE, color(screen.bar[0]));
    }
}
