/*
 * Hosts the ordered letters game. It inflates the letters layout, sets the action bar icon and
 * tinted title, and records itself in the static mContext. It then places an AnimateLetters view,
 * built with this activity, in the container.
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

public class StartLettersActivity extends BaseLettersActivity {

	/**
	 * Package-private, so only classes in this package can read it through mContext.
	 */
	TextView usedLetters;
	public static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startletterslayout);

		getSupportActionBar().setIcon(getImage("images/game/letters", 92));

		Spannable text = new SpannableString("  " + getSupportActionBar().getTitle()); // space for image
		text.setSpan(new RelativeSizeSpan(1f), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(text);

		usedLetters = (TextView)findViewById(R.id.letters);
		// Assigned before the AnimateLetters view is created, so mContext already refers to this
		// instance when that view is built.
		mContext = this;

		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// Appended to the container from the layout, after the title and icon are set.
		container.addView(new AnimateLetters(this));
	}

	/**
	 * Returns the asset at path scaled to imageSize, wrapped with this activity's resources.
	 */
	public Drawable getImage(String path, int imageSize) {
		BitmapDisplayer bmpdisp = new BitmapDisplayer(this, path,imageSize);
		return new BitmapDrawable(getResources(), bmpdisp.getBitmap());
	}
}
