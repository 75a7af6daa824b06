/*
 * Tests the settings page, always opened through the menu's button8, so the menu's first run has
 * already written the default files. Each switch is flipped with setChecked, and the file it saves
 * is then read back. Brightness is stored inverted: checked is 0. Random colours and player mode
 * switch each other off, and TV mode turns on low brightness and player mode. The rate button
 * opens the store page.
 */
package quanelin.test2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;

public class SettingsPageTest extends ScreenTest {

    SettingsPage openSettings() throws Exception {
        // Each call builds a new menu and so repeats its first-run checks; because
        // initial_settings.txt already exists from the first call, the reopen does not reset the
        // values that were changed.
        return open(SettingsPage.class, fromMenu(R.id.button8, SettingsPage.class));
    }

    @Test
    public void eachSwitchWritesItsFile() throws Exception {
        SettingsPage settings = openSettings();
        // The menu's first run wrote brightness 1, shown as low brightness off.
        assertFalse(((Switch) settings.findViewById(R.id.switch_brightness)).isChecked());
        ((Switch) settings.findViewById(R.id.switch_brightness)).setChecked(true);
        // Brightness is stored inverted, so checking its switch writes 0, while checking full
        // screen writes 1.
        assertEquals("0", saved("brightness.txt"));
        ((Switch) settings.findViewById(R.id.switch_full_screen)).setChecked(true);
        assertEquals("1", saved("full_screen.txt"));
        ((Switch) settings.findViewById(R.id.switch_full_screen)).setChecked(false);
        assertEquals("0", saved("full_screen.txt"));

        // The second page reads brightness 0 from the file and shows its switch as checked.
        SettingsPage again = openSettings();
        assertTrue(((Switch) again.findViewById(R.id.switch_brightness)).isChecked());
    }

    @Test
    public void randomColoursAndPlayerModeTurnEachOtherOff() throws Exception {
        SettingsPage settings = openSettings();
        Switch random = settings.findViewById(R.id.switch_random_music);
        Switch player = settings.findViewById(R.id.switch_microphone);
        random.setChecked(true);
        assertEquals("1", saved("random_music.txt"));
        // Checking player mode writes no_mic 1, writes random_music 0 and unchecks the random
        // switch.
        player.setChecked(true);
        assertEquals("1", saved("no_mic.txt"));
        assertEquals("0", saved("random_music.txt"));
        assertFalse(random.isChecked());
        // The exclusion works both ways: rechecking random writes no_mic 0 and unchecks player
        // mode.
        random.setChecked(true);
        assertEquals("0", saved("no_mic.txt"));
        assertFalse(player.isChecked());
    }

    @Test
    public void tvModeTurnsOnLowBrightnessAndPlayerMode() throws Exception {
        SettingsPage settings = openSettings();
        ((Switch) settings.findViewById(R.id.switch_random_music)).setChecked(true);
        ((Switch) settings.findViewById(R.id.switch_TVmode)).setChecked(true);
        assertEquals("1", saved("tv_mode.txt"));
        assertEquals("0", saved("brightness.txt"));
        assertEquals("1", saved("no_mic.txt"));
        assertEquals("0", saved("random_music.txt"));
        assertTrue(((Switch) settings.findViewById(R.id.switch_brightness)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.switch_microphone)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.switch_random_music)).isChecked());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        SettingsPage settings = openSettings();
        settings.findViewById(R.id.button_rate).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market: URI carrying the app's package name.
        assertEquals("market://details?id=quanelin.test2", store.getDataString());
    }
}
