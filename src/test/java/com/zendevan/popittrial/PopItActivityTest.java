/*
 * Robolectric tests drive the main menu activity, started from the package's launch intent. They
 * check the six rows drawn in its list, which line of which row starts which game, and the store,
 * help, about and exit actions. They also check clicks that have no target. Each test builds a
 * fresh activity through launch(), and each click's result is read from the shadow's queue of
 * started intents, which getNextStartedActivity empties one entry per call.
 */
package com.zendevan.popittrial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopItActivityTest {

    /** Starts the app as the launcher does, from the package's launch intent, and prints its menu. */
    static PopItActivity launch() {
        // getLaunchIntentForPackage returns null when no launcher activity is declared for the
        // package, so the assert fails early instead of building the activity from a null intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zendevan.popittrial");
        assertNotNull(launch);
        // setup() takes the activity through create, start, resume and visible, so the list rows
        // and action bar exist before the tests read them.
        return Robolectric.buildActivity(PopItActivity.class, launch).setup().get();
    }

    @Test
    public void startShowsMainMenu() {
        PopItActivity menu = launch();
        ListView list = menu.findViewById(R.id.ListView_Menu);
        Games.menuRow(menu, 0);
        System.out.println("Main menu: " + menu.getSupportActionBar().getTitle());
        // The mask tests only the DISPLAY_SHOW_HOME bit, whatever other display options are also
        // set.
        assertTrue((menu.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME) != 0);
        // getChildCount counts attached child views, so 6 means every row was laid out, not merely
        // supplied by the adapter.
        assertEquals(6, list.getChildCount());
        String[] titles = {"Numbers", "Letters", "Days", "Months", "Google Play", "Exit"};
        for (int i = 0; i < 6; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            TextView desc1 = list.getChildAt(i).findViewById(R.id.desc1);
            TextView desc2 = list.getChildAt(i).findViewById(R.id.desc2);
            ImageView icon = list.getChildAt(i).findViewById(R.id.icon);
            System.out.println("  [icon] " + title.getText() + " | " + desc1.getText() + " | " + desc2.getText());
            assertEquals(titles[i], title.getText().toString());
            assertNotNull(icon.getDrawable());
        }
    }

    @Test
    public void rowsAndOptionsMenuStartTheirActions() {
        PopItActivity menu = launch();
        // Both the row and the clicked line pick the target: in row 0 the title and icon start the
        // ordered numbers game but desc2 starts the no-order one, and in row 1 desc1 and desc2
        // split letters the same way.
        String[] started = {
                next(menu, R.id.title, 0), next(menu, R.id.icon, 0), next(menu, R.id.desc2, 0),
                next(menu, R.id.desc1, 1), next(menu, R.id.desc2, 1), next(menu, R.id.title, 2),
                next(menu, R.id.title, 3)};
        assertArrayEquals(new String[]{"StartNumbersActivity", "StartNumbersActivity",
                "StartNumbersNoOrderActivity", "StartLettersActivity", "StartLettersNoOrderActivity",
                "StartDaysActivity", "StartMonthsActivity"}, started);

        // Only the URI prefix is checked, so the search query text can change without breaking the
        // test.
        Games.menuRow(menu, 4).findViewById(R.id.desc2).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://search?q="));

        shadowOf(menu).clickMenuItem(R.id.help);
        assertEquals(HelpActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        shadowOf(menu).clickMenuItem(R.id.about);
        assertEquals(AboutActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        assertFalse(menu.isFinishing());
        // Row 5 is Exit: clicking its title finishes the menu rather than starting anything.
        Games.menuRow(menu, 5).findViewById(R.id.title).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void emptySecondLineStartsNothingAndNoStoreAppShowsAMessage() {
        PopItActivity menu = launch();
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // store click below cannot succeed and the no_store_app toast is the expected result.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Rows 2, 3 and 5 have a second line that must do nothing: no activity starts and the
        // menu, Exit row included, keeps running.
        for (int row : new int[]{2, 3, 5}) {
            Games.menuRow(menu, row).findViewById(R.id.desc2).performClick();
        }
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
        Games.menuRow(menu, 4).findViewById(R.id.title).performClick();
        assertEquals(menu.getString(R.string.no_store_app), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the simple class name of the started activity, cut after the last dot, e.g.
     * "com.zendevan.popittrial.StartDaysActivity" gives "StartDaysActivity". If the click starts
     * nothing, getNextStartedActivity returns null and the test fails there.
     */
    private static String next(PopItActivity menu, int line, int row) {
        Games.menuRow(menu, row).findViewById(line).performClick();
        String name = shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
