/*
 * Runs a letter-balloon game in a custom view: balloons carrying letters drift and bounce around
 * the screen, and tapping one plays its letter sound, marks it in the used-letters strip and
 * replaces it with the next letter until all six are popped. newGame reads the settings and fills
 * the lists, onDraw moves and paints the balloons and schedules its own next frame through the
 * handler, and onTouchEvent hit-tests taps and then calls imageTouched and createDisplayArray.
 * arrayGraphic stays in ascending letter-value order, displayArray holds draw-order indexes into
 * it, and usedArray and availableArray track which values are popped or still waiting. A tap on
 * any balloon other than the lowest-valued one counts as an error, reported in the end-of-game
 * dialog.
 */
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.zendevan.popittrial.explosion.ParticleSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AnimateLettersNoOrder extends View {

    private String language, font, balloon, usedLetters;
    private Bitmap languageType, hint;
    private int NUMBER_OF_BALLOONS, CHARACTER_OFFSET, balloonOnTop, balloonPop;
    private int TOTAL_BALLOONS = 6;
    private int FRAME_RATE;
    private int showHint , smallestAvailable;

    private ArrayList<GraphicObject> arrayGraphic = new ArrayList<GraphicObject>();
    /**
     * Indexed directly by letter value 1..TOTAL_BALLOONS, with index 0 unused; 1 marks a popped
     * letter.
     */
    private ArrayList<Integer> usedArray = new ArrayList<Integer>();
    /**
     * Letter values not yet on screen, taken from the front one at a time as balloons are popped.
     */
    private ArrayList<Integer> availableArray = new ArrayList<Integer>();
    /**
     * Indexes into arrayGraphic in paint order, so a later entry is drawn on top; it must be
     * rebuilt whenever arrayGraphic changes size, or onDraw reads stale indexes.
     */
    private ArrayList<Integer> displayArray = new ArrayList<Integer>();
    /**
     * Each run invalidates the view, onDraw posts this runnable again, and that keeps the
     * animation looping.
     */
    private Runnable refresher =  new Runnable() {@Override public void run() {invalidate();}};
    private Bitmap bgr = getImage("images/game/sky_bgr");
    private Handler handler = new Handler();
    private float scale = PopItActivity.scale;

    private int totalErrors;

    public AnimateLettersNoOrder(Context context) {
        super(context);
        newGame();
    }

    private void newGame() {

        NUMBER_OF_BALLOONS = LoadPreferencesInteger("balloonlettersnoorder", 4);
        FRAME_RATE = LoadPreferencesInteger("frameratelettersnoorder", 50);
        showHint = LoadPreferencesInteger("showhintlettersnoorder",1);
        balloonOnTop = LoadPreferencesInteger("balloonontoplettersnoorder",0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            balloonPop = LoadPreferencesInteger("balloonpopnoorder", 1);
        }else{
            balloonPop = LoadPreferencesInteger("balloonpopnoorder", 0);
        }

        CHARACTER_OFFSET = LoadPreferencesInteger("offsetlettersnoorder", 1);
        switch (CHARACTER_OFFSET) {
            case 1:
                font = "images/letters/upper/u" + generateRandom(0, 1);
                balloon = "images/balloons/letters/upper/b" + generateRandom(0, 1);
                break;
            case 2:
                font = "images/letters/lower/l" + generateRandom(0, 1);
                balloon = "images/balloons/letters/lower/b" + generateRandom(0, 1);
                break;
        }
        switch (LoadPreferencesInteger("languagetypelettersnoorder", 1)) {
            case 1:
                language = "audio/letters/english/e" + generateRandom(0, 1);
                languageType = getImage("images/game/english");
                break;
            case 2:
                language = "audio/letters/french/f" + generateRandom(0, 1);
                languageType = getImage("images/game/french");
                break;
            case 3:
                language = "audio/letters/german/g" + generateRandom(0, 1);
                languageType = getImage("images/game/german");
                break;
            case 4:
                language = "audio/letters/italian/i" + generateRandom(0, 1);
                languageType = getImage("images/game/italian");
                break;
            case 5:
                language = "audio/letters/spanish/s" + generateRandom(0, 1);
                languageType = getImage("images/game/spanish");
                break;

        }
        usedLetters = "";
        for (int iUsed = 1; iUsed <= TOTAL_BALLOONS; iUsed++) {
            // Value 1 for uppercase gives codes 65..70, "A  B  C  D  E  F  "; value 2 adds 32,
            // giving the lowercase letters.
            usedLetters = usedLetters + Character.toString((char) (((CHARACTER_OFFSET - 1) * 32) + 64 + iUsed)) + "  ";
        }
        usedArray.clear();
        availableArray.clear();
        arrayGraphic.clear();
        // Seven entries, so letter values 1..6 can be used as indexes without subtracting one.
        for (int iUsed = 0; iUsed <= TOTAL_BALLOONS; iUsed++) {
            usedArray.add(0);
        }

        // With the default of 4 balloons this queues [5, 6] for later.
        for (int iAvailable = NUMBER_OF_BALLOONS + 1; iAvailable <= TOTAL_BALLOONS; iAvailable++) {
            availableArray.add(iAvailable);
        }
        totalErrors = 0;
        ((StartLettersNoOrderActivity) StartLettersNoOrderActivity.mContext).usedLetters.setText(createUsedString());
        // pos i-1 matches the index loadImage appends at, so balloon values 1..N sit at indexes
        // 0..N-1.
        for (int i = 1; i <= NUMBER_OF_BALLOONS; i++) {
            loadImage(i - 1, i);
        }
        if (showHint == 1) {
            hint = getImage(font + "/i1");
        }
        createDisplayArray();

    }

    private Spannable createUsedString() {
        Spannable out = new SpannableString(usedLetters);
        // Walks downward so smallestAvailable ends on the lowest unpopped value; if every letter
        // is popped it keeps its previous value.
        for(int iUsed = TOTAL_BALLOONS; iUsed >= 1; iUsed--){
            Pattern p = Pattern.compile(Character.toString((char)(((CHARACTER_OFFSET-1)*32)+64+iUsed)),Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(usedLetters);
            int color;
            if (usedArray.get(iUsed) != 0) {
                color = ContextCompat.getColor(StartLettersNoOrderActivity.mContext, R.color.start_textColor);
            }else {
                if (showHint == 1) {
                    color = ContextCompat.getColor(StartLettersNoOrderActivity.mContext, R.color.settings_background);
                }else {
                    color = ContextCompat.getColor(StartLettersNoOrderActivity.mContext, R.color.start_background);
                }
                // imageTouched reads this right after the call to pick the next hint image.
                smallestAvailable = iUsed;
            }
            while(m.find()) {
                out.setSpan(new ForegroundColorSpan(color), m.start(), m.start() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }
    private void loadImage(int pos, int value) {

        // The new balloon is appended, so callers must pass pos equal to the current size or the
        // wrong object gets configured.
        arrayGraphic.add(new GraphicObject(getImage(balloon + "/i" + value)));
        GraphicObject mGraphic = arrayGraphic.get(pos);
        mGraphic.setValue(value);
        // Keeps the start 10 px inside both side edges and at least 250 px above the bottom; the
        // upper bound must not fall below the lower one, or Random.nextInt throws.
        mGraphic.getCoordinates().setX(generateRandom(10, getResources().getDisplayMetrics().widthPixels - mGraphic.getWidth() - 10));
        mGraphic.getCoordinates().setY(generateRandom(2, getResources().getDisplayMetrics().heightPixels - mGraphic.getHeight() - 250));
        mGraphic.setXvelocity(generatePosNegRandom(6 * scale, 15 * scale));
        mGraphic.setYvelocity(generatePosNegRandom(10 * scale, 20 * scale));
        mGraphic.setSound(language + "/a" + value);
        mGraphic.setExplosion(getImage(balloon + "/s" + value));
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && arrayGraphic.size() > 0) {
            int pos = -1;
            GraphicObject graphic = null;
            // Scans downward, so when balloons overlap pos ends at the lowest matching index, the
            // lowest letter value under the finger.
            for (int iImage = arrayGraphic.size() - 1 ; iImage >= 0 ; iImage--) {
                graphic = arrayGraphic.get(iImage);
                GraphicObject.Coordinates coords = graphic.getCoordinates();
                int gX = coords.getX();
                int wX = graphic.getGraphic().getWidth();
                int gY = coords.getY();
                int hY = graphic.getGraphic().getHeight();
                if (isBetween(event.getX(), gX, gX + wX) && isBetween(event.getY(), gY, gY + hY)) {
                    pos = iImage;

                }
            }
            if (pos != -1) {
                // Index 0 always holds the smallest remaining value, because values are appended
                // in increasing order and removal keeps the order.
                if (pos != 0) {
                    totalErrors++;
                }
                if (balloonPop == 1) {
                    // The burst is placed 100 scaled pixels below the touch point.
                    onExplode((int) event.getX(), (int) (event.getY() + (100 * scale)), arrayGraphic.get(pos).getExplosion());
                }
                imageTouched(arrayGraphic.get(pos), pos);
                createDisplayArray();
            }
            // Only reached empty once availableArray is exhausted, because until then each pop
            // adds a balloon before removing one.
            if (arrayGraphic.size() == 0) {
                hint = null;
                endOfGameDialog();
            }
        }
        return true;
    }

    private void createDisplayArray(){
        displayArray.clear();
        for (int iArray = arrayGraphic.size() - 1; iArray >= 0; iArray --){
            displayArray.add(iArray);
        }
        // When balloonOnTop is not 0 the descending order is kept, so index 0, the lowest letter,
        // is painted last and sits on top.
        if (balloonOnTop == 0) {
            Collections.shuffle(displayArray);
        }
    }

    private void imageTouched(GraphicObject touchedGraphic, int pos) {
        int value = touchedGraphic.getValue();
        usedArray.set(value, 1);
        ((StartLettersNoOrderActivity) StartLettersNoOrderActivity.mContext).usedLetters.setText(createUsedString());

        playSound(touchedGraphic.getSound());
        if (availableArray.size() > 0) {
            // Loaded before the removal below, so the list size still equals NUMBER_OF_BALLOONS
            // and the new balloon lands at that index.
            loadImage(NUMBER_OF_BALLOONS, availableArray.get(0));

            availableArray.remove(0);
        }
        if (showHint == 1) {
            hint = getImage(font + "/i" + smallestAvailable);
        }
        // Removing after the load keeps the earlier indexes valid, so pos still points at the
        // tapped balloon.
        arrayGraphic.remove(pos);

    }

    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.drawBitmap(bgr, 0, 0, null);
        if (showHint == 1 && hint != null) {
            canvas.drawBitmap(hint, 10, getHeight() - hint.getHeight() - 10, null);
        }
        canvas.drawBitmap(languageType, getWidth() - languageType.getWidth() - 10, getHeight() - languageType.getHeight() - 10, null);
        for (int iCount = 0; iCount < arrayGraphic.size(); iCount++) {
            GraphicObject graphic = arrayGraphic.get(displayArray.get(iCount));
            Bitmap bitmap = graphic.getGraphic();
            GraphicObject.Coordinates coords = graphic.getCoordinates();
            int xVelocity = graphic.getXvelocity();
            int yVelocity = graphic.getYvelocity();
            // The step is applied first; if it reaches or passes an edge, only the velocity flips,
            // so a balloon may sit one step outside and come back on the next frame.
            int x = coords.getX() + xVelocity;
            int y = coords.getY() + yVelocity;
            if (x >= (getWidth() - graphic.getWidth()) || x <= 0) {
                xVelocity = xVelocity * -1;
            }
            if (y >= (getHeight() - graphic.getHeight()) || y <= 0) {
                yVelocity = yVelocity * -1;
            }
            coords.setX(x);
            coords.setY(y);
            graphic.setXvelocity(xVelocity);
            graphic.setYvelocity(yVelocity);
            canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
        }
        canvas.save();
        // Sets the delay before the next frame: the default FRAME_RATE of 50 gives 70 ms, and
        // higher settings give shorter delays.
        handler.postDelayed(refresher, (120 - FRAME_RATE));
        canvas.restore();
    }

    public void onExplode(int x, int y, Bitmap image){
        // Picks one of 24 pop sounds, numbered 1 to 24 inclusive.
        playSound("audio/game/pop/a" + generateRandom(1, 24));
        final ParticleSystem ps = new ParticleSystem((StartLettersNoOrderActivity)StartLettersNoOrderActivity.mContext, 100, image, 800);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setAcceleration(0.0001f, 90);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.oneExplosion(x, y, 100);
    }

    public void onSizeChanged (int width, int height, int oldWidth, int oldHeight){
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Stretches the background to the view's new size so it fills the view when drawn at 0,0.
        bgr = Bitmap.createScaledBitmap(bgr, width, height, true);
    }


    public Bitmap getImage(String path) {
        BitmapDisplayer picture = new BitmapDisplayer(StartLettersNoOrderActivity.mContext, path);
        return picture.getScaledBitmap();
    }

    private void playSound (String path){
        new AudioPlayer(StartLettersNoOrderActivity.mContext, path).playAudio();
    }

    /**
     * Magnitude comes from generateRandom, and the sign flips half the time; for example,
     * 6*scale..15*scale with scale 1.5 gives 9..22 or -22..-9.
     */
    private int generatePosNegRandom(float minValue, float maxValue){
        int temp = generateRandom(minValue, maxValue);
        if (generateRandom(0, 1) == 1) {
            temp = temp * (-1);
        }
        return temp;
    }

    /**
     * Both bounds are truncated to int and are inclusive; a max below the min makes nextInt throw.
     */
    private int generateRandom(float minValue, float maxValue){
        int min = (int)minValue;
        int max = (int)maxValue;
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }



    /**
     * Inclusive at both ends, so a tap exactly on a balloon's edge counts as a hit.
     */
    private boolean isBetween(float value, double a, double b){
        return ((value >= a) && (value <= b ));
    }

    public void endOfGameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Play Again");
        // The error count is whatever onTouchEvent added up since newGame last reset it.
        builder.setMessage("Number of Errors: " + totalErrors + "\nDo you want to play again?");

        // The "Yes" label sits on the negative button, and choosing it restarts the game with the
        // settings read again.
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                newGame();
            }
        });
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((StartLettersNoOrderActivity) StartLettersNoOrderActivity.mContext).finish();
            }
        });
        builder.create().show();
    }

    /**
     * Each setting lives in its own preferences file named after the key, read under that same
     * key; if it is missing, defaultValue is returned.
     */
    private Integer LoadPreferencesInteger(String key, Integer defaultValue) {
        SharedPreferences settings = StartLettersNoOrderActivity.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

}
