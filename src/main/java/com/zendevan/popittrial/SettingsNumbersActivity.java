/*
 * Runs the settings screen for the numbers game. onCreate inflates the layout and styles the
 * action bar, then each set method reads one stored integer and checks the matching radio button
 * or places the seek bar. The on...Click handlers write the chosen value back under the same key
 * and set resetGame. Every value is kept in its own private SharedPreferences file named after its
 * key, through LoadPreferencesInteger and SavePreferencesInteger. Leaving through
 * onReturnToMain_Settings closes this screen and, if resetGame is set, replaces the running
 * StartNumbersActivity with a new one.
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
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsNumbersActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Set to true by every radio click handler, even when the already checked button is clicked
	 * again. The seek bar listener never sets it, so a speed change alone does not restart the
	 * game.
	 */
	private boolean resetGame = false;
	/**
	 * Made visible only by onBalloonPopClick, when popping is requested on a device older than
	 * Honeycomb.
	 */
	private TextView errorView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before any findViewById call below, or those lookups find no
		// views.
		setContentView(R.layout.settingsnumbers);

        //Set clickable support link
        TextView supportView = findViewById(R.id.text_view_support);
        supportView.setText(Html.fromHtml(getString(R.string.trial_version_support)));
        errorView = findViewById(R.id.error);

		//Sets actionbar icon
		getSupportActionBar().setIcon(getImage("images/game/numbers", 92));

		//Sets actionbar title, color & size
		Spannable text = new SpannableString("  " + getSupportActionBar().getTitle());
		// The two leading spaces put a gap between the icon and the title. The size span at 1f
		// leaves the size unchanged. The colour span starts at index 2 so the spaces stay
		// uncoloured: for a title "Numbers" the text is "  Numbers", length 9, coloured from 2 to
		// 9.
		text.setSpan(new RelativeSizeSpan(1f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(text);

		//Sets Seekbar
		setSeekBar();
		//Adds # of balloons
		setBaloonNumber();
		//Set highest number
		setLargestNumber();
		//Adds hint
		setShowHint();
		//Keeps balloon on top
		setBalloonOnTop();
		//Keeps balloon from popping
		setBalloonPop();
		//Sets language from preferences
		setLanguage();

	}	
	
	//Sets the SeekBar and controls change of selection
    public void setSeekBar() {

        SeekBar seekbar = findViewById(R.id.seekbar);
        // Uses 50 when no speed has been saved yet.
        seekbar.setProgress(LoadPreferencesInteger("frameratenumbers", 50));
        // The listener is attached after setProgress, so loading the stored value does not trigger
        // onProgressChanged and write it back.
        seekbar.setOnSeekBarChangeListener(this);
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Stores new rate when slider is moved
		SavePreferencesInteger("frameratenumbers", progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		//Empty
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		//Empty
	}
	
	//Checks the button for the stored number of balloons; the click handler saves the selection
	public void setBaloonNumber() {
    	int temp = 0;

		// Uses 4 when the key is missing. Each case must match a value written by
		// onBalloonNumberClick, which saves only 3 to 10.
		switch (LoadPreferencesInteger("balloonnumbers", 4)) {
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
			default:
				break;
		}
		RadioButton modeBtn = (RadioButton) findViewById(temp);
		modeBtn.setChecked(true);
    }
    
	public void onBalloonNumberClick(View v) {
    	switch (v.getId()) {
    	case R.id.three:
    		SavePreferencesInteger("balloonnumbers", 3);
    		break;
    	case R.id.four:
    		SavePreferencesInteger("balloonnumbers", 4);
    		break;
    	case R.id.five:
    		SavePreferencesInteger("balloonnumbers", 5);
    		break;
    	case R.id.six:
    		SavePreferencesInteger("balloonnumbers", 6);
    		break;
    	case R.id.seven:
    		SavePreferencesInteger("balloonnumbers", 7);
    		break;
    	case R.id.eight:
    		SavePreferencesInteger("balloonnumbers", 8);
    		break;
    	case R.id.nine:
    		SavePreferencesInteger("balloonnumbers", 9);
    		break;
    	case R.id.ten:
    		SavePreferencesInteger("balloonnumbers", 10);
    		break;
    	default:
    		break;
		}
    	this.resetGame = true;
	}

	public void setLargestNumber() {
		int temp = 0;

		// This key has no "numbers" suffix, unlike the others here. onLargestNumberClick writes
		// only 10, 12, 15 or 20, and those are the four cases; the default is 10.
		switch (LoadPreferencesInteger("largestnumber", 10)) {
			case 10:
				temp = R.id.largest_ten;
				break;
			case 12:
				temp = R.id.largest_twelve;
				break;
			case 15:
				temp = R.id.largest_fifteen;
				break;
			case 20:
				temp = R.id.largest_twenty;
				break;
			default:
				break;
		}
		RadioButton modeBtn = (RadioButton) findViewById(temp);
		modeBtn.setChecked(true);
	}

	public void onLargestNumberClick(View v) {

		switch (v.getId()) {
			case R.id.largest_ten:
				SavePreferencesInteger("largestnumber", 10);
				break;
			case R.id.largest_twelve:
				SavePreferencesInteger("largestnumber", 12);
				break;
			case R.id.largest_fifteen:
				SavePreferencesInteger("largestnumber", 15);
				break;
			case R.id.largest_twenty:
				SavePreferencesInteger("largestnumber", 20);
				break;
			default:
				break;
		}
		this.resetGame = true;
	}

	//Sets help level
    public void setShowHint() {
    	int temp;

		// Any stored value other than 1 selects No. The handler writes only 1 or 0, and the
		// default of 1 shows hints.
		if (LoadPreferencesInteger("showhintnumbers", 1) == 1) {
			temp = R.id.Yes;
		}
		else {
			temp = R.id.No;
		}
        RadioButton modeBtn = (RadioButton) findViewById(temp);
		modeBtn.setChecked(true);
    }
    
	public void onShowHintClick(View v) {
		switch (v.getId()) {
		case R.id.Yes:
			SavePreferencesInteger("showhintnumbers", 1);
			break;
		case R.id.No:
			SavePreferencesInteger("showhintnumbers", 0);
			break;
		default:
			break;
		}
    	this.resetGame = true;	
    }
    
	
    //Sets whether the marker is stuck on top or can be hidden.
    public void setBalloonOnTop() {
    	int temp;

		// The default of 0 selects BalloonNo, so a fresh install starts with the marker not kept
		// on top.
		if (LoadPreferencesInteger("balloonontopnumbers", 0) == 1) {
			temp = R.id.BalloonYes;
		}
		else {
			temp = R.id.BalloonNo;
		}
		RadioButton modeBtn = (RadioButton) findViewById(temp);
		modeBtn.setChecked(true);
        
    }
    
    public void onBalloonOnTopClick(View v) {
    	switch (v.getId()) {
    	case R.id.BalloonYes:
    		SavePreferencesInteger("balloonontopnumbers", 1);
    		break;
    	case R.id.BalloonNo:
    		SavePreferencesInteger("balloonontopnumbers", 0);
    		break;
    	default:
    		break;
		}    	
    	this.resetGame = true;	
    }
    
	//Sets Balloon Pop or No Pop
 	public void setBalloonPop() {
		
    	int temp;

		// The default of 1 starts with popping on, the same as the value the click handler stores
		// when the device allows it.
		if (LoadPreferencesInteger("balloonpopnumbers", 1) == 1) {
			temp = R.id.PopYes;
		}
		else {
			temp = R.id.PopNo;
		}
		RadioButton modeBtn = (RadioButton) findViewById(temp);
		modeBtn.setChecked(true);
    }
    


	//Popping needs Honeycomb or later; older devices get an error message and no popping
	public void onBalloonPopClick(View v) {
		switch (v.getId()) {
		case R.id.PopYes:
			// On API levels below Honeycomb (11), a request for popping is stored as 0 and the
			// error message is shown instead.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				SavePreferencesInteger("balloonpopnumbers", 1);
			}
			else {
				errorView.setVisibility(View.VISIBLE);
				SavePreferencesInteger("balloonpopnumbers", 0);
			}
			break;
		case R.id.PopNo:
			SavePreferencesInteger("balloonpopnumbers", 0);
			break;
		default:
			break;
		}
    	// Set even when the pop request was turned down, so returning still restarts the game.
    	this.resetGame = true;	
    }

	//Sets language
	public void setLanguage() {
    	
		int temp = 0;

		// Languages are numbered 1 to 7 in the order listed, with 1 (English) as the default. This
		// numbering must stay the same as in onsetLanguageClick.
		switch (LoadPreferencesInteger("languagetypenumbers", 1)) {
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
				temp = R.id.Japanese;
				break;
			case 6:
				temp = R.id.Russian;
				break;
			case 7:
				temp = R.id.Spanish;
				break;
			default:
				break;
		}
		RadioButton destBtn = (RadioButton) findViewById(temp);
		destBtn.setChecked(true);
    }

	public void onsetLanguageClick(View v) {
		switch (v.getId()) {
		case R.id.English:
			SavePreferencesInteger("languagetypenumbers", 1);
			break;
		case R.id.French:
			SavePreferencesInteger("languagetypenumbers", 2);
			break;
		case R.id.German:
			SavePreferencesInteger("languagetypenumbers", 3);
			break;
		case R.id.Italian:
			SavePreferencesInteger("languagetypenumbers", 4);
			break;
		case R.id.Japanese:
			SavePreferencesInteger("languagetypenumbers", 5);
			break;
		case R.id.Russian:
			SavePreferencesInteger("languagetypenumbers", 6);
			break;
		case R.id.Spanish:
			SavePreferencesInteger("languagetypenumbers", 7);
			break;
		default:
			break;
		}
		this.resetGame = true;
	}
	
	//Closes settings; restarts the game if a setting changed
	public void onReturnToMain_Settings (View view) {
		// finish() only schedules this activity to close, so the restart below still runs from
		// this context.
		finish();
		if (this.resetGame) {
			((StartNumbersActivity) StartNumbersActivity.mContext).finish();
			startActivity(new Intent(this,StartNumbersActivity.class));
		}
	}

    //Links to the publisher's apps in the app store
    public void onSupportClick(View view) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market: scheme opens a store search for the publisher's apps. With no app to handle
        // it, startActivity throws, and the catch shows a toast instead.
        intent.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_store_app, Toast.LENGTH_SHORT).show();
        }
    }

	//Loads integer values from preferences
	private Integer LoadPreferencesInteger(String key, Integer defaultValue) {
		// A separate private preferences file is opened per key, named after the key
		// itself. Saving must open the same file name for the value to be read back.
		android.content.SharedPreferences settings = getSharedPreferences(key, MODE_PRIVATE);
		// Returns defaultValue when this key's file has never been written.
		return settings.getInt(key, defaultValue);
	}
	
	//Stores integer values in preferences
	private void SavePreferencesInteger(String key, Integer value) {
		// Opens the same file name that LoadPreferencesInteger reads, so each saved value can be
		// read back under its key.
		android.content.SharedPreferences settings = getSharedPreferences(key, MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		// commit writes synchronously before returning, so a load right after sees the new value.
		// Its success result is not checked.
		editor.commit();
	}

	//Loads an image as a drawable
	public Drawable getImage(String imagePath, int imageSize) {
	    BitmapDisplayer bmdi = new BitmapDisplayer(this, imagePath, imageSize);
	    // Wrapping the bitmap with this activity's Resources lets the drawable take the screen
	    // density, so the icon size of 92 is scaled to the display.
	    return new BitmapDrawable(getResources(), bmdi.getBitmap());
	}
	
}
