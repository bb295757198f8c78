/*
 * Lets the player change the settings of the letters game. Each option is an integer kept in
 * private SharedPreferences, and each key gets its own preferences file named after the key.
 * onCreate reads every stored value and shows it in the settings layout by checking the matching
 * radio button or placing the seek bar. The layout's click handlers write new values back at once
 * with commit. Any radio change sets resetGame, and leaving through onReturnToMain_Settings then
 * finishes the running StartLettersActivity held in its static mContext and starts a new one; seek
 * bar moves are saved but do not set the flag.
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

public class SettingsLettersActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Hint text shown only when the pop effect is requested on a platform older than Honeycomb.
	 */
	private TextView	errorView;

	/**
	 * Set by every radio click handler and read only on return, to decide whether the game screen
	 * is replaced.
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
		// Two leading spaces separate the title from the action bar icon, and the colour span
		// starts at index 2 so the spaces stay uncoloured. For example, a title of "Settings"
		// becomes 10 characters with colour on 2..10. The size span at factor 1f leaves the text
		// size unchanged.
		Spannable text = new SpannableString("  " + getSupportActionBar().getTitle());
		text.setSpan(new RelativeSizeSpan(1f), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(text);

		// Each call reads one preference and shows it in the layout, so the screen opens with the
		// stored state rather than the layout defaults.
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
		// Progress is set before the listener is attached, so loading the stored value (default
		// 50) does not fire onProgressChanged and write it back.
		seekbar.setProgress(LoadPreferencesInteger("framerateletters", 50));
		seekbar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		SavePreferencesInteger("framerateletters", progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {			
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Maps the stored balloon count, default 4, to the radio button with that label; the layout
	 * offers counts 3 through 10.
	 */
	public void setBaloonNumber() {
		int temp = 0;
		int Number = LoadPreferencesInteger("balloonletters", 4);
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
	 * Stores the number shown on the clicked button, so R.id.seven stores 7 under balloonletters.
	 * It sets resetGame even when the clicked button was already selected.
	 */
	public void onBalloonNumberClick(View v) {
		switch (v.getId()) {
		case R.id.three:	
			SavePreferencesInteger("balloonletters", 3);
			break;
		case R.id.four:	
			SavePreferencesInteger("balloonletters", 4);
			break;
		case R.id.five:
			SavePreferencesInteger("balloonletters", 5);
			break;
		case R.id.six:
			SavePreferencesInteger("balloonletters", 6);
			break;
		case R.id.seven:
			SavePreferencesInteger("balloonletters", 7);
			break;
		case R.id.eight:
			SavePreferencesInteger("balloonletters", 8);
			break;
		case R.id.nine:
			SavePreferencesInteger("balloonletters", 9);
			break;
		case R.id.ten:
			SavePreferencesInteger("balloonletters", 10);
			break;
		}
		resetGame = true;
	}

	public void setShowHint() {
		int temp;
		// Stored as 1 for yes and 0 for no; any value other than 1 selects No.
		int hint = LoadPreferencesInteger("showhintletters", 1);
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
			SavePreferencesInteger("showhintletters", 1);
			break;
		case R.id.No:	
			SavePreferencesInteger("showhintletters", 0);
			break;
		}
		resetGame = true;
	}

	public void setBalloonOnTop() {
		int temp;
		// Defaults to 0, so No is checked until the player chooses otherwise.
		int balloonontop	= LoadPreferencesInteger("balloonontopletters", 0);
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
			SavePreferencesInteger("balloonontopletters", 1);
			break;
		case R.id.BalloonNo:
			SavePreferencesInteger("balloonontopletters", 0);
			break;
		}
		resetGame = true;
	}

	public void setBalloonPop() {
		int temp;
		int balloonpop	= LoadPreferencesInteger("balloonpopletters", 1);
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
			// The pop setting is stored as enabled only on Honeycomb or newer; older platforms
			// show errorView and store 0 instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				SavePreferencesInteger("balloonpopletters", 1);
			}
			else {
				errorView.setVisibility(View.VISIBLE);
				SavePreferencesInteger("balloonpopletters", 0);
			}
			break;
		case R.id.PopNo:
			SavePreferencesInteger("balloonpopletters", 0);
			break;
		}
		resetGame = true;
	}

	public void setLanguage() {
		int temp = 0;
		// Language codes are 1 English, 2 French, 3 German, 4 Italian and 5 Spanish, the same
		// values onsetLanguageClick writes.
		int language = LoadPreferencesInteger("languagetypeletters", 1);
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
			SavePreferencesInteger("languagetypeletters", 1);			
			break;
		case R.id.French:
			SavePreferencesInteger("languagetypeletters", 2);			
			break;
		case R.id.German:
			SavePreferencesInteger("languagetypeletters", 3);			
			break;
		case R.id.Italian:
			SavePreferencesInteger("languagetypeletters", 4);			
			break;
		case R.id.Spanish:
			SavePreferencesInteger("languagetypeletters", 5);			
			break;
		}
		resetGame = true;
	}

	public void setUpperOrLowerCase() {
		int temp = 0;
		// The case choice is kept under offsetletters as 1 for upper and 2 for lower.
		int offset = LoadPreferencesInteger("offsetletters", 1);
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
			SavePreferencesInteger("offsetletters", 1);			
			break;
		case R.id.Lower:
			SavePreferencesInteger("offsetletters", 2);			
			break;
		}
		resetGame = true;
	}

	public void onReturnToMain_Settings(View view){
		// finish only schedules this activity to close, so the lines after it still run.
		finish();
		// When any radio setting changed, the game activity held in StartLettersActivity.mContext
		// is finished and a fresh one started, so the game is replaced rather than resumed.
		if (resetGame) {
			((StartLettersActivity)StartLettersActivity.mContext).finish();
			startActivity(new Intent(this, StartLettersActivity.class));
		}
	}

	public void onSupportClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens a search in the store app; if no app handles the market scheme, startActivity
		// throws and a short toast is shown instead.
		intent.setData(Uri.parse("market://search?q=pub:Alex+Example"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.no_store_app, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each key lives in its own preferences file of the same name, so loading and saving must pass
	 * the identical string for a value to round-trip.
	 */
	private Integer LoadPreferencesInteger(String key, Integer defaultValue) {
		SharedPreferences	settings	= getSharedPreferences(key, Activity.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}

	private void SavePreferencesInteger(String key, Integer value) {
		SharedPreferences settings	= getSharedPreferences(key, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor	= settings.edit();
		editor.putInt(key, value);
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
	}

	/**
	 * Wraps the bitmap that BitmapDisplayer builds for the given folder and size in a drawable
	 * tied to this activity's resources; onCreate uses it with size 92 for the action bar icon.
	 */
	public Drawable getImage(String folder, int imageSize) {
		BitmapDisplayer bd = new BitmapDisplayer(this, folder, imageSize);
		return new BitmapDrawable(getResources(), bd.getBitmap());
	}

}
