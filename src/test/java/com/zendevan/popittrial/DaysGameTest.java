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
public class DaysGameTest {

    private static void assertUsed(StartDaysActivity game, String[] names, int used) {
        TextView strip = game.findViewById(R.id.days);
        assertEquals(String.join("  ", names), strip.getText().toString());
        for (int i = 0; i < 4; i++) {
            int expected = i < used ? R.color.start_textColor : R.color.settings_background;
            assertEquals(names[i], color(game, expected), colour(strip, names[i]));
        }
    }

    private static AlertDialog finish(View view, int errors) {
        for (int value = 2; value <= 4; value++) pop(view, value);
        assertNull(field(view, "hint"));
        AlertDialog dialog = playAgain();
        assertEquals("Number of Errors: " + errors + "\nDo you want to play again?",
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void sundayWeekPlaysToPlayAgainAndYesStartsAgain() {
        StartDaysActivity game = open(2, R.id.title, StartDaysActivity.class);
        String[] names = game.getResources().getStringArray(R.array.days_of_week_english_sunday);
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
    public void spanishMondayWeekStartsOnMondayAndNoFinishes() {
        setting("languagetypedays", 7);
        setting("firstday", 1);
        StartDaysActivity game = open(2, R.id.title, StartDaysActivity.class);
        String[] names = game.getResources().getStringArray(R.array.days_of_week_spanish_monday);
        View view = gameView(game);
        assertUsed(game, names, 0);
        assertEquals(1, balloons(view).get(0).getValue());
        assertEquals("audio/days/spanish/s0/a2", balloons(view).get(0).getSound());

        pop(view, 3);
        pop(view, 1);
        assertUsed(game, names, 1);
        assertEquals(2, field(view, "smallestAvailable"));
        assertEquals("audio/days/spanish/s0/a5", balloons(view).get(2).getSound());

        finish(view, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
