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
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.zendevan.popittrial.explosion.ParticleSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnimateDays extends View {
	   
    // user defined variables
    private int NUMBER_OF_BALLOONS, FRAME_RATE, showHint, balloonPop, balloonOnTop;
    private String language, font, balloon, explosion;
    private String[] days, daysSunday, daysMonday;
    private Bitmap hint, languageType;
    private String usedDays;
    private int smallestAvailable, totalErrors;
    
    // program variables
    private ArrayList<GraphicObject> arrayGraphic  = new ArrayList<GraphicObject>();
    private ArrayList<Integer> usedArray = new ArrayList<Integer>();
    private ArrayList<Integer> availableArray = new ArrayList<Integer>();
    private ArrayList<Integer> displayArray = new ArrayList<Integer>();
    /**
     * Balloon values run from 1 to 4 and are matched against the first four entries of days.
     */
    private int TOTAL_BALLOONS =4 ;
    
    // refreshes the screen, posted with a delay of 120 - FRAME_RATE milliseconds
    private Runnable r = new Runnable() {
        public void run() {
            invalidate();
        }
    };
    
    // loads images for background 
    private Bitmap bgr = getImage("images/game/sky_bgr");
    private float scale = PopItActivity.scale;
    private Handler h = new Handler(); 
    
    //class constructor
    public AnimateDays(Context context) {
        super(context);
        // play intro audio if the first language type is selected
        int languageFlag = LoadPreferencesInteger("languagetypedays", 1);
        // The intro plays only for language type 1.
        if (languageFlag == 1) {playSound("audio/game/intro");}
        newGame();
    }
 
    // this sets up a new game based on user preferences
    private void newGame() {
        // get user preferences
        NUMBER_OF_BALLOONS = LoadPreferencesInteger("balloondays", 3);
        FRAME_RATE = LoadPreferencesInteger("frameratedays", 50);
        showHint = LoadPreferencesInteger("showhintdays", 1);
        balloonOnTop = LoadPreferencesInteger("balloonontopdays", 0);
        // Below Honeycomb the pop effect defaults to off.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            balloonPop = LoadPreferencesInteger("balloonpopdays", 1);}
        else{
            balloonPop = LoadPreferencesInteger("balloonpopdays", 0);}
        
        // sets up file paths depending on learning mode 
        int modeFlag = LoadPreferencesInteger("languagetypedays", 1);
        // One option is shared by font, balloon and explosion so the images form a matching set.
        // English and French audio pick their own option.
        int option =generateRandom(0,1);
        explosion = "images/balloons/days/explosion/b"+ option;
        switch (modeFlag) {
        case 1: 
            daysSunday = getResources().getStringArray(R.array.days_of_week_english_sunday); 
            daysMonday = getResources().getStringArray(R.array.days_of_week_english_monday); 
            font = "images/days/english/d"+ option;
            balloon = "images/balloons/days/english/b"+ option;
            language = "audio/days/english/e"+ generateRandom(0,1);
            languageType = getImage("images/game/english");
            break;
        case 2:
            daysSunday = getResources().getStringArray(R.array.days_of_week_french_sunday);
            daysMonday = getResources().getStringArray(R.array.days_of_week_french_monday);
            font = "images/days/french/d"+ option;
            balloon = "images/balloons/days/french/b"+ option;
            language = "audio/days/french/f"+ generateRandom(0,1);
            languageType = getImage("images/game/french");
            break;
        case 3:
            daysSunday = getResources().getStringArray(R.array.days_of_week_german_sunday);
            daysMonday = getResources().getStringArray(R.array.days_of_week_german_monday);
            font = "images/days/german/d"+ option;
            balloon = "images/balloons/days/german/b"+ option;
            language = "audio/days/german/g0";
            languageType = getImage("images/game/german");
            break;
        case 4: 
            daysSunday = getResources().getStringArray(R.array.days_of_week_italian_sunday); 
            daysMonday = getResources().getStringArray(R.array.days_of_week_italian_monday); 
            font = "images/days/italian/d"+ option;
            balloon = "images/balloons/days/italian/b"+ option;
            language = "audio/days/italian/i0";
            languageType = getImage("images/game/italian");
            break;
        case 5: 
            daysSunday = getResources().getStringArray(R.array.days_of_week_japanese_sunday); 
            daysMonday = getResources().getStringArray(R.array.days_of_week_japanese_monday); 
            font = "images/days/japanese/d"+ option;
            balloon = "images/balloons/days/japanese/b"+ option;
            language = "audio/days/japanese/j0";
            languageType = getImage("images/game/japanese");
            break;
        case 6: 
            daysSunday = getResources().getStringArray(R.array.days_of_week_russian_sunday); 
            daysMonday = getResources().getStringArray(R.array.days_of_week_russian_monday); 
            font = "images/days/russian/d"+ option;
            balloon = "images/balloons/days/russian/b"+ option;
            language = "audio/days/russian/r0";
            languageType = getImage("images/game/russian");
            break;
        case 7: 
            daysSunday = getResources().getStringArray(R.array.days_of_week_spanish_sunday); 
            daysMonday = getResources().getStringArray(R.array.days_of_week_spanish_monday); 
            font = "images/days/spanish/d"+ option;
            balloon = "images/balloons/days/spanish/b"+ option;
            language = "audio/days/spanish/s0";
            languageType = getImage("images/game/spanish");
            break;

        }

        // set up the array based on user modes, emphasising the days that have not been used
        int startFlag = LoadPreferencesInteger("firstday", 0);
        usedDays = "";
        switch (startFlag) {
        case 0:
            days = daysSunday;
            // Names are joined with two spaces, with none after the last, for example "A  B  C".
            for (int i = 0; i < daysSunday.length; i++) {
                if(i< daysSunday.length-1) {
                    usedDays = usedDays+daysSunday[i] + "  ";} 
                else {usedDays = usedDays+daysSunday[i];}
            }
            break;
        case 1:
            days = daysMonday;
            for (int i = 0; i < daysMonday.length; i++) {
                if(i< daysMonday.length-1) {
                    usedDays = usedDays+daysMonday[i] + "  ";} 
                else {usedDays = usedDays+daysMonday[i];}
            }
            break;
        }
        
        // initialise variables
        usedArray.clear();
        availableArray.clear();
        arrayGraphic.clear();

        // The loop is inclusive so values 1 to TOTAL_BALLOONS can index usedArray directly. Index
        // 0 is never set.
        for (int i = 0; i <= TOTAL_BALLOONS; i++) {
            usedArray.add(i, 0);
        }
        // Values above NUMBER_OF_BALLOONS wait here. With the default 3 this is [4], and with 4 or
        // more it is empty.
        for (int i = NUMBER_OF_BALLOONS+1; i <= TOTAL_BALLOONS; i++) {
            availableArray.add(i);
        }
        totalErrors = 0;
        
       
        // displayUsedElements
        ((StartDaysActivity)StartDaysActivity.mContext).usedDays.setText(createUsedString());
        
        //loads balloons
        for (int num = 1; num <= NUMBER_OF_BALLOONS; num++) {
            // The balloon at index num-1 holds value num, so the list stays in ascending value
            // order.
            loadImage(num-1,num);}
            
          // loads hints if set   
          if (showHint == 1) {
              // At the start the hint shows value 1 after the first-day shift.
              hint = getImage(font + "/i"+shiftValue(1)); }
             
          createDisplayArray();
        
    }
    
    // returns string with marked words
    // used words get one color, unused words another
    // also records the smallest value not yet used
    private Spannable createUsedString() {
        Spannable text;
        
        text = new SpannableString(usedDays);
        
        // Going from high to low leaves smallestAvailable at the lowest unused value. If every
        // value is used, it keeps its previous value.
        for (int i = TOTAL_BALLOONS; i >= 1; i--) {
            // The day name is treated as a case-insensitive regex, and every match in usedDays
            // gets coloured.
            Pattern pattern = Pattern.compile(days[i-1], Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(usedDays);
            int color;
            if (usedArray.get(i) != 0) {
                color  = ContextCompat.getColor(StartDaysActivity.mContext, R.color.start_textColor);
            } else {
                if (showHint == 1) {
                    color= ContextCompat.getColor(StartDaysActivity.mContext, R.color.settings_background);
                } else {
                    color = ContextCompat.getColor(StartDaysActivity.mContext, R.color.start_background);
                }
                smallestAvailable = i;
            } 
            
            while (matcher.find()) {
                text.setSpan(new ForegroundColorSpan(color), matcher.start(),
                        matcher.start()+days[i-1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        
        return text;
    }   
    
    /*
     * Loads an image, updates the properties of the new image, and 
     * then stores it in an array to be displayed during the main loop 
     */
    private void loadImage(int pos, int value) {
        //load images
        arrayGraphic.add(new GraphicObject((getImage(balloon+"/i"+shiftValue(value))))); 
        GraphicObject mGraphic = arrayGraphic.get(pos);
        mGraphic.setValue(value);
        // X is drawn from 10 to width - balloon width - 10.
        mGraphic.getCoordinates().setX(generateRandom(10,(getResources().getDisplayMetrics().widthPixels- mGraphic.getWidth()-10)));
        // Y is drawn from 2 to height - balloon height - 250.
        mGraphic.getCoordinates().setY(generateRandom(2, (getResources().getDisplayMetrics().heightPixels - mGraphic.getHeight()-250)));
        // Speed ranges from 6*scale to 15*scale, truncated to int, with a random sign.
        mGraphic.setXvelocity(generatePosNegRandom(6*scale, 15*scale));
        mGraphic.setYvelocity(generatePosNegRandom(10*scale, 20*scale));
        mGraphic.setSound(language + "/a" + shiftValue(value));
        mGraphic.setExplosion(getImage(explosion + "/s" + shiftValue(value)));
    }
    
    // shifts the value by the chosen first day, wrapping back to 1
    private int shiftValue(int value) {
        int startFlag = LoadPreferencesInteger("firstday", 0);
        int temp = value + startFlag;
        // With firstday 1, value 1 gives 2 (Monday) and value 4 gives 5 (Thursday); past the
        // week's last day it wraps back to 1.
        if (temp > days.length) {temp = 1;}
        return temp;
    }
    
    //touch a balloon to pop it and create sound
    //touched validates touch action against the image and if correct triggers the imageTouched method
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        int X;
        int Y;
        
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GraphicObject.Coordinates mCoordinates;
            // -1 means the touch hit no balloon, so it is neither counted nor scored.
            int pos = -1;
            GraphicObject graphic = null;
            
            if (arrayGraphic.size() > 0){
                
                //check if an image is touched from the end of the balloon array to beginning 
                for (int i = arrayGraphic.size() - 1; i >= 0; i--) {
                    graphic = arrayGraphic.get(i);
                    mCoordinates = graphic.getCoordinates();
                    X = mCoordinates.getX();
                    int wX = graphic.getGraphic().getWidth();
                    Y = mCoordinates.getY();
                    int hY = graphic.getGraphic().getHeight();
                    // if image is touched, flag position on array
                    if (isBetween(event.getX(), X, X + wX) &&
                            isBetween(event.getY(), Y, Y + hY)) {
                        pos = i;
                    }
                }
                
                //if a correct image is touched, run imageTouched and create a new array for balloons
                //otherwise play error sound and add to error count
                
                if (pos == 0)  { 
                
                    if (balloonPop == 1) {
                        // After the scan graphic is always arrayGraphic.get(0), the touched
                        // balloon here. The burst is drawn 100*scale below the touch point.
                        onExplode((int)event.getX(),(int) (event.getY()+100*scale), graphic.getExplosion());}
                
                    // Only index 0 counts as a correct touch, because index 0 always holds the
                    // lowest value not yet popped, so balloons must be popped in day order.
                    imageTouched(arrayGraphic.get(pos), pos); 
                    // onDraw looks up balloons through displayArray, so it must be rebuilt
                    // whenever arrayGraphic changes size, or indexes go out of range.
                    createDisplayArray();
                } else if (pos != -1)  {   
                    playSound("audio/game/errors/a" + generateRandom(1,10));
                    totalErrors++;
                } 
                /*
                 * new balloons will appear until all balloons have appeared
                 * after the last balloon is touched endgame is triggered 
                 */
                if (arrayGraphic.size() == 0){ 
                    hint = null;
                    endOfGameDialog();
                }
            }
        }
        // Returning true keeps touch events coming to this view.
        return true;
    }
    
    //create an array of valid balloons to be displayed 
    private void createDisplayArray() {
        displayArray.clear();
        // Unshuffled, the order runs from the last index down to 0, so the balloon to pop next is
        // drawn last and appears on top.
        for (int i = arrayGraphic.size()-1; i >= 0; i--) {
            displayArray.add(i);
        }
        if (balloonOnTop == 0) {
            Collections.shuffle(displayArray);}
    }
    
    //touch image updates screen, pops balloon and loads new one
    //this method executes only when a valid balloon is touched
    private void imageTouched(GraphicObject touchedGraphic, int pos) {
        int value = touchedGraphic.getValue();
        usedArray.set(value, 1);
        ((StartDaysActivity)StartDaysActivity.mContext).usedDays.setText(createUsedString());
        playSound(touchedGraphic.getSound());
        //show balloon if values are still to be used
        if (availableArray.size() > 0) {
            // The new balloon is added before remove(pos) below, so it lands at index
            // NUMBER_OF_BALLOONS. With 3 balloons, [v1,v2,v3] becomes [v1,v2,v3,v4] and then
            // [v2,v3,v4]. Swapping these steps would read the wrong index.
            loadImage(NUMBER_OF_BALLOONS, availableArray.get(0));
            availableArray.remove(0);
        }
        if (showHint == 1) {
            // This relies on createUsedString having just set smallestAvailable.
            hint = getImage(font + "/i"+shiftValue(smallestAvailable)); }
        arrayGraphic.remove(pos);
    }
    
    //this methods loads and draws images in their new positions and calculate new screen positions for each image
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // draw new background
        canvas.drawBitmap(bgr, 0, 0, null);
        
        if (showHint == 1 && hint != null) {
            // draw new hint
            canvas.drawBitmap(hint, 10,  getHeight()-hint.getHeight()-10 , null);}
        
        // draw language icon
        canvas.drawBitmap(languageType, getWidth()-languageType.getWidth()-10 , getHeight()-languageType.getHeight()-10 , null);
        
        //draw graphics
        for (int i = 0; i < arrayGraphic.size(); i++) {
            GraphicObject graphic = arrayGraphic.get(displayArray.get(i));
            Bitmap img = graphic.getGraphic();  
            GraphicObject.Coordinates mCoordinates  = graphic.getCoordinates();
            //graphics get their attributes
            int X = mCoordinates.getX();
            int Y = mCoordinates.getY();
            int Xv = graphic.getXvelocity();
            int Yv = graphic.getYvelocity();
            
            //velocity
            X = X+Xv;
            Y = Y+Yv;
            
            //bounces if hit end of screen
            if ((X>=getWidth() - graphic.getWidth()) || X<=0){Xv = Xv*-1;}
            if ((Y>=getHeight() - graphic.getHeight()) || Y<=0){Yv = Yv*-1;}
            
            //reload attributes     
            mCoordinates.setX(X);
            mCoordinates.setY(Y);
            
            //save graphics to attribute array
            graphic.setXvelocity(Xv);
            graphic.setYvelocity(Yv);

            //draw on screen
            canvas.drawBitmap(img, mCoordinates.getX(), mCoordinates.getY(), null);
        }
        //save canvas state       
        canvas.save(); 
        //schedule the next frame
        h.postDelayed(r, 120 - FRAME_RATE);
        //restore canvas state
        canvas.restore();
    }
    
   //creates the explosion when balloon bursts
    public void onExplode(int x, int y, Bitmap image) {
        playSound("audio/game/pop/a" + generateRandom(1,24));
        ParticleSystem ps = new ParticleSystem ((StartDaysActivity)StartDaysActivity.mContext, 100,image,800);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setAcceleration(0.0001f, 90);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());  
        ps.oneExplosion(x,y,100);
    }
    
    //activates when the view size changes, scales background image to the new size
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // bgr is replaced by its scaled copy, so a later size change rescales the already scaled
        // image.
        bgr = Bitmap.createScaledBitmap(bgr, w, h, true);
    }

    // create a bitmap from asset
    public Bitmap getImage(String path) {        
        return new BitmapDisplayer(StartDaysActivity.mContext,path).getScaledBitmap();
    }   
    
    // play audio files
    private void playSound(String path) {
        new AudioPlayer (StartDaysActivity.mContext,path).playAudio();
    }   
    
    private int generatePosNegRandom(float min, float max) {
        int temp = generateRandom(min, max);
        int sign = generateRandom(0, 1);
        if (sign == 1) {temp = temp * (-1);}
        return temp;
    }
    
    private int generateRandom(float min, float max) {
        int currmin = (int) min;
        int currmax = (int) max;
        Random r = new Random();
        // Both ends are inclusive and floats are truncated first, so (0,1) gives 0 or 1. max must
        // be at least min, or nextInt throws IllegalArgumentException.
        return (r.nextInt((currmax - currmin) + 1) + currmin);       //generates a number between min and max
    }
    
    private boolean isBetween(float value, double lower, double upper) {
        return value >= lower && value <= upper;
    }
    
    //play again dialog box generated after each round
    public void endOfGameDialog() {
        
        AlertDialog.Builder playAgain = new AlertDialog.Builder(getContext());
        playAgain.setTitle("Play Again");
        playAgain.setMessage("Number of Errors: "+totalErrors +"\nDo you want to play again?");
        // "Yes" sits on the negative button and restarts the game on this same view.
        playAgain.setNegativeButton("Yes", //clear arrays and screen and reload with new properties
                new DialogInterface.OnClickListener() {                 
                    public void onClick(DialogInterface dialog, int which) {
                        newGame();
                    }                   
                });
        playAgain.setPositiveButton("No", //close the game screen
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((StartDaysActivity)StartDaysActivity.mContext).finish(); 
                    }           
                });
        AlertDialog alert = playAgain.create();
        alert.show();
    }
    
    private Integer LoadPreferencesInteger(String key, Integer defaultValue) {
        // Each key is stored in its own preferences file named after the key.
        SharedPreferences settings = StartDaysActivity.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return  settings.getInt(key, defaultValue);
    }   
        
}
