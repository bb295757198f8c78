/*
 * Hosts the no-order letters game. It reuses the same letters layout as StartLettersActivity but
 * extends BaseLettersNoOrderActivity and adds an AnimateLettersNoOrder view to the container. The
 * action bar gets the letters icon and a tinted title, and the static mContext records this
 * instance.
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

public class StartLettersNoOrderActivity extends BaseLettersNoOrderActivity {

	TextView usedLetters;
	/**
	 * Static, so it holds a reference to the most recently created instance of this screen.
	 */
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

		// Set after usedLetters is looked up and before the game view is built.
		mContext = this;

		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// The no-order game view receives this activity as its context.
		container.addView(new AnimateLettersNoOrder(this));
	}

	/**
	 * Builds the icon drawable from the asset at path scaled to imageSize.
	 */
	public Drawable getImage(String path, int imageSize) {
		BitmapDisplayer bmpdisp = new BitmapDisplayer(this, path,imageSize);
		return new BitmapDrawable(getResources(), bmpdisp.getBitmap());
	}
	
}
