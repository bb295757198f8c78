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

/**
 * Settings screen for the months game. Every choice is written to preferences as soon as it is
 * made, and resetGame records whether the running game must be rebuilt on return.
 */
public class SettingsMonthsActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
	
	private boolean resetGame = false;
	private TextView errorView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settingsmonths);
        //Set clickable support link
        TextView supportView = findViewById(R.id.text_view_support);
        supportView.setText(Html.fromHtml(getString(R.string.trial_version_support)));
        errorView = findViewById(R.id.error);

		//Sets actionbar icon
		getSupportActionBar().setIcon(getImage("images/game/months", 92));

		//Sets actionbar title, color & size
		Spannable text = new SpannableString("  " + getSupportActionBar().getTitle());
		// The two leading spaces keep the title apart from the icon. The colour span starts at
		// index 2, so only the title text is tinted, and a relative size of 1f leaves the size
		// unchanged.
		text.setSpan(new RelativeSizeSpan(1f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(text);

		//Sets Seekbar
		setSeekBar();
		//Adds # of balloons
		setBaloonNumber();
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
        seekbar.setProgress(LoadPreferencesInteger("frameratemonths", 50));
        // The stored rate is applied before the listener is attached, so loading it does not write
        // it straight back.
        seekbar.setOnSeekBarChangeListener(this);
    }

	/**
	 * Runs on every step of a drag. Slider moves do not set resetGame, so a rate change alone does
	 * not restart the game.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Stores new rate when slider is moved
		SavePreferencesInteger("frameratemonths", progress);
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

		// Only 2 to 5 are written by onBalloonNumberClick, and each has a matching button here.
		// Any other stored value leaves temp at 0.
		switch (LoadPreferencesInteger("balloonmonths", 3)) {
			case 2:
				temp = R.id.two;
				break;
			case 3:
				temp = R.id.three;
				break;
			case 4:
				temp = R.id.four;
				break;
			case 5:
				temp = R.id.five;
				break;
			default:
				break;
		}
		RadioButton modeBtn = (RadioButton) findViewById(temp);
		modeBtn.setChecked(true);
    }
    
	public void onBalloonNumberClick(View v) {
    	switch (v.getId()) {
    	case R.id.two:
    		SavePreferencesInteger("balloonmonths", 2);
    		break;
    	case R.id.three:
    		SavePreferencesInteger("balloonmonths", 3);
    		break;
    	case R.id.four:
    		SavePreferencesInteger("balloonmonths", 4);
    		break;
    	case R.id.five:
    		SavePreferencesInteger("balloonmonths", 5);
    		break;
    	default:
    		break;
		}
    	// Set on every click, even a click on the button that was already checked.
    	this.resetGame = true;
	}
	//Sets help level
    public void setShowHint() {
		int temp;

		// Any stored value other than 1 checks No.
		if (LoadPreferencesInteger("showhintmonths", 1) == 1) {
			temp = R.id.Yes;
		}
		else {
			temp = R.id.No;
		}
        RadioButton modeBtn = findViewById(temp);
        modeBtn.setChecked(true);        
    }
    
	public void onShowHintClick(View v) {
		switch (v.getId()) {
		case R.id.Yes:
			SavePreferencesInteger("showhintmonths", 1);
			break;
		case R.id.No:
			SavePreferencesInteger("showhintmonths", 0);
			break;
		default:
			break;
		}
    	this.resetGame = true;	
    }
    
	
    //Sets whether the marker is stuck on top or can be hidden.
    public void setBalloonOnTop() {
		int temp;

		// Unlike the hint and pop settings, this one defaults to 0, so No is checked on first run.
		if (LoadPreferencesInteger("balloonontopmonths", 0) == 1) {
			temp = R.id.BalloonYes;
		}
		else {
			temp = R.id.BalloonNo;
		}
        RadioButton modeBtn = findViewById(temp);
        modeBtn.setChecked(true);
        
    }
    
    public void onBalloonOnTopClick(View v) {
    	switch (v.getId()) {
    	case R.id.BalloonYes:
    		SavePreferencesInteger("balloonontopmonths", 1);
    		break;
    	case R.id.BalloonNo:
    		SavePreferencesInteger("balloonontopmonths", 0);
    		break;
    	default:
    		break;
		}    	
    	this.resetGame = true;	
    }
    
	//Sets Balloon Pop or No Pop
	public void setBalloonPop() {
		int temp;

		if (LoadPreferencesInteger("balloonpopmonths", 1) == 1) {
			temp = R.id.PopYes;
		}
		else {
			temp = R.id.PopNo;
		}
		RadioButton modeBtn = findViewById(temp);
		modeBtn.setChecked(true);
	}



	//Popping needs Honeycomb or later; older devices get an error message and no popping
	public void onBalloonPopClick(View v) {
		switch (v.getId()) {
		case R.id.PopYes:
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				SavePreferencesInteger("balloonpopmonths", 1);
			}
			else {
				// The Yes button stays checked while 0 is stored, so the screen shows No the next
				// time it opens.
				errorView.setVisibility(View.VISIBLE);
				SavePreferencesInteger("balloonpopmonths", 0);
			}
			break;
		case R.id.PopNo:
			SavePreferencesInteger("balloonpopmonths", 0);
			break;
		default:
			break;
		}
		this.resetGame = true;
	}

	//Sets language
	public void setLanguage() {
    	
		int temp = 0;

		// Codes 1 to 7 must match the ones written in onsetLanguageClick.
		switch (LoadPreferencesInteger("languagetypemonths", 1)) {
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
			SavePreferencesInteger("languagetypemonths", 1);
			break;
		case R.id.French:
			SavePreferencesInteger("languagetypemonths", 2);
			break;
		case R.id.German:
			SavePreferencesInteger("languagetypemonths", 3);
			break;
		case R.id.Italian:
			SavePreferencesInteger("languagetypemonths", 4);
			break;
		case R.id.Japanese:
			SavePreferencesInteger("languagetypemonths", 5);
			break;
		case R.id.Russian:
			SavePreferencesInteger("languagetypemonths", 6);
			break;
		case R.id.Spanish:
			SavePreferencesInteger("languagetypemonths", 7);
			break;
		default:
			break;
		}
		this.resetGame = true;
	}
	
	//Closes settings; restarts the game if a setting changed
	public void onReturnToMain_Settings (View view) {
		finish();
		// finish() does not end this method, so the lines below still run.
		// StartMonthsActivity.mContext must hold the running game activity for the cast to
		// succeed.
		if (this.resetGame) {
			((StartMonthsActivity) StartMonthsActivity.mContext).finish();
			startActivity(new Intent(this,StartMonthsActivity.class));
		}
	}

    //Links to the publisher's apps in the app store
    public void onSupportClick(View view) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_store_app, Toast.LENGTH_SHORT).show();
        }
    }

	//Loads integer values from preferences
	private Integer LoadPreferencesInteger(String key, Integer defaultValue) {
		// Each key lives in its own preferences file named after the key, in private mode. The
		// save method must use the same file name, or reads will not see writes.
		android.content.SharedPreferences settings = getSharedPreferences(key, MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}
	
	//Stores integer values in preferences
	private void SavePreferencesInteger(String key, Integer value) {
		android.content.SharedPreferences settings = getSharedPreferences(key, MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		// commit() writes synchronously before returning, and its result is ignored.
		editor.commit();
	}

	//Loads an image as a drawable
	public Drawable getImage(String imagePath, int imageSize) {    
	    BitmapDisplayer bmdi = new BitmapDisplayer(this, imagePath, imageSize);
	    // Passing the activity's resources lets the drawable take the screen density.
	    return new BitmapDrawable(getResources(), bmdi.getBitmap());
	}
	
}
