/*
 * Plays the in-order and any-order numbers games from the main menu. Each test checks the number
 * strip, the balloon values and the game view's fields through the Games helpers, then answers the
 * play-again dialog. The negative button restarts a round with 1 to 4, and the positive button
 * finishes the activity.
 */
package com.zendevan.popittrial;

import static com.zendevan.popittrial.Games.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumbersGameTest {

    @Test
    public void inOrderGamePlaysToPlayAgain() {
        StartNumbersActivity game = open(0, R.id.title, StartNumbersActivity.class);
        View view = gameView(game);
        TextView strip = game.findViewById(R.id.numbers);
        // Four spaces come before each of the numbers 1 to 5 in the strip.
        assertEquals("    1    2    3    4    5", strip.getText().toString());
        assertArrayEquals(new int[]{1, 2, 3, 4}, values(view));
        assertEquals(1, field(view, "smallestAvailable"));

        // Popping 3 while 1 is the smallest is wrong: the balloons do not change.
        pop(view, 3);
        assertArrayEquals(new int[]{1, 2, 3, 4}, values(view));
        // The right pop shifts the balloons to 2 to 5, marks "1" but not "2", and moves
        // smallestAvailable to 2.
        pop(view, 1);
        assertArrayEquals(new int[]{2, 3, 4, 5}, values(view));
        assertEquals(color(game, R.color.start_textColor), colour(strip, "1"));
        assertEquals(color(game, R.color.settings_background), colour(strip, "2"));
        assertEquals(2, field(view, "smallestAvailable"));
        // Values 2 to 5 end the round, and the dialog must report the one wrong pop of 3.
        for (int value = 2; value <= 5; value++) pop(view, value);

        answer(playAgain(1), AlertDialog.BUTTON_NEGATIVE);
        assertArrayEquals(new int[]{1, 2, 3, 4}, values(view));
    }

    @Test
    public void anyOrderGameOpenedFirstPlaysToNo() {
        // Clearing the static field makes this test start as though the in-order game had not been
        // opened before in the same process.
        StartNumbersActivity.mContext = null;
        setting("balloonpopnumbernoorder", 0);
        StartNumbersNoOrderActivity game = open(0, R.id.desc2, StartNumbersNoOrderActivity.class);
        View view = gameView(game);
        assertEquals(0, field(view, "balloonPop"));
        TextView strip = game.findViewById(R.id.numbers);
        assertEquals("    1    2    3    4    5", strip.getText().toString());

        // In any order, popping 4 removes it and appends 5, giving 1, 2, 3, 5. "4" is marked while
        // smallestAvailable stays 1.
        pop(view, 4);
        assertArrayEquals(new int[]{1, 2, 3, 5}, values(view));
        assertEquals(color(game, R.color.start_textColor), colour(strip, "4"));
        assertEquals(1, field(view, "smallestAvailable"));
        pop(view, 1);
        assertEquals(2, field(view, "smallestAvailable"));
        assertNotNull(field(view, "hint"));
        for (int value : new int[]{2, 3, 5}) pop(view, value);

        answer(playAgain(1), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }
}
