/*
 * Tests for the Start menu. gridButtons flattens the TableLayout into one list in row-then-cell
 * order, so index n is the nth label and the nth target screen. One test clicks each of the twelve
 * buttons and checks which activity it starts. The other checks the microphone permission request
 * and the toast shown when it is refused.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends ScreenTest {

    /**
     * Walks R.id.tl row by row and cell by cell. Every child is cast to TableRow and every cell to
     * Button, so any other view type in the grid would throw ClassCastException.
     */
    static List<Button> gridButtons(Start start) {
        List<Button> buttons = new ArrayList<>();
        TableLayout tl = start.findViewById(R.id.tl);
        for (int i = 0; i < tl.getChildCount(); i++) {
            TableRow row = (TableRow) tl.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                buttons.add((Button) row.getChildAt(j));
            }
        }
        return buttons;
    }

    @Test
    public void gridShowsTwelveLabelsAndEachOpensItsScreen() {
        // setup() takes the activity through create, start and resume, so the grid is built and
        // the permission request has been made before the checks.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        List<Button> buttons = gridButtons(start);
        List<String> labels = new ArrayList<>();
        for (Button b : buttons) {
            labels.add(b.getText().toString());
        }
        // The labels are compared as one ordered list, so a swap of two buttons fails the test
        // even when all twelve labels are present.
        assertEquals(Arrays.asList(start.getString(R.string.FLASH), start.getString(R.string.RAINBOW),
                start.getString(R.string.COLORS), start.getString(R.string.STROBE), start.getString(R.string.BLINK2),
                start.getString(R.string.LEVEL), start.getString(R.string.BLINK), start.getString(R.string.TILES),
                start.getString(R.string.newtxt), start.getString(R.string.NEW2), start.getString(R.string.SIREN),
                start.getString(R.string.SETTINGS)), labels);
        // Lines up with the labels index by index. For example, index 1 (RAINBOW) opens Smooth,
        // index 3 opens Strobe and index 7 opens Tiles, matching the fromStart indexes the other
        // tests use.
        Class<?>[] targets = {Disco.class, Smooth.class, Colors.class, Strobe.class, Flare.class, Level.class,
                Shake.class, Tiles.class, Circle.class, Grad.class, Siren.class, Fire.class};
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent from this click.
        for (int n = 0; n < 12; n++) {
            buttons.get(n).performClick();
            assertEquals(targets[n].getName(),
                    shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void asksForTheMicrophoneAndWarnsWhenRefused() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        // Calls the result handler directly with a denial instead of going through a dialog.
        start.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(start.getString(R.string.no_mic), ShadowToast.getTextOfLatestToast());
    }
}
