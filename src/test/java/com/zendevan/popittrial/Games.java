package com.zendevan.popittrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Test helpers: open screens as the app does, read a game view's balloons and pop them. */
final class Games {

    private Games() {
    }

    /** Taps the view and starts the activity that the tap asked for. */
    static <T extends Activity> T follow(Activity from, View tapped, Class<T> expected) {
        tapped.performClick();
        return start(from, expected);
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> T start(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The main menu's row view, 0 to 5, with its title, desc1, desc2 and icon. */
    static View menuRow(PopItActivity menu, int row) {
        ListView list = menu.findViewById(R.id.ListView_Menu);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list.getChildAt(row);
    }

    /** Opens a game from the main menu through a row's line (R.id.title or R.id.desc2). */
    static <T extends Activity> T open(int row, int line, Class<T> game) {
        PopItActivity menu = PopItActivityTest.launch();
        return follow(menu, menuRow(menu, row).findViewById(line), game);
    }

    static View gameView(Activity game) {
        return ((LinearLayout) game.findViewById(R.id.container)).getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    static List<GraphicObject> balloons(View game) {
        return (List<GraphicObject>) field(game, "arrayGraphic");
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Pops the balloon of the given value: balloons are set apart first, then it is touched. */
    static void pop(View game, int value) {
        List<GraphicObject> balloons = balloons(game);
        GraphicObject target = null;
        for (int i = 0; i < balloons.size(); i++) {
            balloons.get(i).getCoordinates().setX(i * 62);
            balloons.get(i).getCoordinates().setY(10);
            if (balloons.get(i).getValue() == value) target = balloons.get(i);
        }
        assertNotNull("no balloon " + value, target);
        float x = target.getCoordinates().getX() + target.getWidth() / 2;
        float y = target.getCoordinates().getY() + target.getHeight() / 2;
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static int[] values(View game) {
        List<GraphicObject> balloons = balloons(game);
        int[] values = new int[balloons.size()];
        for (int i = 0; i < values.length; i++) values[i] = balloons.get(i).getValue();
        return values;
    }

    /** The colour of the strip's text at the start of the given name. */
    static int colour(TextView strip, String name) {
        Spanned text = (Spanned) strip.getText();
        int at = text.toString().indexOf(name);
        ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    static int color(Activity activity, int id) {
        return activity.getResources().getColor(id);
    }

    /** The dialog that ends a game, after checking that it shows the game's error count. */
    static AlertDialog playAgain(int errors) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Play Again", shadowOf(dialog).getTitle().toString());
        assertEquals("Number of Errors: " + errors + "\nDo you want to play again?",
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a setting the way the settings screens do: one preferences file per key. */
    static void setting(String key, int value) {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(key, 0).edit().putInt(key, value).commit();
    }
}
