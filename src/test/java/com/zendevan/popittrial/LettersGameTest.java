/*
 * Plays the in-order and any-order letters games from the main menu and checks the colours in the
 * letter strip, the balloon values and the game view's fields. The in-order game ends with the
 * negative button, which restarts the round. Before that restart a setting is stored so that the
 * new round reads it. The any-order game ends with the positive button, which finishes the
 * activity. The last test opens each of the six games and checks that its options menu starts help
 * and that game's own settings screen.
 */
package com.zendevan.popittrial;

import static com.zendevan.popittrial.Games.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LettersGameTest {

    @Test
    public void inOrderGamePlaysToYesThenLowerCase() {
        StartLettersActivity game = open(1, R.id.title, StartLettersActivity.class);
        View view = gameView(game);
        TextView strip = game.findViewById(R.id.letters);
        // The strip shows six letters, each followed by two spaces, and four balloons 1 to 4 start
        // the round.
        assertEquals("A  B  C  D  E  F  ", strip.getText().toString());
        assertArrayEquals(new int[]{1, 2, 3, 4}, values(view));

        // Popping 2 before 1 is wrong here: the values and smallestAvailable stay the same.
        pop(view, 2);
        assertArrayEquals(new int[]{1, 2, 3, 4}, values(view));
        assertEquals(1, field(view, "smallestAvailable"));
        // The right pop shifts the balloons to 2 to 5. A turns start_textColor while B keeps
        // settings_background.
        pop(view, 1);
        assertArrayEquals(new int[]{2, 3, 4, 5}, values(view));
        assertEquals(color(game, R.color.start_textColor), colour(strip, "A"));
        assertEquals(color(game, R.color.settings_background), colour(strip, "B"));
        assertEquals(2, field(view, "smallestAvailable"));
        assertNotNull(field(view, "hint"));
        // Values 2 to 6 end the round, and the earlier pop of 2 makes the one error that the
        // dialog reports.
        for (int value = 2; value <= 6; value++) pop(view, value);

        // The setting is stored before the answer, so the restart reads it. The checks below
        // expect lower-case letters and a round reset to 1 to 4.
        setting("offsetletters", 2);
        answer(playAgain(1), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("a  b  c  d  e  f  ", strip.getText().toString());
        assertArrayEquals(new int[]{1, 2, 3, 4}, values(view));
        assertEquals(1, field(view, "smallestAvailable"));
    }

    @Test
    public void anyOrderGamePlaysToNo() {
        // Stored before the game opens, so the view's balloonPop field must read back the stored
        // 0.
        setting("balloonpopnoorder", 0);
        StartLettersNoOrderActivity game = open(1, R.id.desc2, StartLettersNoOrderActivity.class);
        View view = gameView(game);
        assertEquals(0, field(view, "balloonPop"));
        TextView strip = game.findViewById(R.id.letters);
        assertEquals("A  B  C  D  E  F  ", strip.getText().toString());

        // In this game any balloon may be popped. Popping 3 removes it and appends 5, giving 1, 2,
        // 4, 5, and C is marked while A is not.
        pop(view, 3);
        assertArrayEquals(new int[]{1, 2, 4, 5}, values(view));
        assertEquals(color(game, R.color.start_textColor), colour(strip, "C"));
        assertEquals(color(game, R.color.settings_background), colour(strip, "A"));
        // Popping 3 leaves the smallest remaining value at 1; only popping 1 moves it on to 2 and
        // sets a hint.
        assertEquals(1, field(view, "smallestAvailable"));
        pop(view, 1);
        assertEquals(2, field(view, "smallestAvailable"));
        assertNotNull(field(view, "hint"));
        for (int value : new int[]{2, 4, 5, 6}) pop(view, value);

        answer(playAgain(1), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameMenusOpenHelpAndTheGamesSettings() {
        // Each row lists the menu row, the line tapped in it, the game activity and that game's
        // settings activity. Rows 0 and 1 open two different games through title and desc2.
        Object[][] games = {
                {0, R.id.title, StartNumbersActivity.class, SettingsNumbersActivity.class},
                {0, R.id.desc2, StartNumbersNoOrderActivity.class, SettingsNumbersNoOrderActivity.class},
                {1, R.id.title, StartLettersActivity.class, SettingsLettersActivity.class},
                {1, R.id.desc2, StartLettersNoOrderActivity.class, SettingsLettersNoOrderActivity.class},
                {2, R.id.title, StartDaysActivity.class, SettingsDaysActivity.class},
                {3, R.id.title, StartMonthsActivity.class, SettingsMonthsActivity.class}};
        for (Object[] g : games) {
            @SuppressWarnings("unchecked")
            Activity game = open((Integer) g[0], (Integer) g[1], (Class<Activity>) g[2]);
            // The help and settings items are clicked in turn, and start checks that the intent
            // each one started names the expected class.
            shadowOf(game).clickMenuItem(R.id.help);
            start(game, HelpActivity.class);
            shadowOf(game).clickMenuItem(R.id.settings);
            @SuppressWarnings("unchecked")
            Class<Activity> settings = (Class<Activity>) g[3];
            start(game, settings);
        }
    }
}
