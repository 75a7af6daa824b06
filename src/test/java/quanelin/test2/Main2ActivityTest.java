/*
 * Tests the menu screen in four settings. On a first run it must write the default settings files
 * and ask for RECORD_AUDIO. Without that permission, the music button shows a dialog: its positive
 * button asks for the microphone and storage, and its neutral button saves random colours and
 * opens Colors. With the permission granted, each of twelve buttons must start its own screen, and
 * three of them need no microphone. TV mode must turn the menu to landscape with the wide layout.
 */
package quanelin.test2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class Main2ActivityTest extends ScreenTest {

    @Test
    public void firstRunWritesTheSettingsAndShowsTheBanner() throws Exception {
        // No settings file is written before this build, so the menu takes its first-run path.
        Main2Activity menu = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertEquals("1", saved("initial_settings.txt"));
        assertEquals("1", saved("brightness.txt"));
        assertEquals("0", saved("rotate.txt"));
        assertEquals("0", saved("tv_mode.txt"));
        assertEquals("0", saved("full_screen.txt"));
        assertNotNull(menu.findViewById(R.id.adView));
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void musicScreenAsksForTheMicrophoneOrGoesOnWithRandomColours() throws Exception {
        Main2Activity menu = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Intents started during setup are dropped, so a null result below shows that the click
        // itself started nothing.
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(R.id.button1).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the dialog button posted, so the permission request exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(menu).getLastRequestedPermission().requestedPermissions);

        // The permission was requested but never granted, so the second click shows the dialog
        // again.
        menu.findViewById(R.id.button1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button writes random_music 1 and no_mic 0 and then starts Colors.
        assertEquals("1", saved("random_music.txt"));
        assertEquals("0", saved("no_mic.txt"));
        assertEquals(Colors.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        // The permission is granted before the menu is built, so no button shows the microphone
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Main2Activity menu = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // buttons and screens pair by index, and both arrays hold twelve entries.
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
                R.id.button7, R.id.button8, R.id.bflash, R.id.bflash2, R.id.button11, R.id.button12};
        Class<?>[] screens = {Colors.class, Smooth.class, Level.class, Tiles.class, Shake.class, Flare.class,
                Siren.class, SettingsPage.class, Disco.class, Strobe.class, Grad.class, Sync.class};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, menu.findViewById(buttons[i]), screens[i]);
        }
    }

    @Test
    public void shakeSirenAndSettingsOpenWithoutTheMicrophone() {
        Main2Activity menu = Robolectric.buildActivity(Main2Activity.class).setup().get();
        click(menu, menu.findViewById(R.id.button5), Shake.class);
        click(menu, menu.findViewById(R.id.button7), Siren.class);
        click(menu, menu.findViewById(R.id.button8), SettingsPage.class);
        // No permission is granted in this test, so a null latest dialog shows that none of the
        // three clicks asked for the microphone.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tvModeTurnsTheMenuToLandscapeWithTheWideLayout() throws Exception {
        // initial_settings 1 marks the first run as done, so the menu keeps tv_mode 1 and does not
        // write its first-run default of 0.
        setting("initial_settings.txt", 1);
        setting("tv_mode.txt", 1);
        Main2Activity menu = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, menu.getRequestedOrientation());
        // The wide layout is recognised by bflash's parent holding three children.
        assertEquals(3, ((ViewGroup) menu.findViewById(R.id.bflash).getParent()).getChildCount());
    }
}
