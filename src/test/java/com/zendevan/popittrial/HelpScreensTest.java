/*
 * Checks the help list, the topic screen and the about screen, each reached through the main
 * menu's options items. fromMenu clicks an item on a freshly launched menu and builds the activity
 * that the click started. helpRow lays out the help list so its rows exist. tapButton finds a
 * button by its label text. assertHtml compares shown text with the resource after HTML rendering.
 */
package com.zendevan.popittrial;

import static com.zendevan.popittrial.Games.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    private static <T extends Activity> T fromMenu(int item, Class<T> screen) {
        PopItActivity menu = PopItActivityTest.launch();
        // The menu's options item must start an intent naming `screen`; start checks this and
        // builds that activity from it.
        shadowOf(menu).clickMenuItem(item);
        return start(menu, screen);
    }

    private static View helpRow(HelpActivity help, int row) {
        // A ListView makes no row views until it is measured and laid out. Laying it out 2000
        // pixels tall lets all four rows exist, and the count check keeps the row index within
        // range.
        ListView list = help.findViewById(R.id.ListView_Menu);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        assertEquals(4, list.getChildCount());
        return list.getChildAt(row);
    }

    private static void tapButton(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view may carry the label, so the click cannot land on some other view with
        // the same text.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    private static void assertImage(ImageView image) {
        // The cast fails unless the image is a BitmapDrawable, and a non-null bitmap shows that an
        // image was actually loaded.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    private static void assertHtml(Activity activity, int textId, TextView view) {
        String shown = view.getText().toString();
        // The shown text must equal the resource string after HTML rendering and must contain no
        // '<'. This shows the tags were interpreted rather than displayed.
        assertEquals(Html.fromHtml(activity.getString(textId)).toString(), shown);
        assertFalse(shown.contains("<"));
    }

    @Test
    public void helpListsFourTopicsThatOpenTheirTopic() {
        HelpActivity help = fromMenu(R.id.help, HelpActivity.class);
        // The four arrays run in row order: the label, the topic string id and the screenshot name
        // that each row must pass on.
        String[] labels = {"Numbers", "Letters", "Days of the Week", "Months of the Year"};
        int[] topics = {R.string.topic_numbers, R.string.topic_letters, R.string.topic_days, R.string.topic_months};
        String[] shots = {"screenshotnumbers", "screenshotletters", "screenshotdays", "screenshotmonths"};
        for (int i = 0; i < 4; i++) {
            View row = helpRow(help, i);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.desc)).getText().toString());
            assertImage(row.findViewById(R.id.icon));
            // Both the label and the icon of a row must start TopicActivity, with the same text_id
            // and screen_shot extras.
            for (int tapped : new int[]{R.id.desc, R.id.icon}) {
                row.findViewById(tapped).performClick();
                Intent topic = shadowOf(help).getNextStartedActivity();
                assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
                assertEquals(topics[i], topic.getIntExtra("text_id", 0));
                assertEquals(shots[i], topic.getStringExtra("screen_shot"));
            }
        }
        tapButton(help, R.string.return_button);
        assertTrue(help.isFinishing());
    }

    @Test
    public void topicShowsItsTextAndScreenshotOrNoHelp() {
        HelpActivity help = fromMenu(R.id.help, HelpActivity.class);
        // Row 2 is the days topic, so the topic screen must show topic_days and a screenshot.
        TopicActivity topic = follow(help, helpRow(help, 2).findViewById(R.id.desc), TopicActivity.class);
        assertHtml(topic, R.string.topic_days, topic.findViewById(R.id.topic_text));
        assertImage(topic.findViewById(R.id.screenshot));
        tapButton(topic, R.string.return_button);
        assertTrue(topic.isFinishing());

        // An intent without extras gives the topic screen no text to show, so it falls back to
        // no_help_available.
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class);
        TopicActivity none = Robolectric.buildActivity(TopicActivity.class, bare).setup().get();
        assertEquals(none.getString(R.string.no_help_available),
                ((TextView) none.findViewById(R.id.topic_text)).getText().toString());
    }

    @Test
    public void aboutShowsSupportOpensStoreAndReturns() {
        AboutActivity about = fromMenu(R.id.about, AboutActivity.class);
        assertHtml(about, R.string.about_text_support, about.findViewById(R.id.text_view_support));
        // The first tap must open a market search through ACTION_VIEW.
        tapButton(about, R.string.store_button);
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://search"));
        // With checkActivities on, Robolectric's startActivity fails for intents that no activity
        // resolves. The second tap therefore takes the path that shows the no_store_app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapButton(about, R.string.store_button);
        assertEquals(about.getString(R.string.no_store_app), ShadowToast.getTextOfLatestToast());
        tapButton(about, R.string.return_button);
        assertTrue(about.isFinishing());
    }
}
