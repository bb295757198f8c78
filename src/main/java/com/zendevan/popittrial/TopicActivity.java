/*
 * Shows one help topic from data in the starting intent: a string resource id and a screenshot
 * name. The text is rendered as HTML with tappable links. The screenshot is loaded at full size
 * from images/game/. The action bar gets the help icon and a tinted title, whose relative size
 * depends on the screen_type string resource.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TopicActivity extends AppCompatActivity {

    /**
     * Relative title size: 1 when screen_type is "sw" and 0.7 otherwise; for example, a title that
     * would be 20sp is drawn at 14sp.
     */
    private float span;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_layout);

        if (getString(R.string.screen_type).equals("sw")) {
            span = 1f;
        } else {
            span = .7f;
        }

		getSupportActionBar().setIcon(getImage("images/game/help", 92));

        Spannable text = new SpannableString("  " + getSupportActionBar().getTitle()); // space for image
        text.setSpan(new RelativeSizeSpan(span), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(text);

        Intent in = getIntent();
        // A missing extra yields 0, which the check below treats like any non-positive id.
        int mTextResourceId = in.getIntExtra(HelpActivity.ARG_TEXT_ID, 0);
        // Appended unchanged to images/game/ to build the screenshot path.
        String mscreenshot = in.getStringExtra(HelpActivity.ARG_SCREENSHOT);

        // If we didn't receive a resource id, display a generic "sorry"
        if (mTextResourceId <= 0) {
            mTextResourceId = R.string.no_help_available;
        }
        TextView textView = (TextView) findViewById(R.id.topic_text);
		ImageView image = (ImageView) findViewById(R.id.screenshot);

		// LinkMovementMethod makes links in the HTML text respond to taps; without it they would
		// display but do nothing.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(Html.fromHtml(getString(mTextResourceId)));
		image.setImageBitmap(getFullSizeImage("images/game/" + mscreenshot));
    }

	/**
	 * Closes this topic and returns to the previous screen in the back stack.
	 */
	public void onReturnToHelp (View view) {
		   finish();  
	} 

	private Bitmap getFullSizeImage(String path) {
        // Uses the two-argument constructor and getFullSizeBitmap with the base context, unlike
        // getImage, which scales to a given size.
        BitmapDisplayer bmpdisp = new BitmapDisplayer(getBaseContext(), path);
		return bmpdisp.getFullSizeBitmap();
	}

	/**
	 * Returns the asset at path, scaled to imageSize, as a drawable for the action bar icon.
	 */
	private Drawable getImage(String path, int imageSize) {
		BitmapDisplayer bmpdisp = new BitmapDisplayer(this, path, imageSize);
		Bitmap bitmap = bmpdisp.getBitmap();
		return new BitmapDrawable(getResources(), bitmap);
	}
}
