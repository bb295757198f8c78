package com.zendevan.popittrial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.zendevan.popittrial.explosion.ParticleSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnimateNumbers extends View {

	private Bitmap bgr;
	private Bitmap hint;
	private Bitmap languageType;
	private Handler h = new Handler();
	private ArrayList<GraphicObject> arrayGraphic = new ArrayList<>();
	private ArrayList<Integer> usedArray = new ArrayList<>();
	private ArrayList<Integer> availableArray = new ArrayList<>();
	private ArrayList<Integer> displayArray = new ArrayList<>();
	private int TOTAL_BALLOONS;
	private int NUMBER_OF_BALLOONS;
	private int FRAME_RATE;
	private int CHARACTER_SIZE;
	private int balloonOnTop;
	private int balloonPop;
	private int showHint;
	private int smallestAvailable;
	private int totalErrors;
	private String usedNumbers;
	private String language;
	private String font;
	private String balloon;
	private float scale = PopItActivity.scale;

	//Runnable function which causes redraw
	private Runnable r = new Runnable() {
		public void run() {
			invalidate();
		}
	};
	
	public AnimateNumbers(Context context) {
		super(context);

		//Load the game background
		bgr = getImage("images/game/sky_bgr");

		//Play the introduction sound if the language is English
		Integer introMessage = LoadPreferencesInteger("languagetypenumbers", 1);
		if (introMessage == 1) {
			playSound("audio/game/intro");
		}

		//Start the first game
		newGame();
	}

	//Function to start a new game
	private void newGame(){
		//Set the total number of balloons for the game
		TOTAL_BALLOONS = 5;

		//Set the number of balloons to be loaded initially and other settings
		NUMBER_OF_BALLOONS = LoadPreferencesInteger("balloonnumbers", 4);
		FRAME_RATE = LoadPreferencesInteger("frameratenumbers", 50);
		showHint = LoadPreferencesInteger("showhintnumbers", 1);
		balloonOnTop = LoadPreferencesInteger("balloonontopnumbers", 0);
		// Exploding balloons are turned on by default only from Honeycomb onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			balloonPop = LoadPreferencesInteger("balloonpopnumbers", 1);
		}
		else{
			balloonPop = LoadPreferencesInteger("balloonpopnumbers", 0);
		}

		//Set the language type
		switch (LoadPreferencesInteger("languagetypenumbers", 1)) {
			case 1:
				//English
				language = "audio/numbers/english/e" + generateRandom(0, 1);
				languageType = getImage("images/game/english");
				break;
			case 2:
				//French
				language = "audio/numbers/french/f" + generateRandom(0, 1);
				languageType = getImage("images/game/french");
				break;
			case 3:
				//German
				language = "audio/numbers/german/g" + generateRandom(0, 1);
				languageType = getImage("images/game/german");
				break;
			case 4:
				//Italian
				language = "audio/numbers/italian/i" + generateRandom(0, 1);
				languageType = getImage("images/game/italian");
				break;
			case 5:
				//Japanese
				language = "audio/numbers/japanese/j" + generateRandom(0, 1);
				languageType = getImage("images/game/japanese");
				break;
			case 6:
				//Russian
				language = "audio/numbers/russian/r" + generateRandom(0, 1);
				languageType = getImage("images/game/russian");
				break;
			case 7:
				//Spanish
				language = "audio/numbers/spanish/s" + generateRandom(0, 1);
				languageType = getImage("images/game/spanish");
				break;
		}

		font = "images/numbers/n" + generateRandom(0,1);
		balloon = "images/balloons/numbers/b" + generateRandom(0,1);

		//Set the textSize of the used numbers
		switch (TOTAL_BALLOONS) {
			case 5:
				// TOTAL_BALLOONS is fixed at 5 above, so only this case runs.
				CHARACTER_SIZE = Integer.valueOf(StartNumbersActivity.mContext.getString(R.string.character_size_10));
				break;
			case 10:
				CHARACTER_SIZE = Integer.valueOf(StartNumbersActivity.mContext.getString(R.string.character_size_10));
				break;
			case 12:
				CHARACTER_SIZE = Integer.valueOf(StartNumbersActivity.mContext.getString(R.string.character_size_12));
				break;
			case 15:
				CHARACTER_SIZE = Integer.valueOf(StartNumbersActivity.mContext.getString(R.string.character_size_15));
				break;
			case 20:
				CHARACTER_SIZE = Integer.valueOf(StartNumbersActivity.mContext.getString(R.string.character_size_20));
				break;
		}
		((StartNumbersActivity) StartNumbersActivity.mContext).usedNumbers.setTextSize(TypedValue.COMPLEX_UNIT_SP, CHARACTER_SIZE);

		//Set the numbers used to the formatted string
		usedNumbers = "";
		// For TOTAL_BALLOONS 5 this builds "    1    2    3    4    5".
		for (int x=1;x<=TOTAL_BALLOONS;x++){
			usedNumbers += String.format("%5d",x);
		}

		usedArray.clear();
		availableArray.clear();
		arrayGraphic.clear();

		// usedArray is indexed by balloon value from 1 to TOTAL_BALLOONS; slot 0 is never set.
		for (int x=0;x<=TOTAL_BALLOONS;x++){
			usedArray.add(0);
		}
		// These are the numbers not shown at the start. With 4 initial balloons and 5 in total
		// this holds [5].
		for (int x=NUMBER_OF_BALLOONS + 1;x<=TOTAL_BALLOONS;x++){
			availableArray.add(x);
		}

		//Set the number of total errors to zero
		totalErrors = 0;

		((StartNumbersActivity) StartNumbersActivity.mContext).usedNumbers.setText(createUsedString());

		//Load the initial balloons
		for (int x=1;x<=NUMBER_OF_BALLOONS;x++){
			loadImage(x-1, x);
		}

		//Load the hint graphic if this is turned on
		if (showHint == 1){
			hint = getImage(font + "/i1");
		}

		// displayArray must be rebuilt whenever arrayGraphic changes, because onDraw looks up
		// arrayGraphic through it and their sizes must match.
		createDisplayArray();
	}

	//Colours each number by whether it has been used and records the smallest one still available
	private Spannable createUsedString(){
		Spannable wordToSpan = new SpannableString(usedNumbers);
		int usedColor = 0;
		
		// Counting down means smallestAvailable finishes as the lowest unused number. If every
		// number is used it keeps its previous value.
		for (int x=TOTAL_BALLOONS;x>=1;x--){
			Pattern pattern = Pattern
					.compile(String.format("%5d", x), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(usedNumbers);

			
			if (usedArray.get(x) != 0){
				usedColor = ContextCompat.getColor(StartNumbersActivity.mContext, R.color.start_textColor);
			}
			else{
				if (showHint == 1){
					usedColor = ContextCompat.getColor(StartNumbersActivity.mContext, R.color.settings_background);
				}
				else{
					usedColor = ContextCompat.getColor(StartNumbersActivity.mContext, R.color.start_background);
				}
				smallestAvailable = x;
			}
		
			while (matcher.find()) 
			{
				//Create a custom span colour for the word we found
				ForegroundColorSpan usedSpan = new ForegroundColorSpan(usedColor);
				//Set the custom span colour to override the TextView colour
				wordToSpan.setSpan(usedSpan, matcher.start(), matcher.start() + 5,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return wordToSpan;
	}


	//Function to load an image into the graphic array
	private void loadImage(int numberTracker, int screenValue){
		arrayGraphic.add(new GraphicObject(getImage(balloon + "/i" + screenValue)));
		GraphicObject mGraphic = arrayGraphic.get(numberTracker);
		mGraphic.setValue(screenValue);

		//Generate the start image coordinates
		mGraphic.getCoordinates().setX(generateRandom(10, getResources().getDisplayMetrics().widthPixels - mGraphic.getWidth() - 10));
		// The 250 pixels left free at the bottom keep new balloons clear of the lower edge.
		mGraphic.getCoordinates().setY(generateRandom(2, getResources().getDisplayMetrics().heightPixels - mGraphic.getHeight() - 250));



		//Create the horizontal velocity, randomly positive or negative
		mGraphic.setXvelocity(generatePosNegRandom(6*scale, 15*scale));

		//Create the vertical velocity, randomly positive or negative
		mGraphic.setYvelocity(generatePosNegRandom(10*scale, 20*scale));

		//Set the image sound
		mGraphic.setSound(language + "/a" + screenValue);

		//Set the explosion image
		mGraphic.setExplosion(getImage(balloon + "/s" + screenValue));
	}

	// Called whenever the view is touched ~ Listen out for events to occur
	public boolean onTouchEvent(MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int imageTouched = -1;
			if (arrayGraphic.size() > 0){

				GraphicObject touchedGraphic = null;

				for (int x=arrayGraphic.size() - 1;x>=0;x--){

					touchedGraphic = arrayGraphic.get(x);
					GraphicObject.Coordinates gCoord = touchedGraphic.getCoordinates();
					int startX = gCoord.getX();
					int sizeX = touchedGraphic.getGraphic().getWidth();
					int y = gCoord.getY();
					int sizeY = touchedGraphic.getGraphic().getHeight();

					//See if the touch lies within this image
					if(isBetween(event.getX(),startX,startX+sizeX) && isBetween(event.getY(),y,y+sizeY)) {
						imageTouched = x;
					}
				}

				// The scan runs from the last index down, so imageTouched ends as the lowest index
				// under the finger. Only index 0 counts as correct, because arrayGraphic stays
				// sorted by value with the next needed number at index 0.
				if (imageTouched == 0) {

					if (balloonPop == 1) {
						// After the scan touchedGraphic is always element 0, which is the balloon
						// just hit when imageTouched is 0. The particles start 100*scale pixels
						// below the touch point.
						onExplode((int) event.getX(), (int) (event.getY() + 100 * scale), touchedGraphic.getExplosion());
					}

					imageTouched(arrayGraphic.get(imageTouched), imageTouched);
					createDisplayArray();
				} else if (imageTouched != -1){
					playSound("audio/game/errors/a" + generateRandom(1, 10));
					totalErrors++;
				}

				if (arrayGraphic.size() == 0){
					// Clearing the hint stops onDraw from showing it once every balloon is gone.
					hint = null;
					endOfGameDialog();
				}
			}
		}
		// Returning true keeps delivering the rest of the gesture to this view.
		return true;
	}

	private void createDisplayArray(){
		displayArray.clear();

		// Indices are added from last to 0, so unless shuffled, balloon 0 (the target) is drawn
		// last and sits on top.
		for(int i = arrayGraphic.size() - 1; i >= 0; i--){
			displayArray.add(i);
		}

		if (balloonOnTop == 0){
			Collections.shuffle(displayArray);
		}
	}
	
	private void imageTouched(GraphicObject touchedGraphic, int imageTouched){
		//Register the image has been used
		int value = touchedGraphic.getValue();
		usedArray.set(value, 1);

		((StartNumbersActivity) StartNumbersActivity.mContext).usedNumbers.setText(createUsedString());
		
		playSound(touchedGraphic.getSound());

		if (availableArray.size() > 0){
			//If more images are available replace this number with a new number
			loadImage(NUMBER_OF_BALLOONS, availableArray.get(0));
			//Remove this number from the available array
			availableArray.remove(0);
		}
			
		// smallestAvailable was set by createUsedString above, after this value was marked used,
		// so the hint shows the next number to pop.
		if (showHint == 1){
			hint = getImage(font + "/i" + smallestAvailable);
		}

		//Remove the touched image from the graphic array
		arrayGraphic.remove(imageTouched);
	}

	//Function that draws the view of all the graphics in the graphic array
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//Set the game background
		canvas.drawBitmap(bgr, 0, 0, null);
		//Draw the hint
		if (showHint == 1 && hint != null){
			canvas.drawBitmap(hint, 10, getHeight() - hint.getHeight() - 10, null);
		}
		//Draw the language graphic at the bottom right
		canvas.drawBitmap(languageType, getWidth() - languageType.getWidth() - 10, getHeight() - languageType.getHeight() - 10, null);

		//Draw balloons
		for (int x=0; x < arrayGraphic.size(); ++x) {

			// The drawing order comes from displayArray, while the target stays at index 0 of
			// arrayGraphic.
			GraphicObject mGraphic = arrayGraphic.get(displayArray.get(x));

			Bitmap mImage = mGraphic.getGraphic();
			GraphicObject.Coordinates mCoord = mGraphic.getCoordinates();
			int mXV = mGraphic.getXvelocity();
			int mYV = mGraphic.getYvelocity();

			int newX = mCoord.getX() + mXV;
			int newY = mCoord.getY() + mYV;

			// Only the velocity is flipped here. The balloon still moves to newX, and the bounce
			// shows on the next frame.
			if ((newX >= getWidth() - mGraphic.getWidth()) || (newX <= 0))
			{
				mXV = mXV * -1;
			}

			if ((newY >= getHeight() - mGraphic.getHeight()) || (newY <= 0))
			{
				mYV = mYV * -1;
			}

			mCoord.setX(newX);
			mCoord.setY(newY);
			mGraphic.setXvelocity(mXV);
			mGraphic.setYvelocity(mYV);

			//Draw the image to the screen
			canvas.drawBitmap(mImage, mCoord.getX(), mCoord.getY(), null);
		}

		//Saves the canvas state
		canvas.save();

		//Schedules the next redraw ~ One hundred and twenty minus the frame rate
		h.postDelayed(r, 120 - FRAME_RATE);

		//Restores the canvas state
		canvas.restore();
	}

	//Function that handles the creation of the removal of the image
	public void onExplode(final int x, final int y, Bitmap image) {
		// Define an explosion image and emit particles
		playSound("audio/game/pop/a"+generateRandom(1, 24));
		ParticleSystem explosion = new ParticleSystem((StartNumbersActivity) StartNumbersActivity.mContext, 100, image, 800);
		explosion.setScaleRange(0.7f, 1.3f);
		explosion.setSpeedRange(0.1f, 0.25f);
		explosion.setAcceleration(0.0001f, 90);
		explosion.setRotationSpeedRange(90, 180);
		explosion.setFadeOut(200, new AccelerateInterpolator());
		explosion.oneExplosion(x, y, 100);
	}

	//If the view is changed or created we scale the background to the new size
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		//Set the background image dimensions
		bgr = Bitmap.createScaledBitmap(bgr, w, h, true);
	}

	//Loads the image from a String value
	public Bitmap getImage(String path){
		BitmapDisplayer bImage = new BitmapDisplayer(StartNumbersActivity.mContext, path);
		return bImage.getScaledBitmap();
	}

	//Function which plays the sound that is generated from the sound string value
	private void playSound(String path){
		new AudioPlayer(StartNumbersActivity.mContext, path).playAudio();
	}
	
	//Generates a random positive or negative number + or -
	private int generatePosNegRandom(float min, float max){
		int value = generateRandom(min, max);
		int temp = generateRandom(0, 1);
		if (temp==1){value = value*-1;}
		return value;
	}
	
	//Generates a random number between a min and a max
	private int generateRandom(float min, float max){
		int min1 = (int) min;
		int max1 = (int) max;
		Random rand = new Random();
		// Both ends are inclusive, so (0, 1) returns 0 or 1. Float bounds are truncated before
		// use.
		return rand.nextInt((max1 - min1) + 1) + min1;
	}

	//Is between function
	private boolean isBetween(float start, double min, double max){
		if (start >= min && start <= max){
			return true;
		}
		return false;
	}
	
	//Function that creates the end of game dialog
	public void endOfGameDialog(){
		AlertDialog.Builder endDialog = new AlertDialog.Builder(getContext());
		endDialog.setTitle("Play Again");
		endDialog.setMessage("Number of Errors: "+totalErrors + "\nDo you want to play again?");
		// "Yes" is set as the negative button and starts a new game. "No" closes the activity.
		endDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//Refresh the screen with new numbers
				newGame();
			}
		});
		endDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				((StartNumbersActivity) StartNumbersActivity.mContext).finish();				
			}
		});
		
		AlertDialog helpDialog = endDialog.create();
		helpDialog.show();
	}
	

	//Function that returns a preference value
	private Integer LoadPreferencesInteger(String key, Integer defaultValue)
	{
		// Each key is read from its own preferences file of the same name.
		SharedPreferences settings = StartNumbersActivity.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}
}
