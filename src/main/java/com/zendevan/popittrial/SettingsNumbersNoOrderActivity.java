/*
 * Shows and edits the settings for the numbers game in its no-order mode. On creation, each set
 * method reads one stored int and checks the matching radio button or seek bar position. Each
 * setting's click handler writes the chosen value back at once. All reads and writes go through
 * LoadPreferencesInteger and SavePreferencesInteger. Every click handler sets resetGame, and
 * onReturnToMain_Settings uses that flag to finish the running StartNumbersNoOrderActivity through
 * its static mContext and start a new one. Seek bar changes are saved but never set the flag.
 */
package com.zendevan.popittrial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

public class SettingsNumbersNoOrderActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener  {

	/**
	 * Only onBalloonPopClick makes this visible, when balloon popping is asked for on a device
	 * below API level 11 (Honeycomb).
	 */
	private TextView errorView;
	/**
	 * Set by every setting's click handler and never cleared here; read once, on leaving, to
	 * decide whether the game screen is rebuilt.
	 */
	private boolean resetGame = false;
 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.settingsnumbers);

        TextView supportView = (TextView) findViewById(R.id.text_view_support);
        // The string resource is parsed as HTML, so any markup in it shows as formatting rather
        // than literal tags.
        supportView.setText(Html.fromHtml(getString(R.string.trial_version_support)));

        errorView = (TextView) findViewById(R.id.error);

        // Asset image scaled by BitmapDisplayer to size 92 and used as the action bar icon.
        getSupportActionBar().setIcon(getImage("images/game/numbers", 92));

        // The colour span below starts at index 2, so only the real title after the two padding
        // spaces is tinted.
        Spannable text = new SpannableString("  " + getSupportActionBar().getTitle()); // space for image
        // A relative size of 1f leaves the title at its normal size over the whole text.
        text.setSpan(new RelativeSizeSpan(1f), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(text);
            	
        // These run after setContentView because each one looks up views; each reads its own key,
        // so their order among themselves does not matter.
        setSeekBar();
        setBaloonNumber();
        setLargestNumber();
        setShowHint();
        setBalloonOnTop();
        setBalloonPop();
    	setLanguage();
        
    } 

	
