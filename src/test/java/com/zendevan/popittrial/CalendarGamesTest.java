/*
 * Drives the days and months games through Robolectric, starting each one from the main menu as a
 * user would. Each test pops balloons with the Games helpers, then checks the balloon values, the
 * colours in the name strip and the game view's private fields, and finally answers the play-again
 * dialog. playsToPlayAgainAndYes holds the English round that both games share. The Spanish and
 * Russian tests first store language settings, then check those name arrays and audio paths, and
 * end with the positive button, which finishes the activity.
 */
package com.zendevan.popittrial;

import static com.zendevan.popittrial.Games.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The days (4 balloons in the trial) and months (5) games. */
@RunWith(RobolectricTestRunner.class)
public class CalendarGamesTest {

    /**
     * Checks that the strip shows every name joined by two spaces. The first `used` of the first
     * `total` names must be in start_textColor and the rest in settings_background. For example,
     * total 4 and used 1 means name 0 is marked and names 1 to 3 are not. Names past `total` get
     * no colour check.
     */
    private static void assertUsed(Activity game, int strip, String[] names, int total, int used) {
        TextView view = game.findViewById(strip);
        assertEquals(String.join("  ", names), view.getText().toString());
        for (int i = 0; i < total; i++) {
            int expected = i < used ? R.color.start_textColor : R.color.settings_background;
            assertEquals(names[i], color(game, expected), colour(view, names[i]));
        }
    }

    /**
     * Assumes value 1 is already popped and pops 2 up to `total` in order to end the round. After
     * that the hint must be gone and the dialog must report `errors`; the dialog is returned so
     * the caller can choose a button.
     */
    private static AlertDialog finish(View view, int total, int errors) {
        for (int value = 2; value <= total; value++) pop(view, value);
        assertNull(field(view, "hint"));
        return playAgain(errors);
    }

    /** An English game: a wrong balloon stays, the right one is marked used, Yes starts again. */
    private static void playsToPlayAgainAndYes(int row, Class<? extends Activity> type, int strip, int array, int total) {
        Activity game = open(row, R.id.title, type);
        String[] names = game.getResources().getStringArray(array);
        View view = gameView(game);
        assertUsed(game, strip, names, total, 0);
        // A fresh round shows three balloons, 1 to 3, and expects value 1 to be popped first.
        assertArrayEquals(new int[]{1, 2, 3}, values(view));
        assertEquals(1, field(view, "smallestAvailable"));

        // Popping 2 while 1 is the smallest is a wrong pop: the balloons stay as they were and no
        // name is marked.
        pop(view, 2);
        assertArrayEquals(new int[]{1, 2, 3}, values(view));
        assertUsed(game, strip, names, total, 0);
        // The right pop replaces balloon 1 and the row moves on to 2, 3, 4. The first name is
        // marked, and a hint is set for the next value.
        pop(view, 1);
        assertArrayEquals(new int[]{2, 3, 4}, values(view));
        assertUsed(game, strip, names, total, 1);
        assertEquals(2, field(view, "smallestAvailable"));
        assertNotNull(field(view, "hint"));

        // The earlier pop of 2 is the one error. The negative button restarts the round: the
        // values, the marks, smallestAvailable and totalErrors all go back to their start.
        answer(finish(view, total, 1), AlertDialog.BUTTON_NEGATIVE);
        assertArrayEquals(new int[]{1, 2, 3}, values(view));
        assertUsed(game, strip, names, total, 0);
        assertEquals(1, field(view, "smallestAvailable"));
        assertNotNull(field(view, "hint"));
        assertEquals(0, field(view, "totalErrors"));
    }

    @Test
    public void daysGamePlaysToPlayAgainAndYesStartsAgain() {
        // Row 2 of the menu opens the days game, which has four balloons to pop.
        playsToPlayAgainAndYes(2, StartDaysActivity.class, R.id.days, R.array.days_of_week_english_sunday, 4);
    }

    @Test
    public void monthsGamePlaysToPlayAgainAndYesStartsAgain() {
        playsToPlayAgainAndYes(3, StartMonthsActivity.class, R.id.months, R.array.months_of_year_english, 5);
    }

    @Test
    public void spanishMondayWeekStartsOnMondayAndNoFinishes() {
        // Both settings are stored before the game opens, so it reads them on start. The checks
        // below expect the spanish_monday names.
        setting("languagetypedays", 7);
        setting("firstday", 1);
        StartDaysActivity game = open(2, R.id.title, StartDaysActivity.class);
        String[] names = game.getResources().getStringArray(R.array.days_of_week_spanish_monday);
        View view = gameView(game);
        assertUsed(game, R.id.days, names, 4, 0);
        // Value 1 plays file a2. After the pops below, value 4 at index 2 plays a5, so both checks
        // fit a file number one past the value.
        assertEquals(1, balloons(view).get(0).getValue());
        assertEquals("audio/days/spanish/s0/a2", balloons(view).get(0).getSound());

        // Popping 3 is the error, and popping 1 is the right pop that marks the first name.
        pop(view, 3);
        pop(view, 1);
        assertUsed(game, R.id.days, names, 4, 1);
        assertEquals(2, field(view, "smallestAvailable"));
        assertEquals("audio/days/spanish/s0/a5", balloons(view).get(2).getSound());

        // Here the positive button ends the game by finishing the activity instead of restarting
        // it.
        answer(finish(view, 4, 1), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void russianMonthsShowRussianNamesAndNoFinishes() {
        setting("languagetypemonths", 6);
        StartMonthsActivity game = open(3, R.id.title, StartMonthsActivity.class);
        String[] names = game.getResources().getStringArray(R.array.months_of_year_russian);
        View view = gameView(game);
        assertUsed(game, R.id.months, names, 5, 0);
        // Under this setting the month file number equals the value, with a1 for value 1.
        assertEquals("audio/months/russian/r0/a1", balloons(view).get(0).getSound());

        // After 1 the smallest is 2, so popping 3 is the error. The values stay 2, 3, 4 and only
        // one name is marked.
        pop(view, 1);
        pop(view, 3);
        assertUsed(game, R.id.months, names, 5, 1);
        assertArrayEquals(new int[]{2, 3, 4}, values(view));
        assertEquals(2, field(view, "smallestAvailable"));

        answer(finish(view, 5, 1), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }
}
