/*
 * Edits the settings of the letters game's no-order mode, using the same settingsletters layout
 * and view ids as SettingsLettersActivity but its own preference keys, most ending in "noorder".
 * Each integer option is read from a private preferences file named after its key, and onCreate
 * reflects it by checking a radio button or setting the seek bar. Click handlers named in the
 * layout save the new value straight away and raise resetGame. On return, a raised flag finishes
 * the StartLettersNoOrderActivity kept in its static mContext and launches a new one; seek bar
 * changes are stored without raising it.
 */
package com.zendevan.popittrial;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsLettersNoOrderActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Message view made visible when the pop effect cannot be enabled on the running platform.
	 */
	private TextView	errorView;

	/**
	 * Starts false for each new settings screen; only the radio click handlers set it.
	 */
	private boolean	resetGame	= false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settingsletters);

		TextView supportView = (TextView) findViewById(R.id.text_view_support);
		supportView.setText(Html.fromHtml(getString(R.string.trial_version_support)));
		errorView = (TextView) findViewById(R.id.error);

		getSupportActionBar().setIcon(getImage("images/game/letters",92));
		// The two spaces push the title away from the icon. The foreground colour covers index 2
		// to the end, so the spaces stay plain, and the 1f relative size keeps the text at its
		// normal size.
		Spannable text = new SpannableString("  " + getSupportActionBar().getTitle());
		text.setSpan(new RelativeSizeSpan(1f), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(text);

		// Loads every option into the shared layout before the user can touch it, so the checked
		// buttons show the stored no-order values.
		setSeekBar();
		setBaloonNumber();
		setShowHint();
		setBalloonOnTop();
		setBalloonPop();
		setLanguage();
		setUpperOrLowerCase();
	}

	public void setSeekBar() {
		SeekBar seekbar = (SeekBar) findViewById(R.id.seekbar);
		// The listener is added after the stored progress (default 50) is applied, so this initial
		// set does not trigger a save.
		seekbar.setProgress(LoadPreferencesInteger("frameratelettersnoorder", 50));
		seekbar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		SavePreferencesInteger("frameratelettersnoorder", progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {			
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Chooses the radio button whose label equals the stored count, defaulting to 4; the values
	 * handled are 3 to 10.
	 */
	public void setBaloonNumber() {
		int temp = 0;
		int Number = LoadPreferencesInteger("balloonlettersnoorder", 4);
		switch (Number) {
		case 3:
			temp = R.id.three;
			break;
		case 4:
			temp = R.id.four;
			break;
		case 5:
			temp = R.id.five;
			break;
		case 6:
			temp = R.id.six;
			break;
		case 7:
			temp = R.id.seven;
			break;
		case 8:
			temp = R.id.eight;
			break;
		case 9:
			temp = R.id.nine;
			break;
		case 10:
			temp = R.id.ten;
			break;
		}
		RadioButton	modeBtn	= (RadioButton)findViewById(temp);
		modeBtn.setChecked(true);
	}

	/**
	 * Writes the number of the clicked button, so R.id.ten stores 10 under balloonlettersnoorder,
	 * and marks the game for restart even if nothing changed.
	 */
	public void onBalloonNumberClick(View v) {
		switch (v.getId()) {
		case R.id.three:	
			SavePreferencesInteger("balloonlettersnoorder", 3);
			break;
		case R.id.four:	
			SavePreferencesInteger("balloonlettersnoorder", 4);
			break;
		case R.id.five:
			SavePreferencesInteger("balloonlettersnoorder", 5);
			break;
		case R.id.six:
			SavePreferencesInteger("balloonlettersnoorder", 6);
			break;
		case R.id.seven:
			SavePreferencesInteger("balloonlettersnoorder", 7);
			break;
		case R.id.eight:
			SavePreferencesInteger("balloonlettersnoorder", 8);
			break;
		case R.id.nine:
			SavePreferencesInteger("balloonlettersnoorder", 9);
			break;
		case R.id.ten:
			SavePreferencesInteger("balloonlettersnoorder", 10);
			break;
		}
		resetGame = true;
	}

	public void setShowHint() {
		int temp;
		// Hints default to on (1); a stored 0 or any other value checks No.
		int hint = LoadPreferencesInteger("showhintlettersnoorder", 1);
		if (hint == 1)
			temp = R.id.Yes;
		else
			temp = R.id.No;
		RadioButton	modeBtn	= (RadioButton)findViewById(temp);
		modeBtn.setChecked(true);
	}

	public void onShowHintClick(View v) {
		switch (v.getId()) {
		case R.id.Yes:	
			SavePreferencesInteger("showhintlettersnoorder", 1);
			break;
		case R.id.No:	
			SavePreferencesInteger("showhintlettersnoorder", 0);
			break;
		}
		resetGame = true;
	}

	public void setBalloonOnTop() {
		int temp;
		// Off by default (0), so BalloonNo is checked until the player picks Yes.
		int balloonontop	= LoadPreferencesInteger("balloonontoplettersnoorder", 0);
		if (balloonontop == 1)
			temp = R.id.BalloonYes;
		else
			temp = R.id.BalloonNo;
		RadioButton	modeBtn	= (RadioButton)findViewById(temp);
		modeBtn.setChecked(true);
	}

	public void onBalloonOnTopClick(View v) {
		switch (v.getId()) {
		case R.id.BalloonYes:
			SavePreferencesInteger("balloonontoplettersnoorder", 1);
			break;
		case R.id.BalloonNo:
			SavePreferencesInteger("balloonontoplettersnoorder", 0);
			break;
		}
		resetGame = true;
	}

	public void setBalloonPop() {
		int temp;
		// This key is balloonpopnoorder, without the letters part, and the same string is used
		// when saving in onBalloonPopClick.
		int balloonpop	= LoadPreferencesInteger("balloonpopnoorder", 1);
		if (balloonpop == 1)
			temp = R.id.PopYes;
		else
			temp = R.id.PopNo;
		RadioButton	modeBtn	= (RadioButton)findViewById(temp);
		modeBtn.setChecked(true);
	}

	public void onBalloonPopClick(View v) {
		 switch (v.getId()) {
		case R.id.PopYes:
			// Enabling the pop effect is accepted only from Honeycomb on; below it errorView
			// appears and 0 is saved, leaving the pop effect stored as off.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				SavePreferencesInteger("balloonpopnoorder", 1);
			}
			else {
				errorView.setVisibility(View.VISIBLE);
				SavePreferencesInteger("balloonpopnoorder", 0);
			}
			break;
		case R.id.PopNo:
			SavePreferencesInteger("balloonpopnoorder", 0);
			break;
		}
		resetGame = true;
	}

	public void setLanguage() {
		int temp = 0;
		// Codes 1 to 5 stand for English, French, German, Italian and Spanish, as written by
		// onsetLanguageClick; the default is English.
		int language = LoadPreferencesInteger("languagetypelettersnoorder", 1);
		switch (language) {
		case 1:	
			temp = R.id.English;
			break;
		case 2:	
			temp = R.id.French;
			break;
		case 3:	
			temp = R.id.German;
			break;
		case 4:	
			temp = R.id.Italian;
			break;
		case 5:	
			temp = R.id.Spanish;
			break;
		}
		RadioButton	destBtn	= (RadioButton)findViewById(temp);
		destBtn.setChecked(true);
	}

	public void onsetLanguageClick(View v) {
		switch (v.getId()) {
		case R.id.English:
			SavePreferencesInteger("languagetypelettersnoorder", 1);			
			break;
		case R.id.French:
			SavePreferencesInteger("languagetypelettersnoorder", 2);			
			break;
		case R.id.German:
			SavePreferencesInteger("languagetypelettersnoorder", 3);			
			break;
		case R.id.Italian:
			SavePreferencesInteger("languagetypelettersnoorder", 4);			
			break;
		case R.id.Spanish:
			SavePreferencesInteger("languagetypelettersnoorder", 5);			
			break;
		}
		resetGame = true;
	}

	public void setUpperOrLowerCase() {
		int temp = 0;
		// 1 means upper case and 2 lower case; the default of 1 checks Upper.
		int offset = LoadPreferencesInteger("offsetlettersnoorder", 1);
		switch (offset) {
		case 1:	
			temp = R.id.Upper;
			break;
		case 2:	
			temp = R.id.Lower;
			break;
		}
		RadioButton	destBtn	= (RadioButton)findViewById(temp);
		destBtn.setChecked(true);
	}

	public void onUpperOrLowerCaseClick(View v) {
		switch (v.getId()) {
		case R.id.Upper:
			SavePreferencesInteger("offsetlettersnoorder", 1);			
			break;
		case R.id.Lower:
			SavePreferencesInteger("offsetlettersnoorder", 2);			
			break;
		}
		resetGame = true;
	}

	public void onReturnToMain_Settings(View view){
		// Closing this screen first still lets the restart below run, because finish does not end
		// the method.
		finish();
		// A changed radio option finishes the game activity referenced by
		// StartLettersNoOrderActivity.mContext and starts a new instance of it.
		if (resetGame) {
			((StartLettersNoOrderActivity)StartLettersNoOrderActivity.mContext).finish();
			startActivity(new Intent(this, StartLettersNoOrderActivity.class));
		}
	}

	public void onSupportClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Asks the store app to open a search; when no activity handles the intent, the thrown
		// exception is caught and a toast explains it.
		intent.setData(Uri.parse("market://search?q=pub:Alex+Example"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.no_store_app, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens a preferences file named after the key itself, so every option has its own file and
	 * must be loaded with the exact key it was saved under.
	 */
	private Integer LoadPreferencesInteger(String key, Integer defaultValue) {
		SharedPreferences	settings	= getSharedPreferences(key, Activity.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}

	private void SavePreferencesInteger(String key, Integer value) {
		SharedPreferences settings	= getSharedPreferences(key, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor	= settings.edit();
		editor.putInt(key, value);
		// commit blocks until the value is written, and its success flag is not checked.
		editor.commit();
	}

	/**
	 * Builds the action bar icon from the image folder at the requested size by wrapping the
	 * BitmapDisplayer bitmap in a BitmapDrawable.
	 */
	public Drawable getImage(String folder, int imageSize) {
		BitmapDisplayer bd = new BitmapDisplayer(this, folder, imageSize);
		return new BitmapDrawable(getResources(), bd.getBitmap());
	}

}
