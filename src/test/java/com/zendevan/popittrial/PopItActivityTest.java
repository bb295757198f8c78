package com.zendevan.popittrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopItActivityTest {

    /** Starts the app as the launcher does, from the package's launch intent, and prints its menu. */
    static PopItActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zendevan.popittrial");
        assertNotNull(launch);
        return Robolectric.buildActivity(PopItActivity.class, launch).setup().get();
    }

    static ListView rows(Activity activity) {
        ListView list = activity.findViewById(R.id.ListView_Menu);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    @Test
    public void startShowsMainMenu() {
        PopItActivity menu = launch();
        ListView list = rows(menu);
        System.out.println("Main menu: " + menu.getSupportActionBar().getTitle());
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
}
