/*
 * Hosts the no-order numbers game. It shares the numbers layout and icon with StartNumbersActivity
 * but extends BaseNumbersNoOrderActivity and adds an AnimateNumbersNoOrder view.
 * SettingsNumbersNoOrderActivity finishes this screen through mContext and starts a new one when a
 * setting changes.
 */
package com.zendevan.popittrial;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StartNumbersNoOrderActivity extends BaseNumbersNoOrderActivity {

    TextView usedNumbers;
    /**
     * Read by SettingsNumbersNoOrderActivity, which casts it to this class and calls finish on it,
     * so it must hold an instance of this class.
     */
    public static Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startnumberslayout);

        getSupportActionBar().setIcon(getImage("images/game/numbers", 92));

        Spannable text = new SpannableString("  " + getSupportActionBar().getTitle()); // space for image
        text.setSpan(new RelativeSizeSpan(1f), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(text);

        usedNumbers = (TextView)findViewById(R.id.numbers);
        // Set in onCreate, so it refers to the instance that a restart from the settings screen
        // will finish.
        mContext = this;

        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        // The no-order numbers view is built with this activity and appended to the container.
        container.addView(new AnimateNumbersNoOrder(this));
    }

    	/**
    	 * Scales the asset at path to imageSize and wraps it with this activity's resources.
    	 */
    	public Drawable getImage(String path, int imageSize) {
    		BitmapDisplayer bmpdisp = new BitmapDisplayer(this, path,imageSize);
    		return new BitmapDrawable(getResources(), bmpdisp.getBitmap());
    	}
         
}
