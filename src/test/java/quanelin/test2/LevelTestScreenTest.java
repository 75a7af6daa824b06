/*
 * Tests LevelTest, opened without an intent. One test runs ticks by hand: the base bar is red,
 * then blue after a tap on bar 5. The other keeps the real timer running to check that pause
 * cancels it and that full teardown releases the recorder, which is read by reflection.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaRecorder;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;

public class LevelTestScreenTest extends ScreenTest {

    @Test
    public void theBaseBarLightsAndATapStepsTheColourType() throws Exception {
        // open() stops the real timer, so only the ticks the test runs change the bars.
        LevelTest screen = open(LevelTest.class, null);
        screen.myTimerTask.run();
        assertEquals(Color.RED, color(screen.bar[0]));
        screen.bar[5].performClick();
        screen.myTimerTask.run();
        assertEquals(Color.BLUE, color(screen.bar[0]));
    }

    @Test
    public void theBarsStopWhileAwayAndClosingLetsTheMicrophoneGo() throws Exception {
        // launch() leaves the timer running, so the cancelled() check below sees what pause alone
        // does.
        ActivityController<LevelTest> controller = launch(LevelTest.class, null);
        LevelTest screen = controller.get();
        controller.pause();
        assertTrue(cancelled(screen.timer));
        // The screen is resumed again before the teardown, so the recorder must reach
        // STATE_RELEASED through pause, stop and destroy.
        controller.resume().pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf((MediaRecorder) field(screen, "mRecorder")).getState());
    }
}
