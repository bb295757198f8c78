/*
 * Hosts the months game. It inflates the months layout, sets the action bar icon and tinted title,
 * and records this instance in mContext. It then adds an AnimateMonths view to the container. The
 * public usedMonths field lets other classes reach the months text view through mContext.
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

public class StartMonthsActivity extends BaseMonthsActivity {

	public TextView usedMonths;
	/**
	 * Static field overwritten on each onCreate, so it refers to the newest instance.
	 */
	public static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startmonthslayout);

		getSupportActionBar().setIcon(getImage("images/game/months", 92));

		Spannable text = new SpannableString("  " + getSupportActionBar().getTitle()); // space for image
		text.setSpan(new RelativeSizeSpan(1f), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(text);

		// Found only after setContentView, because the view comes from the inflated layout.
		usedMonths = (TextView)findViewById(R.id.months);
		mContext = this;

		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// The months game view is built with this activity and appended to the container.
		container.addView(new AnimateMonths(this));
	}

	/**
	 * Loads the asset at path scaled to imageSize and wraps it as a drawable.
	 */
	public Drawable getImage(String path, int imageSize) {
		BitmapDisplayer bmpdisp = new BitmapDisplayer(this, path,imageSize);
		return new BitmapDrawable(getResources(), bmpdisp.getBitmap());
	}
}