//--------------Seek Bar---------------
    public void setSeekBar() {
    	SeekBar seekbar = (SeekBar)findViewById(R.id.seekbar);
    	// Defaults to 50 when nothing is saved; the stored progress is applied before the listener
    	// is attached, so this call does not save anything.
    	seekbar.setProgress(LoadPreferencesInteger("frameratenumbersnoorder", 50));  
    	seekbar.setOnSeekBarChangeListener(this);
    }


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Saves on every change, whether or not fromUser is true, and leaves resetGame alone, so a
		// speed change by itself never restarts the game.
		SavePreferencesInteger("frameratenumbersnoorder",progress);
	}


	/**
	 * Drag start and end need no handling because every intermediate value is already saved in
	 * onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
    
//--------------Balloon Number Set---------------
    
    public void setBaloonNumber(){
    	
            // Maps the stored balloon count, 3 to 10 with a default of 4, to its radio button; for
            // example, a stored 7 checks R.id.seven.
            int temp =0;
            switch (LoadPreferencesInteger("balloonnumbersnoorder", 4)){
            case 3 :
                    temp = R.id.three;
                    break;
            case 4 :
                    temp = R.id.four;
                    break;
            case 5 :
                    temp = R.id.five;
                    break;
            case 6 :
            	temp = R.id.six;
                    break;
            case 7 :
            	temp = R.id.seven;
                    break;
            case 8 :
            	temp = R.id.eight;
                    break;
            case 9 :
            	temp = R.id.nine;
                    break;
            case 10 :
            	temp = R.id.ten;
                    break;
            }
            
             RadioButton modeBtn = (RadioButton) findViewById(temp);
             modeBtn.setChecked(true);   
    }
     
    public void onBalloonNumberClick(View v) {
        // Writes exactly the number that setBaloonNumber maps back to a button; for example,
        // R.id.five saves 5, so the two switches must stay in step.
        switch(v.getId()) {
            case R.id.three:
                    SavePreferencesInteger("balloonnumbersnoorder",3);
                    break;
            case R.id.four:
                    SavePreferencesInteger("balloonnumbersnoorder",4);
                    break;
            case R.id.five:
            	SavePreferencesInteger("balloonnumbersnoorder",5);
            	break;
            case R.id.six:
            	SavePreferencesInteger("balloonnumbersnoorder",6);
            	break;
            case R.id.seven:
            	SavePreferencesInteger("balloonnumbersnoorder",7);
            	break;
            case R.id.eight:
            	SavePreferencesInteger("balloonnumbersnoorder",8);
            	break;
            case R.id.nine:
            	SavePreferencesInteger("balloonnumbersnoorder",9);
            	break;
            case R.id.ten:
            	SavePreferencesInteger("balloonnumbersnoorder",10);
            	break;
            }
        // The restart flag is raised whenever this handler runs, even if the already-selected
        // value is clicked again.
        resetGame = true;
    }
    
//--------------Largest Number Set---------------
    
    public void setLargestNumber(){
            int temp =0;
            // Only 10, 12, 15 and 20 have buttons; 10 is used when nothing is saved.
            switch (LoadPreferencesInteger("largestnumbernoorder", 10)){
            case 10 :
                    temp = R.id.largest_ten;
                    break;
            case 12 :
            	temp = R.id.largest_twelve;
                    break;
            case 15 :
            	temp = R.id.largest_fifteen;
                    break;
            case 20 :
            	temp = R.id.largest_twenty;
                    break;
            }
            
             RadioButton modeBtn = (RadioButton) findViewById(temp);
             modeBtn.setChecked(true);   
    }
     
    public void onLargestNumberClick(View v) {
        // Values written here must match the cases in setLargestNumber, or the saved choice will
        // not be checked when the screen is next created.
        switch(v.getId()) {
            case R.id.largest_ten:
                    SavePreferencesInteger("largestnumbernoorder",10);
                    break;
            case R.id.largest_twelve:
                    SavePreferencesInteger("largestnumbernoorder",12);
                    break;
            case R.id.largest_fifteen:
            	SavePreferencesInteger("largestnumbernoorder",15);
            	break;
            case R.id.largest_twenty:
            	SavePreferencesInteger("largestnumbernoorder",20);
            	break;
            }
        resetGame = true;
    } 
    
//--------------Show Hint Set---------------
    
     public void setShowHint(){
            int temp =0;
            
            // Stored as 1 or 0 with a default of 1, so hints start on; any value other than 1
            // checks No.
            if(LoadPreferencesInteger("showhintnumbersnoorder", 1) == 1){
         	   temp = R.id.Yes; }
            else {temp = R.id.No;}
            
             RadioButton modeBtn = (RadioButton) findViewById(temp);
             modeBtn.setChecked(true);   
    }
     
    public void onShowHintClick(View v) {
        switch(v.getId()) {
            case R.id.Yes:
                    SavePreferencesInteger("showhintnumbersnoorder",1);
                    break;
            case R.id.No:
                    SavePreferencesInteger("showhintnumbersnoorder",0);
                    break;
        }
        resetGame = true;
    }
    
//--------------Balloon on Top Set---------------
    
     public void setBalloonOnTop(){
            int temp =0;
            
            // Defaults to 0, so No is checked until the user picks Yes.
            if(LoadPreferencesInteger("balloonontopnumbersnoorder", 0) == 1){
              	   temp = R.id.BalloonYes; }
            else {temp = R.id.BalloonNo;}
           	
             RadioButton modeBtn = (RadioButton) findViewById(temp);
             modeBtn.setChecked(true);   
    }
     
    public void onBalloonOnTopClick(View v) {
        switch(v.getId()) {
            case R.id.BalloonYes:
                    SavePreferencesInteger("balloonontopnumbersnoorder",1);
                    break;
            case R.id.BalloonNo:
                    SavePreferencesInteger("balloonontopnumbersnoorder",0);
                    break;
        }
        resetGame = true;
    }
    
//--------------Balloon Pop Set---------------
    
     public void setBalloonPop(){
            int temp = 0;

            // Defaults to 1, so popping starts on.
            if(LoadPreferencesInteger("balloonpopnumbernoorder", 1) == 1){
                 temp = R.id.PopYes; }
            else {temp = R.id.PopNo;}
               
             RadioButton modeBtn = (RadioButton) findViewById(temp);
             modeBtn.setChecked(true);   
    }
     
    public void onBalloonPopClick(View v) {
        switch(v.getId()) {
            case R.id.PopYes:

		            // Yes is honoured only on API level 11 (Honeycomb) or later; on older devices
		            // 0 is stored instead and errorView is shown.
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						SavePreferencesInteger("balloonpopnumbernoorder",1);
		            } else {
		            	errorView.setVisibility(View.VISIBLE);
		            	SavePreferencesInteger("balloonpopnumbernoorder",0);
		            }
		            break;
            case R.id.PopNo:
            	SavePreferencesInteger("balloonpopnumbernoorder",0);
            	break;
        }
        // Set even when a Yes choice was turned into 0 above.
        resetGame = true;
    }

//--------------Language Set---------------

    public void setLanguage(){
    	int temp =0;
    	// Codes 1 to 7 follow the order English, French, German, Italian, Japanese, Russian,
    	// Spanish, with 1 as the default.
    	switch (LoadPreferencesInteger("languagetypenumbersnoorder", 1)){
    		case 1 :
    			temp = R.id.English;
    			break;
    		case 2 :
    			temp = R.id.French;
    			break;
    		case 3 :
    			temp = R.id.German;
    			break;
    		case 4 :
    			temp = R.id.Italian;
    			break;
    		case 5 :
    			temp = R.id.Japanese;
    			break;
    		case 6 :
    			temp = R.id.Russian;
    			break;
    		case 7 :
    			temp = R.id.Spanish;
    	}
		        	
    	RadioButton destBtn = (RadioButton) findViewById(temp);
    	destBtn.setChecked(true);  	
    }

    public void onsetLanguageClick(View v) {
    	// Each code saved here must match the case in setLanguage that checks the same button.
    	switch(v.getId()) {
			case R.id.English:
				SavePreferencesInteger("languagetypenumbersnoorder",1);
				break;
			case R.id.French:
				SavePreferencesInteger("languagetypenumbersnoorder",2);
				break;
			case R.id.German:
				SavePreferencesInteger("languagetypenumbersnoorder",3);
				break;
			case R.id.Italian:
				SavePreferencesInteger("languagetypenumbersnoorder",4);
				break;
			case R.id.Japanese:
				SavePreferencesInteger("languagetypenumbersnoorder",5);
				break;
			case R.id.Russian:
				SavePreferencesInteger("languagetypenumbersnoorder",6);
				break;
			case R.id.Spanish:
				SavePreferencesInteger("languagetypenumbersnoorder",7);
				break;
			}
			resetGame = true;
    }

	public void onReturnToMain_Settings (View view) {
		// finish() only schedules this screen to close, so the restart code below still runs.
		finish();
		// Finishes the game screen that mContext last stored and starts a new
		// StartNumbersNoOrderActivity in its place.
		if (resetGame) {
			((StartNumbersNoOrderActivity)StartNumbersNoOrderActivity.mContext).finish();
			Intent intent = new Intent(SettingsNumbersNoOrderActivity.this, StartNumbersNoOrderActivity.class);
			startActivity(intent);
		}
	}

    public void onSupportClick(View view) {
 	   Intent intent = new Intent(Intent.ACTION_VIEW);
 	   // Opens a market search URI.
 	   intent.setData(Uri.parse("market://search?q=pub:Sample+Publisher"));
 	    try {
 	        startActivity(intent);
 	    } catch (ActivityNotFoundException e) {
 	        // Falls back to a short toast when no installed activity can handle the URI.
 	        Toast.makeText(this, R.string.no_store_app, Toast.LENGTH_SHORT).show();
 	    }
 	} 
  
//--------------Preferences---------------
    
    private Integer LoadPreferencesInteger(String key, Integer defaultValue) {
		// Each setting lives in its own preferences file named after the key, holding one int
		// under that same key. Renaming a key string orphans the value already stored.
		SharedPreferences settings = getSharedPreferences(key, MODE_PRIVATE);
		// getInt returns defaultValue when the file has no entry under key.
		return settings.getInt(key, defaultValue);
	}
    
    private void SavePreferencesInteger(String key, Integer value) {
  		SharedPreferences settings = getSharedPreferences(key, MODE_PRIVATE);
  		SharedPreferences.Editor editor = settings.edit();
  		editor.putInt(key, value);
  		// commit writes to disk before returning, so the value is stored before any restart
  		// triggered from onReturnToMain_Settings.
  		editor.commit(); // Commit the edits!
  	}

	/**
	 * Wraps the scaled bitmap with this activity's resources so the drawable takes the display
	 * density into account.
	 */
	public Drawable getImage(String path, int imageSize) {
		BitmapDisplayer bmpdisp = new BitmapDisplayer(this, path, imageSize);
		Bitmap bitmap = bmpdisp.getBitmap();
		return new BitmapDrawable(getResources(), bitmap);
	}
    
}
