/*
 * Robolectric tests cover the settings screen of each game. Each test seeds stored values with
 * setting, opens a game from the main menu, and opens its settings screen from the options menu.
 * It then checks which controls start checked or enabled, clicks some, and reads back what was
 * stored. Last, it returns and inspects the restarted game's view. The helpers run in the order
 * settings, click, stored, then restart, and the statics they use (setting, open, start, values,
 * gameView, field, color, colour) come from the Games static import.
 */
package com.zendevan.popittrial;

import static com.zendevan.popittrial.Games.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks the game's settings menu item, then hands the game and the expected screen class to
     * start, so a wrong item id or screen class fails here.
     */
    private static <S extends Activity> S settings(Activity game, Class<S> screen) {
        shadowOf(game).clickMenuItem(R.id.settings);
        return start(game, screen);
    }

    /**
     * The return control is taken as the last child of the first child of the first child of the
     * content root. This relies on each settings layout putting its return row last in that
     * container. The click must finish the screen.
     */
    private static void back(Activity settings) {
        ViewGroup root = settings.findViewById(android.R.id.content);
        ViewGroup list = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertTrue(settings.isFinishing());
    }

    /** Return after a click: the old game finishes and a new one starts. */
    private static <G extends Activity> G restart(Activity settings, Activity game, Class<G> type) {
        // Order matters: the settings screen is closed first, the old game must then be finishing,
        // and start is given the settings screen rather than the game.
        back(settings);
        assertTrue(game.isFinishing());
        return start(settings, type);
    }

    private static void checked(Activity screen, int... ids) {
        // The cast needs every id to be a CompoundButton such as a radio button; an id missing
        // from the screen makes findViewById return null and the test fails.
        for (int id : ids) assertTrue(((CompoundButton) screen.findViewById(id)).isChecked());
    }

    private static void enabled(Activity screen, boolean on, int... ids) {
        // Checks the grey-out rule, e.g. with 5 balloons stored on the numbers screen, three to
        // five are enabled while six to ten and the largest_ options are not.
        for (int id : ids) assertEquals(on, screen.findViewById(id).isEnabled());
    }

    private static void click(Activity screen, int... ids) {
        for (int id : ids) screen.findViewById(id).performClick();
    }

    private static int stored(String key) {
        // Reads an int from a preferences file named after the key itself, under that same key, in
        // mode 0 (private). The default of -1 tells a missing write apart from a stored 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences(key, 0).getInt(key, -1);
    }

    private static String strip(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void numbersScreenSetsBalloonsAndLanguage() {
        // Values are seeded before open so the game reads them when it starts.
        setting("balloonnumbers", 5);
        setting("frameratenumbers", 70);
        StartNumbersActivity game = open(0, R.id.title, StartNumbersActivity.class);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5}, values(gameView(game)));
        SettingsNumbersActivity screen = settings(game, SettingsNumbersActivity.class);
        checked(screen, R.id.five, R.id.English, R.id.Yes, R.id.BalloonNo, R.id.PopYes);
        // The seek bar shows the stored frame rate of 70 unchanged.
        assertEquals(70, ((SeekBar) screen.findViewById(R.id.seekbar)).getProgress());
        enabled(screen, true, R.id.three, R.id.four, R.id.five);
        enabled(screen, false, R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.ten,
                R.id.largest_ten, R.id.largest_twelve, R.id.largest_fifteen, R.id.largest_twenty);

        // The clicks store at once: French is stored as language code 2 here, German as 3 and
        // Spanish as 5 in the letters tests, and Russian as 6 in the months test.
        click(screen, R.id.three, R.id.French);
        assertEquals(3, stored("balloonnumbers"));
        assertEquals(2, stored("languagetypenumbers"));
        View view = gameView(restart(screen, game, StartNumbersActivity.class));
        assertArrayEquals(new int[]{1, 2, 3}, values(view));
        assertTrue(((String) field(view, "language")).startsWith("audio/numbers/french/"));
    }

    @Test
    public void numbersNoOrderScreenTurnsHintAndPopOff() {
        // A stored 1 shows as BalloonYes checked when the screen opens.
        setting("balloonontopnumbersnoorder", 1);
        StartNumbersNoOrderActivity game = open(0, R.id.desc2, StartNumbersNoOrderActivity.class);
        SettingsNumbersNoOrderActivity screen = settings(game, SettingsNumbersNoOrderActivity.class);
        checked(screen, R.id.four, R.id.BalloonYes, R.id.Yes, R.id.PopYes, R.id.English);

        click(screen, R.id.No, R.id.PopNo);
        assertEquals(0, stored("showhintnumbersnoorder"));
        StartNumbersNoOrderActivity next = restart(screen, game, StartNumbersNoOrderActivity.class);
        View view = gameView(next);
        assertEquals(0, field(view, "balloonPop"));
        assertEquals(0, field(view, "showHint"));
        TextView numbers = next.findViewById(R.id.numbers);
        // With the hint off, the "2" in the numbers strip is expected in the start background
        // colour.
        assertEquals(color(next, R.color.start_background), colour(numbers, "2"));
    }

    @Test
    public void lettersScreenSwitchesToLowerCase() {
        setting("balloonletters", 6);
        StartLettersActivity game = open(1, R.id.title, StartLettersActivity.class);
        assertEquals(6, values(gameView(game)).length);
        SettingsLettersActivity screen = settings(game, SettingsLettersActivity.class);
        checked(screen, R.id.six, R.id.Upper, R.id.English);
        enabled(screen, true, R.id.three, R.id.four, R.id.five, R.id.six);
        enabled(screen, false, R.id.seven, R.id.eight, R.id.nine, R.id.ten);

        // Lower stores offset 2. The restarted strip then shows six lowercase letters, each
        // followed by two spaces, while the balloon values drop to four.
        click(screen, R.id.Lower, R.id.four);
        assertEquals(2, stored("offsetletters"));
        StartLettersActivity next = restart(screen, game, StartLettersActivity.class);
        assertEquals("a  b  c  d  e  f  ", strip(next, R.id.letters));
        assertArrayEquals(new int[]{1, 2, 3, 4}, values(gameView(next)));
    }

    @Test
    public void lettersNoOrderScreenSetsLanguageAndPopOff() {
        // Stored code 5 opens the screen with Spanish checked.
        setting("languagetypelettersnoorder", 5);
        StartLettersNoOrderActivity game = open(1, R.id.desc2, StartLettersNoOrderActivity.class);
        SettingsLettersNoOrderActivity screen = settings(game, SettingsLettersNoOrderActivity.class);
        checked(screen, R.id.Spanish, R.id.Upper, R.id.PopYes);

        click(screen, R.id.German, R.id.PopNo);
        assertEquals(3, stored("languagetypelettersnoorder"));
        View view = gameView(restart(screen, game, StartLettersNoOrderActivity.class));
        assertEquals(0, field(view, "balloonPop"));
        assertTrue(((String) field(view, "language")).startsWith("audio/letters/german/"));
    }

    @Test
    public void daysScreenRelabelsFirstDayAndStartsWeekOnMonday() {
        setting("balloondays", 2);
        StartDaysActivity game = open(2, R.id.title, StartDaysActivity.class);
        SettingsDaysActivity screen = settings(game, SettingsDaysActivity.class);
        checked(screen, R.id.two, R.id.English, R.id.Day0);
        assertEquals("Sunday", ((TextView) screen.findViewById(R.id.prompt_day0)).getText().toString());
        enabled(screen, true, R.id.two, R.id.three, R.id.four);
        enabled(screen, false, R.id.five);

        click(screen, R.id.French);
        // Choosing French relabels the first-day prompts right away, before any return to the
        // game.
        assertEquals("dimanche", ((TextView) screen.findViewById(R.id.prompt_day0)).getText().toString());
        assertEquals("lundi", ((TextView) screen.findViewById(R.id.prompt_day1)).getText().toString());
        // Day1 stores firstday 1, so the restarted French strip begins with Monday rather than
        // Sunday.
        click(screen, R.id.Day1);
        assertEquals(1, stored("firstday"));
        StartDaysActivity next = restart(screen, game, StartDaysActivity.class);
        assertTrue(strip(next, R.id.days).startsWith("lundi  mardi"));
        assertEquals(2, values(gameView(next)).length);
        assertTrue(((String) field(gameView(next), "language")).startsWith("audio/days/french/"));
    }

    @Test
    public void monthsScreenSetsLanguageAndBalloons() {
        setting("balloonmonths", 4);
        // A stored 0 shows as No checked.
        setting("showhintmonths", 0);
        StartMonthsActivity game = open(3, R.id.title, StartMonthsActivity.class);
        SettingsMonthsActivity screen = settings(game, SettingsMonthsActivity.class);
        checked(screen, R.id.four, R.id.No, R.id.English);
        enabled(screen, true, R.id.two, R.id.three, R.id.four, R.id.five);

        click(screen, R.id.Russian, R.id.two);
        assertEquals(6, stored("languagetypemonths"));
        StartMonthsActivity next = restart(screen, game, StartMonthsActivity.class);
        // With Russian chosen, the months strip begins with the Russian name for January.
        assertTrue(strip(next, R.id.months).startsWith("январь"));
        assertArrayEquals(new int[]{1, 2}, values(gameView(next)));
    }

    @Test
    public void returnWithoutChoiceKeepsGameAndSupportOpensStore() {
        StartMonthsActivity game = open(3, R.id.title, StartMonthsActivity.class);
        SettingsMonthsActivity screen = settings(game, SettingsMonthsActivity.class);
        screen.findViewById(R.id.text_view_support).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://search"));
        // After the first click has opened the store, activity checking is turned on. The second
        // click then finds no store app and shows the no_store_app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.text_view_support).performClick();
        assertEquals(screen.getString(R.string.no_store_app), ShadowToast.getTextOfLatestToast());

        ((SeekBar) screen.findViewById(R.id.seekbar)).setProgress(20);
        // Moving the seek bar stores the new frame rate immediately, with no confirming click.
        assertEquals(20, stored("frameratemonths"));
        // With only the seek bar changed, returning starts no new game and leaves the old one
        // running.
        back(screen);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }
}
