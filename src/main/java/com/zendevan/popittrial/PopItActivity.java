/*
 * Main menu screen: it computes the shared static scale, styles the action bar and lists six
 * MenuItem rows. CustomMenuAdapter binds each row's title, icon and two description lines, and
 * attaches a textViewClickListener to each. The listener's string decides whether to finish, open
 * the store, do nothing or start the activity class named by that string. HelpActivity reads
 * scale, so this onCreate must run first.
 */
package com.zendevan.popittrial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class PopItActivity extends BasePopItActivity {

    /**
     * Icon scale factor shared with other screens. It is set in onCreate and is never below 0.75.
     */
    public static float scale;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.popit_activity_layout);

        // For "sw" screens, scale is the display density. Otherwise it is widthPixels / 540 in
        // integer arithmetic, so 1080 pixels gives 2, 800 gives 1, and anything under 540 gives 0
        // before the clamp.
        if (getString(R.string.screen_type).equals("sw"))
            scale = getResources().getDisplayMetrics().density;
        else
            scale = getResources().getDisplayMetrics().widthPixels / 540;

        // Raises small results to 0.75, so a 0 from a narrow screen becomes 0.75.
        if (scale <= .75) scale = 0.75f;

        getSupportActionBar().setIcon(getImage("images/game/icon", 92));

        Spannable spanText;
        spanText = new SpannableString("  " + getSupportActionBar().getTitle());

        // Two leading spaces separate the title from the icon, and the colour span starts at index
        // 2 to skip them.
        spanText.setSpan(new RelativeSizeSpan(1.0f), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spanText);

        ListView menuList = (ListView) findViewById(R.id.ListView_Menu);
        ArrayList<MenuItem> menuItem = new ArrayList<>();

        // Arguments are icon name, title, first line, its target, second line and its target. An
        // empty target makes that line do nothing when tapped, and the listener handles "Google"
        // and "Exit" specially.
        menuItem.add(new MenuItem("numbers", "Numbers", "Select Numbers In Order", "StartNumbersActivity", "Select Numbers Not In Order", "StartNumbersNoOrderActivity"));
        menuItem.add(new MenuItem("letters", "Letters", "Select Letters In Order", "StartLettersActivity", "Select Letters Not In Order", "StartLettersNoOrderActivity"));
        menuItem.add(new MenuItem("days", "Days", "Select Days Of Week", "StartDaysActivity", "", ""));
        menuItem.add(new MenuItem("months", "Months", "Select Months Of Year", "StartMonthsActivity", "", ""));
        menuItem.add(new MenuItem("google", "Google Play", "Download Full Version", "Google", "that contains all options", "Google"));
        menuItem.add(new MenuItem("exit", "Exit", "Select to Quit Program", "Exit", "", ""));

        menuList.setAdapter(new CustomMenuAdapter(menuItem));

    }

    /**
     * "Exit" closes this menu and "Google" opens a store search through a market: URI, or says
     * that no app can. An empty value does nothing. Any other value is launched as the class named
     * by the application package name plus "." plus app, for example "StartDaysActivity".
     */
    class textViewClickListener implements View.OnClickListener {

        /**
         * Fixed at construction. getView builds new listeners on each bind, so a recycled row
         * never keeps an old target.
         */
        String app;

        public textViewClickListener(String app){

            this.app = app;
        }

        @Override
        public void onClick(View v) {

            if (app.equals("Exit")) {
                finish();
            } else if (app.equals("Google")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:Example+Developer")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(PopItActivity.this, R.string.no_store_app, Toast.LENGTH_SHORT).show();
                }
            } else if (!app.isEmpty()) {
                startActivity(new Intent().setClassName(PopItActivity.this.getBaseContext(), getApplicationContext().getPackageName() + "." + app));
            }
        }
    }

    @Override
    public Bitmap getImage(String path){
        // Menu icons grow with scale on top of a 40 pixel base: scale 2 asks for 184 pixels, and
        // scale 0.75 asks for 94.
        BitmapDisplayer temp = new BitmapDisplayer(getBaseContext(), path, (int) (72*scale + 40));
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
            // indexOf returns the first equal element. MenuItem keeps identity equality and each
            // row is its own instance, so this equals position.
            return items.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates only when no view is recycled. The ViewHolder tag caches the four child
            // views for later binds.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_item_layout, null);

                holder = new ViewHolder();
                holder.txtDesc1 = (TextView) convertView.findViewById(R.id.desc1);
                holder.txtDesc2 = (TextView) convertView.findViewById(R.id.desc2);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
                holder.imageView = (ImageView) convertView.findViewById(R.id.icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MenuItem rowItem = (MenuItem) getItem(position);

            holder.txtDesc1.setText(rowItem.getDesc1());
            holder.txtDesc1.setOnClickListener(new textViewClickListener(rowItem.getApp1()));

            holder.txtDesc2.setText(rowItem.getDesc2());
            // Only the second line launches app2; the title, the first line and the icon all
            // launch app1.
            holder.txtDesc2.setOnClickListener(new textViewClickListener(rowItem.getApp2()));

            holder.txtTitle.setText(rowItem.getTitle());
            holder.txtTitle.setOnClickListener(new textViewClickListener(rowItem.getApp1()));

            // The icon path prefixes the row's image name, for example images/game/days, and
            // getImage(String) above sets its size.
            holder.imageView.setImageBitmap(getImage("images/game/"+rowItem.getImageName()));
            holder.imageView.setOnClickListener(new textViewClickListener(rowItem.getApp1()));

            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
            TextView txtTitle;
            TextView txtDesc1, txtDesc2;
        }
    }
}
