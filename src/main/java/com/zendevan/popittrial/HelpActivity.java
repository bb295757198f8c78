/*
 * Shows the help screen: a styled action bar, introduction and directions text rendered from HTML
 * resources, and a list of four topics. CustomMenuAdapter turns each MenuItem into a row with a
 * label and an icon. Both the label and the icon get a viewClickListener that opens TopicActivity
 * with the topic's text id and screenshot name as extras. Icon sizes come from the static scale
 * that PopItActivity computes.
 */
package com.zendevan.popittrial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class HelpActivity extends AppCompatActivity {

    private float scale;
    private float span;

    public static final String ARG_TEXT_ID = "text_id";
    public static final String ARG_SCREENSHOT = "screen_shot";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_layout);

        // Copies the static value set in PopItActivity.onCreate. If that screen has not been
        // created in this process, the field still holds 0 and list icons are requested at size 0.
        scale = PopItActivity.scale;

        // Relative title size is 1.0 when the screen_type resource is "sw", and otherwise 0.7,
        // which shrinks the title to 70%.
        if (getString(R.string.screen_type).equals("sw"))
            span = 1.0f;
        else
            span = 0.7f;

        getSupportActionBar().setIcon(getImage("images/game/help", 92));

        Spannable spanText;
        // Two leading spaces leave a gap after the icon. The colour span below starts at index 2
        // so only the title text is tinted, while the size span covers the whole string.
        spanText = new SpannableString("  " + getSupportActionBar().getTitle());

        spanText.setSpan(new RelativeSizeSpan(span), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spanText);

        TextView textview_help_intro, textview_help_directions;

        textview_help_intro = (TextView) findViewById(R.id.help_page_intro);
        textview_help_directions = (TextView) findViewById(R.id.help_page_directions);

        textview_help_directions.setText(Html.fromHtml(getString(R.string.help_page_directions)));

        // Only the intro view is checked for null. When it is present, LinkMovementMethod makes
        // the links in its HTML text respond to taps.
        if (textview_help_intro != null) {
            textview_help_intro.setMovementMethod(LinkMovementMethod.getInstance());
            textview_help_intro.setText(Html.fromHtml(getString(R.string.help_page_intro_html)));
        }

        ListView menuList = (ListView) findViewById(R.id.ListView_Menu);
        ArrayList<MenuItem> helpItem = new ArrayList<>();

        // Arguments are the icon name, the row label's string id, the topic text id passed as
        // ARG_TEXT_ID, and the screenshot name passed as ARG_SCREENSHOT.
        helpItem.add(new MenuItem("numbers", R.string.help_text_numbers, R.string.topic_numbers, "screenshotnumbers"));
        helpItem.add(new MenuItem("letters", R.string.help_text_letters, R.string.topic_letters, "screenshotletters"));
        helpItem.add(new MenuItem("days", R.string.help_text_days, R.string.topic_days, "screenshotdays"));
        helpItem.add(new MenuItem("months", R.string.help_text_months, R.string.topic_months, "screenshotmonths"));

        menuList.setAdapter(new CustomMenuAdapter(helpItem));
    }

    public void onReturnToMain_Help(View view) {
        finish();
    }

    /**
     * Bound to one topic when constructed. A click starts TopicActivity carrying the text id and
     * screenshot name under ARG_TEXT_ID and ARG_SCREENSHOT.
     */
    class viewClickListener implements View.OnClickListener {

        int mTextId;
        String mScreenshot;

        public viewClickListener(int textId, String screenshot) {

            mTextId = textId;
            mScreenshot = screenshot;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getBaseContext(), TopicActivity.class);
            intent.putExtra(ARG_TEXT_ID, mTextId);
            intent.putExtra(ARG_SCREENSHOT, mScreenshot);

            startActivity(intent);
        }
    }

    /**
     * List icon size grows with scale: with scale 2 the requested size is 184 pixels, and with the
     * minimum of 0.75 it is 69.
     */
    public Bitmap getImage(String path){
        BitmapDisplayer temp = new BitmapDisplayer(getBaseContext(), path, (int) (92 * scale));
        return temp.getBitmap();
    }

    public Drawable getImage(String path, int pixel){
        BitmapDisplayer temp = new BitmapDisplayer(this, path, pixel);
        return new BitmapDrawable(getResources(), temp.getBitmap());
    }

    public class CustomMenuAdapter extends BaseAdapter{
        private ArrayList<MenuItem> items;
        private LayoutInflater inflater;

        public CustomMenuAdapter(ArrayList<MenuItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(getBaseContext());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row is inflated only when no recycled view is offered. Its child views are cached
            // in a ViewHolder tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.help_item_layout, null);

                holder = new ViewHolder();
                holder.txtDesc = (TextView) convertView.findViewById(R.id.desc);
                holder.imageView = (ImageView) convertView.findViewById(R.id.icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MenuItem rowItem = (MenuItem) getItem(position);
            // getSection holds a string resource id, so this call uses the setText overload that
            // looks up the text.
            holder.txtDesc.setText(rowItem.getSection());
            // New listeners are set on every bind, so a recycled row always opens the topic for
            // its current position.
            holder.txtDesc.setOnClickListener(new viewClickListener(rowItem.getTopic(), rowItem.getHelp()));
            holder.imageView.setImageBitmap(getImage("images/game/"+rowItem.getImageName()));
            holder.imageView.setOnClickListener(new viewClickListener(rowItem.getTopic(), rowItem.getHelp()));

            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
            TextView txtDesc;
        }
    }
}
