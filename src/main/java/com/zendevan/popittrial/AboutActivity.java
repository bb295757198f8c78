/*
 * Builds the about screen. onCreate fills the support text from an HTML string resource, sets an
 * asset image as the action bar icon and recolors the title, while the button handlers close the
 * screen or open a store search.
 */
package com.zendevan.popittrial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class AboutActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity_layout);
		//setup support text
		TextView supportView = (TextView) findViewById(R.id.text_view_support);
		supportView.setText(Html.fromHtml(getString(R.string.about_text_support)));
		
		//load icon and load title
		getSupportActionBar().setIcon(getImage("images/game/about",92));
		// The two leading spaces pad the title away from the icon.
		Spannable titletxt = new SpannableString("  "+getSupportActionBar().getTitle());
		// A relative size of 1 leaves the title's text size unchanged across the whole string.
		titletxt.setSpan(new RelativeSizeSpan(1f),0,titletxt.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The color span starts at index 2, so the two padding spaces stay uncolored.
		titletxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AboutActivity.this, R.color.memory_textview)),2,titletxt.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(titletxt);
	}
	
	//closes the about screen
	public void onReturn(View view) {
		finish();
	}
	
	public void onSupportClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This opens a store search by publisher. Without an app that handles the market scheme,
		// a message says so.
		intent.setData(Uri.parse("market://search?q=pub:Sample+Developer"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.no_store_app, Toast.LENGTH_SHORT).show();
		}
	}

	
	//load bitmap of image and scale to icon size
	public Drawable getImage(String path, int imageSize) {
		// Passing the activity's resources lets the drawable take the screen density when sizing
		// the bitmap.
		return new BitmapDrawable(getResources(), new BitmapDisplayer(AboutActivity.this,path,imageSize).getBitmap());
	}
}
