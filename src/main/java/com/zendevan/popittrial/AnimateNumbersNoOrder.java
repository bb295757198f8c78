/*
 * Runs a balloon-popping round in a custom view: balloons valued 1 to TOTAL_BALLOONS bounce around
 * the screen, the first NUMBER_OF_BALLOONS start visible and the rest wait in a queue. newGame
 * reads the settings from preferences and fills the shared lists. onDraw both moves every balloon
 * and schedules its own next redraw, so the animation repeats by itself. A touch pops the balloon
 * that was hit, counts an error unless it was the smallest value still showing, recolours the row
 * of numbers in the hosting activity and brings in the next queued balloon. When none remain, a
 * dialog reports the errors and either restarts or closes the activity; all asset and preference
 * lookups use the static StartNumbersNoOrderActivity.mContext.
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

public class AnimateNumbersNoOrder extends View {
    /**
     * Balloons now on screen, in ascending value order: the first ones load as 1..N and
     * replacements are appended from the ascending queue, so index 0 always holds the smallest
     * value left.
     */
    private ArrayList<GraphicObject> arrayGraphic = new ArrayList<>();
    /**
     * Indexed directly by balloon value, with slot 0 unused; a slot changes from 0 to 1 when that
     * balloon is popped.
     */
    private ArrayList<Integer> usedArray = new ArrayList<>();
    /**
     * Values not yet on screen, in ascending order; the head is taken on each pop. With the
     * defaults (5 total, 4 shown) it starts as [5].
     */
    private ArrayList<Integer> availableArray = new ArrayList<>();
    /**
     * Draw order for onDraw, a permutation of arrayGraphic indices in which the last entry is
     * painted on top; it must be rebuilt whenever arrayGraphic changes size, because onDraw reads
     * it by position.
     */
    private ArrayList<Integer> displayArray = new ArrayList<>();
    /**
     * Posted from onDraw to request the next frame, which keeps the animation loop running.
     */
    private Runnable invalidateRunnable = new Runnable() {
        public void run() {
            invalidate();
        }
    };
    /**
     * Field initializers run before the constructor body, so the static activity context used by
     * getImage must already be set when this view is built.
     */
    private Bitmap bgr = getImage("images/game/sky_bgr");
    private Handler handler = new Handler();
    private Bitmap hint, languageType;
    private String font, balloon, language, usedNumbers;
    private int TOTAL_BALLOONS, NUMBER_OF_BALLOONS, FRAME_RATE, totalErrors, smallestAvailable, CHARACTER_SIZE, balloonOnTop, balloonPop, showHint;
    private float scale;

    public AnimateNumbersNoOrder(Context context) {
        super(context);
        scale = PopItActivity.scale;
        newGame();
    }

    private void newGame() {
        // Fixed at 5, so of the CHARACTER_SIZE cases below only case 5 is reached.
        TOTAL_BALLOONS = 5;
        // With the default of 4, balloons 1 to 4 start on screen and balloon 5 waits in
        // availableArray.
        NUMBER_OF_BALLOONS = LoadPreferencesInteger("balloonnumbersnoorder", 4);
        // onDraw waits 120 - FRAME_RATE milliseconds between frames; the default of 50 gives 70
        // ms.
        FRAME_RATE = LoadPreferencesInteger("frameratenumbersnoorder", 50);
        showHint = LoadPreferencesInteger("showhintnumbersnoorder", 1);
        balloonOnTop = LoadPreferencesInteger("balloonontopnumbersnoorder", 0);
        // A particle burst on pop is on by default only from Honeycomb upward; a stored value
        // overrides the default on either branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            balloonPop = LoadPreferencesInteger("balloonpopnumbernoorder", 1);
        } else {
            balloonPop = LoadPreferencesInteger("balloonpopnumbernoorder", 0);
        }

        // Each language picks one of two voice sets at random (suffix 0 or 1) plus a flag image; a
        // stored value outside 1 to 7 matches no case and leaves both fields as they were.
        switch (LoadPreferencesInteger("languagetypenumbersnoorder", 1)) {
            case 1:
                language = "audio/numbers/english/e" + generateRandom(0, 1);
                languageType = getImage("images/game/english");
                break;
            case 2:
                language = "audio/numbers/french/f" + generateRandom(0, 1);
                languageType = getImage("images/game/french");
                break;
            case 3:
                language = "audio/numbers/german/g" + generateRandom(0, 1);
                languageType = getImage("images/game/german");
                break;
            case 4:
                language = "audio/numbers/italian/i" + generateRandom(0, 1);
                languageType = getImage("images/game/italian");
                break;
            case 5:
                language = "audio/numbers/japanese/j" + generateRandom(0, 1);
                languageType = getImage("images/game/japanese");
                break;
            case 6:
                language = "audio/numbers/russian/r" + generateRandom(0, 1);
                languageType = getImage("images/game/russian");
                break;
            case 7:
                language = "audio/numbers/spanish/s" + generateRandom(0, 1);
                languageType = getImage("images/game/spanish");
                break;
        }
        // Font and balloon art also come from one of two randomly chosen sets, fixed for the whole
        // round.
        font = "images/numbers/n" + generateRandom(0, 1);
        balloon = "images/balloons/numbers/b" + generateRandom(0, 1);

        switch (TOTAL_BALLOONS) {
            case 5:
                CHARACTER_SIZE = Integer.valueOf(StartNumbersNoOrderActivity.mContext.getString(R.string.character_size_10));
                break;
            case 10:
                CHARACTER_SIZE = Integer.valueOf(StartNumbersNoOrderActivity.mContext.getString(R.string.character_size_10));
                break;
            case 12:
                CHARACTER_SIZE = Integer.valueOf(StartNumbersNoOrderActivity.mContext.getString(R.string.character_size_12));
                break;
            case 15:
                CHARACTER_SIZE = Integer.valueOf(StartNumbersNoOrderActivity.mContext.getString(R.string.character_size_15));
                break;
            case 20:
                CHARACTER_SIZE = Integer.valueOf(StartNumbersNoOrderActivity.mContext.getString(R.string.character_size_20));
                break;
        }
        ((StartNumbersNoOrderActivity) StartNumbersNoOrderActivity.mContext).usedNumbers.setTextSize(TypedValue.COMPLEX_UNIT_SP, CHARACTER_SIZE);

        // Each number is right-aligned in a 5-character field, e.g. "    1    2    3    4    5"
        // for 5 balloons; createUsedString later colours these fields.
        usedNumbers = "";
        for (int i = 1; i <= TOTAL_BALLOONS; ++i) {
            usedNumbers += String.format("%5d", i);
        }

        usedArray.clear();
        availableArray.clear();
        arrayGraphic.clear();

        // TOTAL_BALLOONS + 1 slots, so a balloon's value can be used directly as the index.
        for (int i = 0; i <= TOTAL_BALLOONS; i++) {
            usedArray.add(0);
        }

        // If NUMBER_OF_BALLOONS is at least TOTAL_BALLOONS, this adds nothing and no popped
        // balloon is replaced.
        for (int i = NUMBER_OF_BALLOONS + 1; i <= TOTAL_BALLOONS; i++) {
            availableArray.add(i);
        }
        totalErrors = 0;
        ((StartNumbersNoOrderActivity) StartNumbersNoOrderActivity.mContext).usedNumbers.setText(createUsedString());


        // Position i - 1 equals the list size before each add, as loadImage requires.
        for (int i = 1; i <= NUMBER_OF_BALLOONS; ++i) {
            loadImage(i - 1, i);
        }
        if (showHint == 1) {
            hint = getImage(font + "/i1");
        }
        // Must follow the balloon loads, since onDraw reads displayArray for every index of
        // arrayGraphic.
        createDisplayArray();
    }

    /**
     * Popped values get the text colour, and unpopped ones get a hint colour when hints are on or
     * the background colour otherwise. Because i counts down, smallestAvailable ends as the
     * smallest unpopped value, and it keeps its old value if all are popped. Example: with 1 and 2
     * popped out of 5, it is set to 5, then 4, then 3.
     */
    private Spannable createUsedString() {
        Spannable out = new SpannableString(usedNumbers);
        for (int i = TOTAL_BALLOONS; i >= 1; --i) {
            // Matches one whole 5-character field, and the span below covers exactly those 5
            // characters.
            Pattern pattern = Pattern.compile(String.format("%5d", i), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(usedNumbers);
            int color;
            if (usedArray.get(i) != 0) {
                color = ContextCompat.getColor(StartNumbersNoOrderActivity.mContext, R.color.start_textColor);
            } else if (showHint == 1) {
                color = ContextCompat.getColor(StartNumbersNoOrderActivity.mContext, R.color.settings_background);
                smallestAvailable = i;
            } else {
                color = ContextCompat.getColor(StartNumbersNoOrderActivity.mContext, R.color.start_background);
                smallestAvailable = i;
            }
            while (matcher.find()) {
                out.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.start() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }

    /**
     * Appends a balloon with the given value and reads it back at pos, so pos must equal the list
     * size before the call. It starts at least 10 px from each side and 250 px above the bottom of
     * the display, and each velocity component gets a random sign.
     */
    private void loadImage(int pos, int value) {
        arrayGraphic.add(new GraphicObject(getImage(balloon + "/i" + value)));
        GraphicObject mGraphic = arrayGraphic.get(pos);
        mGraphic.setValue(value);
        mGraphic.getCoordinates().setX(generateRandom(10, getResources().getDisplayMetrics().widthPixels - mGraphic.getWidth() - 10));
        mGraphic.getCoordinates().setY(generateRandom(2, getResources().getDisplayMetrics().heightPixels - mGraphic.getHeight() - 250));
        // With scale 1.5, the horizontal speed falls in 9..22 pixels per frame, because the float
        // bounds are truncated.
        mGraphic.setXvelocity(generatePosNegRandom(6*scale, 15*scale));
        mGraphic.setYvelocity(generatePosNegRandom(10*scale, 20*scale));
        mGraphic.setSound(language + "/a" + value);
        mGraphic.setExplosion(getImage(balloon + "/s" + value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pos = -1;
        GraphicObject touched = null;
        if (event.getAction() == MotionEvent.ACTION_DOWN && arrayGraphic.size() > 0) {
            // The loop runs downward and overwrites pos, so among overlapping balloons the lowest
            // index, i.e. the smallest value, wins.
            for (int i = arrayGraphic.size() - 1; i >= 0; --i) {
                touched = arrayGraphic.get(i);
                GraphicObject.Coordinates coords = touched.getCoordinates();
                int gX = coords.getX();
                int wX = touched.getGraphic().getWidth();
                int gY = coords.getY();
                int hY = touched.getGraphic().getHeight();
                if (isBetween(event.getX(), gX, gX + wX) && isBetween(event.getY(), gY, gY + hY)) {
                    pos = i;
                }
            }
            if (pos != -1) {
                // Since arrayGraphic is in ascending value order, hitting anything but index 0
                // means a larger number was popped before the smallest one left, which counts as
                // an error.
                if (pos != 0) {
                    totalErrors += 1;
                }
                if (balloonPop == 1) {
                    onExplode((int) event.getX(), (int) (event.getY() + 100 * scale), arrayGraphic.get(pos).getExplosion());
                }
                imageTouched(arrayGraphic.get(pos), pos);
                // imageTouched changed the list size, so the draw order is rebuilt.
                createDisplayArray();
            }
            // Reached only when the list was non-empty on entry, so the dialog opens once, right
            // after the last balloon is popped.
            if (arrayGraphic.size() == 0) {
                hint = null;
                endOfGameDialog();
            }
        }
        // Consuming every event keeps this view receiving the rest of each gesture.
        return true;
    }

    /**
     * Lists indices from last to first, so onDraw paints index 0 (the smallest value) last and on
     * top; when balloonOnTop is 0 the order is shuffled instead.
     */
    private void createDisplayArray() {
        displayArray.clear();
        for (int i = arrayGraphic.size() - 1; i >= 0; --i) {
            displayArray.add(i);
        }
        if (balloonOnTop == 0) {
            Collections.shuffle(displayArray);
        }
    }

    /**
     * Order matters here. usedArray is updated before createUsedString so the hint target moves
     * on, and the replacement is appended before remove(pos), so it lands at index
     * NUMBER_OF_BALLOONS, which is the list size at that moment.
     */
    private void imageTouched(GraphicObject touchedGraphic, int pos) {
        int value = touchedGraphic.getValue();
        usedArray.set(value, 1);
        ((StartNumbersNoOrderActivity) StartNumbersNoOrderActivity.mContext).usedNumbers.setText(createUsedString());
        playSound(touchedGraphic.getSound());
        if (availableArray.size() > 0) {
            loadImage(NUMBER_OF_BALLOONS, availableArray.get(0));
            availableArray.remove(0);
        }
        if (showHint == 1) {
            // smallestAvailable was just recomputed by createUsedString and may name a value that
            // is still queued.
            hint = getImage(font + "/i" + smallestAvailable);
        }
        arrayGraphic.remove(pos);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bgr, 0, 0, null);
        if (showHint == 1 && hint != null) {
            // The hint sits 10 px in from the bottom-left corner, and the language flag below sits
            // 10 px in from the bottom-right.
            canvas.drawBitmap(hint, 10, getHeight() - hint.getHeight() - 10, null);
        }
        canvas.drawBitmap(languageType, getWidth() - languageType.getWidth()- 10, getHeight() - languageType.getHeight()- 10, null);
        for (int i = 0; i < arrayGraphic.size(); ++i) {
            // Movement happens during drawing, so balloon speed depends on how often frames are
            // drawn.
            GraphicObject mGraphic = arrayGraphic.get(displayArray.get(i));
            Bitmap mBitmap = mGraphic.getGraphic();
            GraphicObject.Coordinates graphicCoords = mGraphic.getCoordinates();
            int x = graphicCoords.getX();
            int Xvelocity = mGraphic.getXvelocity();
            int y = graphicCoords.getY();
            int Yvelocity = mGraphic.getYvelocity();
            int newX = x + Xvelocity;
            int newY = y + Yvelocity;

            // Reaching or passing an edge only reverses the velocity; the position is still set to
            // newX, so a balloon can overshoot by up to one step before heading back.
            if (newX >= getWidth() - mGraphic.getWidth() || newX <= 0) {
                Xvelocity *= -1;
            }

            if (newY >= getHeight() - mGraphic.getHeight() || newY <= 0) {
                Yvelocity *= -1;
            }

            graphicCoords.setX(newX);
            graphicCoords.setY(newY);
            mGraphic.setXvelocity(Xvelocity);
            mGraphic.setYvelocity(Yvelocity);
            canvas.drawBitmap(mBitmap, graphicCoords.getX(), graphicCoords.getY(), null);
        }
        canvas.save();
        // A larger FRAME_RATE gives a shorter delay before the next frame.
        handler.postDelayed(invalidateRunnable, 120 - FRAME_RATE);
        canvas.restore();
    }

    public void onExplode(int x, int y, Bitmap image) {
        // The pop sound is chosen at random from a1 to a24.
        playSound("audio/game/pop/a" + generateRandom(1, 24));
        ParticleSystem ps = new ParticleSystem((StartNumbersNoOrderActivity) StartNumbersNoOrderActivity.mContext, 100, image, 800);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setAcceleration(0.0001f, 90);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.oneExplosion(x, y, 100);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scales the current bgr, so each size change rescales the previous result rather than the
        // asset.
        bgr = Bitmap.createScaledBitmap(bgr, w, h, true);
    }


    public Bitmap getImage(String path) {
        return new BitmapDisplayer(StartNumbersNoOrderActivity.mContext, path).getScaledBitmap();
    }

    private void playSound(String path) {
        new AudioPlayer(StartNumbersNoOrderActivity.mContext, path).playAudio();
    }


    /**
     * Takes its magnitude from generateRandom, then flips the sign with even odds.
     */
    private int generatePosNegRandom(float minValue, float maxValue) {
        int temp = generateRandom(minValue, maxValue);
        if (generateRandom(0, 1) == 1) {
            temp *= -1;
        }
        return temp;
    }


    /**
     * Truncates both bounds and returns a value in [min, max] inclusive, e.g. (0, 1) gives 0 or 1.
     * If max is below min, the bound passed to nextInt is not positive and it throws
     * IllegalArgumentException.
     */
    private int generateRandom(float minValue, float maxValue) {
        int min = (int) minValue;
        int max = (int) maxValue;
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    private boolean isBetween(float a, double b, double c) {
        return a >= b && a <= c;
    }

    /**
     * The negative button, labelled Yes, starts a fresh game in the same view; the positive
     * button, labelled No, finishes the hosting activity.
     */
    public void endOfGameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Play Again");
        builder.setMessage("Number of Errors: " + totalErrors + "\nDo you want to play again?");
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                newGame();
            }
        });
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                ((StartNumbersNoOrderActivity) StartNumbersNoOrderActivity.mContext).finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each setting lives in its own preferences file named after the key and is read with that
     * same key; the default applies when it is absent.
     */
    private Integer LoadPreferencesInteger(String prefName, Integer defaultValue) {
        SharedPreferences settings = StartNumbersNoOrderActivity.mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getInt(prefName, defaultValue);
    }
}
