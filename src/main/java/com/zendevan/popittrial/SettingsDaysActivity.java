/*
 * Settings screen for the days game, where each option is a radio group or a seek bar backed by a
 * saved integer. During onCreate, each setter reads its preference and checks the matching
 * control. Each click or drag handler writes the new value back, and the radio handlers also set
 * resetGame. On return, any radio change finishes the running StartDaysActivity through its static
 * mContext and starts a new one. The language choice also fills the two first-day labels from that
 * language's day-name array.
 */
package com.zendevan.popittrial;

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

public class SettingsDaysActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private String[] days;
    private TextView day0, day1, errorView;
    /**
     * Set by the radio handlers but not by the seek bar. It decides whether
     * onReturnToMain_Settings restarts the game.
     */
    private boolean resetGame = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.settingsdays);

        TextView supportView = (TextView) findViewById(R.id.text_view_support);
        supportView.setText(Html.fromHtml(getString(R.string.trial_version_support)));

        errorView = (TextView) findViewById(R.id.error);

        day0 = (TextView) findViewById(R.id.prompt_day0);
        day1 = (TextView) findViewById(R.id.prompt_day1);

        getSupportActionBar().setIcon(getImage("images/game/days", 92));

        Spannable spanText;
        spanText = new SpannableString("  " + getSupportActionBar().getTitle());

        spanText.setSpan(new RelativeSizeSpan(1.0f), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.memory_textview)), 2, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spanText);

        // setFirstDay runs after the view lookups above because it writes day names into day0 and
        // day1. It also loads the days array that onsetLanguageClick may reuse.
        setSeekBar();
        setBaloonNumber();
        setShowHint();
        setBalloonOnTop();
        setBalloonPop();
        setLanguage();
        setFirstDay();
    }

    public void setSeekBar() {
        SeekBar seekbar = (SeekBar) findViewById(R.id.seekbar);
        // Frame rate defaults to 50 when nothing is saved. The listener is attached after
        // setProgress, so the initial load is not written back.
        seekbar.setProgress(LoadPreferencesInteger("frameratedays", 50));
        seekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every progress change, including intermediate drag positions, is committed at once.
            // Unlike the radio handlers, this leaves resetGame unchanged.
            SavePreferencesInteger("frameratedays", progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setBaloonNumber() {
        int temp = 0;

        // Stored counts 2 to 5 select the matching button, and 3 is used when nothing is saved.
        switch (LoadPreferencesInteger("balloondays", 3)) {
            case 2: temp = R.id.two;
                break;
            case 3: temp = R.id.three;
                break;
            case 4: temp = R.id.four;
                break;
            case 5: temp = R.id.five;
                break;
        }
        RadioButton destBtn = (RadioButton)findViewById(temp);
        destBtn.setChecked(true);
    }

    public void onBalloonNumberClick(View v) {

        switch(v.getId()) {
            case R.id.two:
                SavePreferencesInteger("balloondays", 2);
                break;
            case R.id.three:
                SavePreferencesInteger("balloondays", 3);
                break;
            case R.id.four:
                SavePreferencesInteger("balloondays", 4);
                break;
            case R.id.five:
                SavePreferencesInteger("balloondays", 5);
                break;
            default: break;
        }
        // Set even when the id matched no case, so any click here marks the game for restart.
        resetGame = true;
    }

    public void setShowHint() {

        int temp;

        // Hints default to on: only a stored 1 checks Yes, and any other value checks No.
        if (LoadPreferencesInteger("showhintdays", 1)==1)
            temp = R.id.Yes;
        else
            temp = R.id.No;

        RadioButton modeBtn = (RadioButton)findViewById(temp);
        modeBtn.setChecked(true);
    }

    public void onShowHintClick(View v) {

        switch(v.getId()) {
            case R.id.Yes:
                SavePreferencesInteger("showhintdays", 1);
                break;
            case R.id.No:
                SavePreferencesInteger("showhintdays", 0);
                break;
            default: break;
        }
        resetGame = true;
    }

    public void setBalloonOnTop(){

        int temp;

        // The default is 0, so balloons on top start off; only a stored 1 checks BalloonYes.
        if (LoadPreferencesInteger("balloonontopdays", 0)==1)
            temp = R.id.BalloonYes;
        else
            temp = R.id.BalloonNo;

        RadioButton modeBtn = (RadioButton)findViewById(temp);
        modeBtn.setChecked(true);
    }

    public void onBalloonOnTopClick(View v) {

        switch(v.getId()) {
            case R.id.BalloonYes:
                SavePreferencesInteger("balloonontopdays", 1);
                break;
            case R.id.BalloonNo:
                SavePreferencesInteger("balloonontopdays", 0);
                break;
            default: break;
        }
        resetGame = true;
    }

    public void setBalloonPop(){

        int temp;

        // The default of 1 checks PopYes, and any other stored value checks PopNo.
        if (LoadPreferencesInteger("balloonpopdays", 1)==1)
            temp = R.id.PopYes;
        else
            temp = R.id.PopNo;

        RadioButton modeBtn = (RadioButton)findViewById(temp);
        modeBtn.setChecked(true);
    }

    public void onBalloonPopClick(View v) {

        switch(v.getId()) {
            case R.id.PopYes:

                // Before Honeycomb, a Yes choice is saved as 0 and the error text is shown, so
                // popping stays off on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    SavePreferencesInteger("balloonpopdays", 1);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    SavePreferencesInteger("balloonpopdays", 0);
                }

                break;
            case R.id.PopNo:
                SavePreferencesInteger("balloonpopdays", 0);
                break;
            default: break;
        }
        resetGame = true;
    }

    public void setLanguage(){
        int temp = 0;

        // Codes 1 to 7 map to English, French, German, Italian, Japanese, Russian and Spanish in
        // that order, with 1 as the default. setFirstDay uses the same codes.
        switch (LoadPreferencesInteger("languagetypedays", 1)) {
            case 1: temp = R.id.English;
                break;
            case 2: temp = R.id.French;
                break;
            case 3: temp = R.id.German;
                break;
            case 4: temp = R.id.Italian;
                break;
            case 5: temp = R.id.Japanese;
                break;
            case 6: temp = R.id.Russian;
                break;
            case 7: temp = R.id.Spanish;
                break;
        }

        RadioButton destBtn = (RadioButton)findViewById(temp);
        destBtn.setChecked(true);
    }

    public void onsetLanguageClick(View v) {

        // Saves the language code and loads that language's day array. An unmatched id keeps the
        // array loaded earlier by setFirstDay or by a previous click.
        switch(v.getId()) {
            case R.id.English:
                SavePreferencesInteger("languagetypedays", 1);
                days = getResources().getStringArray(R.array.days_of_week_english_sunday);
                break;
            case R.id.French:
                SavePreferencesInteger("languagetypedays", 2);
                days = getResources().getStringArray(R.array.days_of_week_french_sunday);
                break;
            case R.id.German:
                SavePreferencesInteger("languagetypedays", 3);
                days = getResources().getStringArray(R.array.days_of_week_german_sunday);
                break;
            case R.id.Italian:
                SavePreferencesInteger("languagetypedays", 4);
                days = getResources().getStringArray(R.array.days_of_week_italian_sunday);
                break;
            case R.id.Japanese:
                SavePreferencesInteger("languagetypedays", 5);
                days = getResources().getStringArray(R.array.days_of_week_japanese_sunday);
                break;
            case R.id.Russian:
                SavePreferencesInteger("languagetypedays", 6);
                days = getResources().getStringArray(R.array.days_of_week_russian_sunday);
                break;
            case R.id.Spanish:
                SavePreferencesInteger("languagetypedays", 7);
                days = getResources().getStringArray(R.array.days_of_week_spanish_sunday);
                break;
            default: break;
        }

        // Relabels the first-day choices with entries 0 and 1 of the array, so the labels follow
        // the chosen language immediately.
        day0.setText(days[0]);
        day1.setText(days[1]);

        resetGame = true;
    }

    public void setFirstDay(){

        // Picks the day array from the saved language, using the same 1 to 7 codes as setLanguage.
        switch (LoadPreferencesInteger("languagetypedays", 1)) {
            case 1:
                days = getResources().getStringArray(R.array.days_of_week_english_sunday);
                break;
            case 2:
                days = getResources().getStringArray(R.array.days_of_week_french_sunday);
                break;
            case 3:
                days = getResources().getStringArray(R.array.days_of_week_german_sunday);
                break;
            case 4:
                days = getResources().getStringArray(R.array.days_of_week_italian_sunday);
                break;
            case 5:
                days = getResources().getStringArray(R.array.days_of_week_japanese_sunday);
                break;
            case 6:
                days = getResources().getStringArray(R.array.days_of_week_russian_sunday);
                break;
            case 7:
                days = getResources().getStringArray(R.array.days_of_week_spanish_sunday);
                break;
        }

        day0.setText(days[0]);
        day1.setText(days[1]);

        int temp = 0;

        // A saved firstday of 0 checks Day0 and 1 checks Day1, matching the label indexes set just
        // above; 0 is the default.
        switch (LoadPreferencesInteger("firstday", 0)) {
            case 0: temp = R.id.Day0;
                break;
            case 1: temp = R.id.Day1;
                break;
        }

        RadioButton destBtn = (RadioButton)findViewById(temp);
        destBtn.setChecked(true);
    }

    public void onFirstDayClick(View v) {

        // The saved index, 0 or 1, matches the day array entry shown on that button.
        switch(v.getId()) {
            case R.id.Day0:
                SavePreferencesInteger("firstday", 0);
                break;
            case R.id.Day1:
                SavePreferencesInteger("firstday", 1);
                break;
            default: break;
        }

        resetGame = true;
    }

    /**
     * This screen finishes first. If a radio option changed, the running StartDaysActivity,
     * reached through its static mContext, is finished and a new instance started so the game
     * restarts.
     */
    public void onReturnToMain_Settings(View view) {
        finish();

        if (resetGame)
        {
            ((StartDaysActivity) StartDaysActivity.mContext).finish();
            startActivity(new Intent(this, StartDaysActivity.class));
        }
    }

    public void onSupportClick(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens a store search through a market: URI. If no app can handle it, a short toast is
        // shown instead.
        intent.setData(Uri.parse("market://search?q=pub:Example+Developer"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_store_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The key names both the preferences file and the entry inside it, so each setting lives in
     * its own file. SavePreferencesInteger must use the same pairing for values to be read back
     * here.
     */
    private Integer LoadPreferencesInteger(String key, Integer defaultValue) {
        SharedPreferences settings = getSharedPreferences(key, MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    private void SavePreferencesInteger(String key, Integer save) {

        SharedPreferences settings = getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(key, save);
        // commit writes synchronously, so a value saved here is stored before the next load or the
        // restart in onReturnToMain_Settings.
        editor.commit();
    }

    public Drawable getImage(String path, int pixel){
        // Wraps the scaled bitmap for use as the action bar icon; onCreate asks for 92 pixels.
        BitmapDisplayer temp = new BitmapDisplayer(this, path, pixel);
        return new BitmapDrawable(getResources(), temp.getBitmap());
    }
}
