package com.zendevan.popittrial;

import static com.zendevan.popittrial.Games.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonthsGameTest {

    private static void assertUsed(StartMonthsActivity game, String[] names, int used) {
        TextView strip = game.findViewById(R.id.months);
        assertEquals(String.join("  ", names), strip.getText().toString());
        for (int i = 0; i < 5; i++) {
            int expected = i < used ? R.color.start_textColor : R.color.settings_background;
            assertEquals(names[i], color(game, expected), colour(strip, names[i]));
        }
    }

    private static AlertDialog finish(View view, int errors) {
        for (int value = 2; value <= 5; value++) pop(view, value);
        assertNull(field(view, "hint"));
        AlertDialog dialog = playAgain();
        assertEquals("Number of Errors: " + errors + "\nDo you want to play again?",
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void englishGamePlaysToPlayAgainAndYesStartsAgain() {
        StartMonthsActivity game = open(3, R.id.title, StartMonthsActivity.class);
        String[] names = game.getResources().getStringArray(R.array.months_of_year_english);
        View view = gameView(game);
        assertUsed(game, names, 0);
        assertArrayEquals(new int[]{1, 2, 3}, values(view));
        assertEquals(1, field(view, "smallestAvailable"));

        pop(view, 2);
        assertArrayEquals(new int[]{1, 2, 3}, values(view));
        assertUsed(game, names, 0);
        pop(view, 1);
        assertArrayEquals(new int[]{2, 3, 4}, values(view));
        assertUsed(game, names, 1);
        assertEquals(2, field(view, "smallestAvailable"));
        assertNotNull(field(view, "hint"));

        finish(view, 1).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{1, 2, 3}, values(view));
        assertUsed(game, names, 0);
        assertEquals(1, field(view, "smallestAvailable"));
        assertNotNull(field(view, "hint"));
        assertEquals(0, field(view, "totalErrors"));
    }

    @Test
    public void russianGameShowsRussianNamesAndNoFinishes() {
        setting("languagetypemonths", 6);
        StartMonthsActivity game = open(3, R.id.title, StartMonthsActivity.class);
        String[] names = game.getResources().getStringArray(R.array.months_of_year_russian);
        View view = gameView(game);
        assertUsed(game, names, 0);
        assertEquals("audio/months/russian/r0/a1", balloons(view).get(0).getSound());

        pop(view, 1);
        assertUsed(game, names, 1);
        pop(view, 3);
        assertUsed(game, names, 1);
        assertArrayEquals(new int[]{2, 3, 4}, values(view));
        assertEquals(2, field(view, "smallestAvailable"));

        finish(view, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
