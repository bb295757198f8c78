/*
 * Hosts the days game. After the base activity's setup, it inflates the days layout and gives the
 * action bar an icon and a tinted title. It then adds an AnimateDays view, built with this
 * activity, to the container. The public usedDays field and the static mContext let other classes
 * reach this screen.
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

public class StartDaysActivity extends BaseDaysActivity {

	public TextView usedDays;
	/**
	 * Set to this instance in onCreate; a later onCreate replaces it.
	 */
	public static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startdayslayout);

		getSupportActionBar().setIcon(getImage("images/game/days", 92));

		Spannable text = new SpannableString("  " + getSupportActionBar().getTitle()); // space for image
		text.setSpan(new RelativeSizeSpan(1f), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(text);

		// Looked up only after setContentView, because the view exists only once the layout is
		// inflated.
		usedDays = (TextView)findViewById(R.id.days);
		mContext = this;

		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// The AnimateDays view gets this activity as its context and is appended to the container
		// from the layout.
		container.addView(new AnimateDays(this));
	}
	
	/**
	 * Scales the asset at path to imageSize through BitmapDisplayer for use as the action bar
	 * icon.
	 */
	public Drawable getImage(String path, int imageSize) {
		BitmapDisplayer bmpdisp = new BitmapDisplayer(this, path,imageSize);
		return new BitmapDrawable(getResources(), bmpdisp.getBitmap());
	}
	
}
