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

public class AnimateMonths extends View
{
    //The rate at which images move across the screen. The redraw delay is 120 minus this value,
    //so a higher number is faster.
    private int FRAME_RATE;

    //The number of balloons (graphics) onscreen.
    private int NUMBER_OF_BALLOONS;

    //Total number of balloons for the game. Each balloon can only be played once.
    //When a balloon is identified, the next available number is added until all have been used.
    private int TOTAL_BALLOONS = 5;

    //Array list to hold current balloons (graphics)
    private ArrayList<GraphicObject> arrayGraphic = new ArrayList<>();

    // This array list keeps track of which months have been used
    private ArrayList<Integer> usedArray = new ArrayList<>();

    // This array holds months that have not been used.  When one is removed, the number is entered to create the next balloon
    private ArrayList<Integer> availableArray = new ArrayList<>();

    //This array allows the balloon on top to be changed. Array is created based on array above, and is shuffled draw balloons randomly.
    private ArrayList<Integer> displayArray = new ArrayList<>();

    private int balloonOnTop;

    //Bitmap for the background
    private Bitmap bgr;

    private float scale;

    private String[] months;

    private String usedMonths;

    private int showHint;
    private int balloonPop;
    private int totalErrors;
    private int smallestAvailable;

    private Bitmap languageType;

    //Hint option
    private Bitmap hint;

    //Handler to call the redraw at set interval
    private Handler handler;
    private Runnable redraw = new Runnable()
    {
        @Override
        public void run()
        {
            //Use this to call On Draw
            invalidate();
        }
    };

    private String explosion;
    private String balloon;
    private String font;
    private String language;

    public AnimateMonths(Context context)
    {
        super(context);

        handler = new Handler();
        bgr = getImage("images/game/sky_bgr");
        scale = PopItActivity.scale;

        // The intro sound plays only when the language setting is English.
        if (LoadPreferencesInteger("languagetypemonths", 1) == 1)
        {
            playSound("audio/game/intro");
        }

        newGame();
    }

    //Rebuild board with initial settings
    private void newGame()
    {

        NUMBER_OF_BALLOONS = LoadPreferencesInteger("balloonmonths", 3);
        FRAME_RATE = LoadPreferencesInteger("frameratemonths", 50);
        showHint = LoadPreferencesInteger("showhintmonths", 1);
        balloonOnTop = LoadPreferencesInteger("balloonontopmonths", 0);

        // The particle explosion defaults to on from API 11 and to off below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            balloonPop = LoadPreferencesInteger("balloonpopmonths", 1);
        }
        else
        {
            balloonPop = LoadPreferencesInteger("balloonpopmonths", 0);
        }

        // The same variant number picks the explosion, font and balloon folders, so all three
        // match. It is 0, 1 or 2.
        int rnd = generateRandom(0, 2);

        //Generate explosion
        explosion = "images/balloons/months/explosion/b" + rnd;

        switch (LoadPreferencesInteger("languagetypemonths", 1))
        {
            case 1:
                months = getResources().getStringArray(R.array.months_of_year_english);
                font = "images/months/english/m" + rnd;
                balloon = "images/balloons/months/english/b" + rnd;
                // Only English and French have two audio variants.
                language = "audio/months/english/e" + generateRandom(0, 1);
                languageType = getImage("images/game/english");
                break;
            case 2:
                months = getResources().getStringArray(R.array.months_of_year_french);
                font = "images/months/french/m" + rnd;
                balloon = "images/balloons/months/french/b" + rnd;
                language = "audio/months/french/f" + generateRandom(0, 1);
                languageType = getImage("images/game/french");
                break;
            case 3:
                months = getResources().getStringArray(R.array.months_of_year_german);
                font = "images/months/german/m" + rnd;
                balloon = "images/balloons/months/german/b" + rnd;
                language = "audio/months/german/g0";
                languageType = getImage("images/game/german");
                break;
            case 4:
                months = getResources().getStringArray(R.array.months_of_year_italian);
                font = "images/months/italian/m" + rnd;
                balloon = "images/balloons/months/italian/b" + rnd;
                language = "audio/months/italian/i0";
                languageType = getImage("images/game/italian");
                break;
            case 5:
                months = getResources().getStringArray(R.array.months_of_year_japanese);
                font = "images/months/japanese/m" + rnd;
                balloon = "images/balloons/months/japanese/b" + rnd;
                language = "audio/months/japanese/j0";
                languageType = getImage("images/game/japanese");
                break;
            case 6:
                months = getResources().getStringArray(R.array.months_of_year_russian);
                font = "images/months/russian/m" + rnd;
                balloon = "images/balloons/months/russian/b" + rnd;
                language = "audio/months/russian/r0";
                languageType = getImage("images/game/russian");
                break;
            case 7:
                months = getResources().getStringArray(R.array.months_of_year_spanish);
                font = "images/months/spanish/m" + rnd;
                balloon = "images/balloons/months/spanish/b" + rnd;
                language = "audio/months/spanish/s0";
                languageType = getImage("images/game/spanish");
                break;
        }

        //Create string for used months
        usedMonths = "";

        // Month names are joined with two spaces between them and none after the last.
        for (int i = 0; i < months.length; i++)
        {
            if (i < months.length - 1)
            {
                usedMonths += months[i] + "  ";
            }
            else
            {
                usedMonths += months[i];
            }
        }

        usedArray.clear();
        availableArray.clear();
        arrayGraphic.clear();

        //Load used array with 0
        for (int i = 0; i <= TOTAL_BALLOONS; i++)
        {
            // This fills indices 0 to TOTAL_BALLOONS, so a balloon's value indexes usedArray
            // directly and index 0 stays unused.
            usedArray.add(0);
        }

        //Store available numbers in array
        for (int i = NUMBER_OF_BALLOONS + 1; i <= TOTAL_BALLOONS; i++)
        {
            // With 3 balloons onscreen this holds 4 and 5. It is empty when NUMBER_OF_BALLOONS is
            // 5 or more.
            availableArray.add(i);
        }

        totalErrors = 0;

        ((StartMonthsActivity)StartMonthsActivity.mContext).usedMonths.setText(createUsedString());

        // Values 1 to N go to positions 0 to N-1, so the lowest month starts at index 0.
        for (int num = 1; num <= NUMBER_OF_BALLOONS; num++)
        {
            loadImage(num - 1, num);
        }

        if (showHint == 1)
        {
            hint = getImage(font + "/i1");
        }

        //Create array for display order of balloons
        createDisplayArray();
    }

    private Spannable createUsedString()
    {
        Spannable spannable = new SpannableString(usedMonths);

        //Loop through the game's months and find each one in the usedMonths string.
        //Every match gets a colour span depending on whether the month has been used.
        for (int i = TOTAL_BALLOONS; i >= 1; i--)
        {
            //Case insensitive match of the month name
            Matcher m = Pattern.compile(months[i - 1], Pattern.CASE_INSENSITIVE).matcher(usedMonths);

            //Check to see if the selected month has been used.  If it has, use the text color.
            //If it has not been used then use the hint or background color.  Create spans based on the used or unused color
            int color;

            // The loop runs downwards, so smallestAvailable ends as the lowest unused month. If
            // every month is used, it keeps its previous value. Only months[0] to
            // months[TOTAL_BALLOONS - 1] get coloured.
            if (usedArray.get(i) != 0)
            {
                color = ContextCompat.getColor(StartMonthsActivity.mContext, R.color.start_textColor);
            }
            else
            {
                //Use the hint color if showHint is on, otherwise the background color hides the month
                if (showHint == 1)
                {
                    color = ContextCompat.getColor(StartMonthsActivity.mContext, R.color.settings_background);
                }
                else
                {
                    color = ContextCompat.getColor(StartMonthsActivity.mContext, R.color.start_background);
                }

                //Adjust smallest available month
                smallestAvailable = i;
            }

            while (m.find())
            {
                // The span length comes from the month name, and every case-insensitive match is
                // coloured.
                spannable.setSpan(new ForegroundColorSpan(color), m.start(), m.start() + months[i - 1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    /**
     * The pos argument must equal the list's current size, since the new graphic is appended and
     * then read back at pos. The initial loop and imageTouched both keep to this.
     */
    private void loadImage(int pos, int value)
    {
        arrayGraphic.add(new GraphicObject(getImage(balloon + "/i" + value)));

        GraphicObject mGraphic = arrayGraphic.get(pos);

        mGraphic.setValue(value);

        // The X position leaves 10 px on each side. The Y position leaves 2 px at the top and 250
        // px at the bottom, measured on the display rather than the view. Each range must be
        // positive, or nextInt throws.
        mGraphic.getCoordinates().setX(generateRandom(10, getResources().getDisplayMetrics().widthPixels - mGraphic.getWidth() - 10));
        mGraphic.getCoordinates().setY(generateRandom(2, getResources().getDisplayMetrics().heightPixels - mGraphic.getHeight() - 250));

        // With scale 1.5, X speed is 9 to 22 pixels per frame, since 22.5 is truncated, and the
        // sign is random.
        mGraphic.setXvelocity(generatePosNegRandom(6 * scale, 15 * scale));
        mGraphic.setYvelocity(generatePosNegRandom(10 * scale, 20 * scale));

        //Set sounds and explosions
        mGraphic.setSound(language + "/a" + value);
        mGraphic.setExplosion(getImage(explosion + "/s" + value));
    }

    //All touch events coming from the activity will be processed in this method
    //MotionEvent object contains all the touch info

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // The loop leaves graphic at index 0, so the explosion bitmap used below belongs to the
        // popped balloon.
        if (event.getAction() == MotionEvent.ACTION_DOWN && arrayGraphic.size() > 0)
        {
            int pos = -1;
            int gX;
            int gY;
            GraphicObject graphic = null;
            GraphicObject.Coordinates coords;
            int wX;
            int hY;

            //Determine which balloon was pressed. When several balloons are hit, the lowest index wins.
            //The position of the balloon is its upper left corner, so the full width and height of the balloon are checked.
            for (int i = arrayGraphic.size() - 1; i >= 0; i--)
            {
                graphic = arrayGraphic.get(i);
                coords = graphic.getCoordinates();
                gX = coords.getX();
                wX = graphic.getGraphic().getWidth();
                gY = coords.getY();
                hY = graphic.getGraphic().getHeight();

                if (isBetween(event.getX(), gX, gX + wX) && isBetween(event.getY(), gY, gY + hY))
                {
                    pos = i;
                }
            }

            // Only index 0 counts as a correct pop, because arrayGraphic is kept in ascending
            // month order. Hitting any other balloon counts as an error, and touching empty sky
            // changes nothing.
            if (pos == 0)
            {
                if (balloonPop == 1)
                {
                    // The burst is placed 100 scaled pixels below the touch point.
                    onExplode((int) event.getX(), (int) (event.getY() + 100 * scale), graphic.getExplosion());
                }

                imageTouched(arrayGraphic.get(pos), pos);

                createDisplayArray();
            }
            else
            {
                //A balloon other than the expected one was hit
                if (pos != -1)
                {
                    playSound("audio/game/errors/a" + generateRandom(1, 10));

                    totalErrors += 1;


                }
            }

            // The game ends once the last balloon is popped. Clearing hint stops onDraw from
            // drawing it during the dialog.
            if (arrayGraphic.size() == 0)
            {
                hint = null;
                endOfGameDialog();
            }
        }

        return true;
    }

    private void createDisplayArray()
    {
        //Create array for display order of balloons
        displayArray.clear();
        // Indices are added in descending order, so index 0, the balloon to pop next, is drawn
        // last and sits on top unless the list is shuffled. The list must be rebuilt whenever
        // arrayGraphic changes, because onDraw looks up every index through it.
        for (int i = arrayGraphic.size() - 1; i >= 0; i--)
        {
            displayArray.add(i);
        }

        //Shuffle balloon order to eliminate balloon always being on top
        if (balloonOnTop == 0)
        {
            Collections.shuffle(displayArray);
        }
    }

    //Play sound of image clicked
    private void imageTouched(GraphicObject touchedGraphic, int pos)
    {
        int value = touchedGraphic.getValue();

        //Mark the month as used
        usedArray.set(value, 1);

        ((StartMonthsActivity)StartMonthsActivity.mContext).usedMonths.setText(createUsedString());

        //Play sound
        playSound(touchedGraphic.getSound());

        //Load next balloon
        if (availableArray.size() > 0)
        {
            // The new balloon is added before the popped one is removed. This makes the size
            // NUMBER_OF_BALLOONS at that moment, so loadImage reads back the right graphic and the
            // order by month stays ascending.
            loadImage(NUMBER_OF_BALLOONS, availableArray.get(0));
            availableArray.remove(0);
        }

        //Change hint if showHint is showing
        if (showHint == 1)
        {
            // This relies on createUsedString having just run after usedArray was updated, so
            // smallestAvailable already points past the month popped now.
            hint = getImage(font + "/i" + smallestAvailable);
        }

        //Remove selected image from list
        arrayGraphic.remove(pos);
    }

    //This method redraws the background and moves the balloons
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        //Draw background
        canvas.drawBitmap(bgr, 0, 0, null);

        //Draw image next to balloon so user can see what month it is

        if (showHint == 1 && hint != null)
        {
            canvas.drawBitmap(hint, 10, getHeight() - hint.getHeight() - 10, null);
        }

        //Draw language
        canvas.drawBitmap(languageType, getWidth() - languageType.getWidth() - 10, getHeight() - languageType.getHeight() - 10, null);

        //Draw balloons
        for (int i = 0; i < arrayGraphic.size(); i++)
        {
            // displayArray and arrayGraphic must be the same size here.
            GraphicObject graphic = arrayGraphic.get(displayArray.get(i));

            Bitmap balloon = graphic.getGraphic();

            GraphicObject.Coordinates coords = graphic.getCoordinates();

            int xVelocity = graphic.getXvelocity();
            int yVelocity = graphic.getYvelocity();

            int x = coords.getX() + xVelocity;
            int y = coords.getY() + yVelocity;

            // The position is kept even past the edge, and only the velocity flips, so the balloon
            // returns on the next frame.
            if (x >= getWidth() - graphic.getWidth() || x <= 0) {
                xVelocity *= -1;
            }

            if (y >= getHeight() - graphic.getHeight() || y <= 0) {
                yVelocity *= -1;
            }

            coords.setX(x);
            coords.setY(y);

            graphic.setXvelocity(xVelocity);
            graphic.setYvelocity(yVelocity);

            canvas.drawBitmap(balloon, coords.getX(), coords.getY(), null);
        }

        // Every draw posts the next redraw, so the animation keeps itself going. The default
        // FRAME_RATE of 50 gives a 70 ms delay.
        canvas.save();

        //Schedule the next redraw, the delay depends on the frame rate setting
        handler.postDelayed(redraw, 120 - FRAME_RATE);

        canvas.restore();
    }

    public void onExplode(int xPos, int yPos, Bitmap image)
    {
        playSound("audio/game/pop/a" + generateRandom(1, 24));

        // This uses 100 particles of the balloon's explosion image, each living 800 ms and fading
        // over the last 200 ms.
        ParticleSystem ps = new ParticleSystem((StartMonthsActivity)StartMonthsActivity.mContext, 100, image, 800);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.10f, 0.25f);
        ps.setAcceleration(0.0001f, 90);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.oneExplosion(xPos, yPos, 100);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change rescales the bitmap from the previous size.
        bgr = Bitmap.createScaledBitmap(bgr, w, h, true);
    }

    //Get image
    public Bitmap getImage(String path)
    {
        BitmapDisplayer bitmap = new BitmapDisplayer(StartMonthsActivity.mContext, path);

        return bitmap.getScaledBitmap();
    }

    //Play sound
    private void playSound(String path)
    {
        new AudioPlayer(StartMonthsActivity.mContext, path).playAudio();
    }

    //Creates a positive or negative random number based on numbers passed in to the method.
    //The + and - is great for velocity because it allows the balloons to go in many directions
    private int generatePosNegRandom(float minValue, float maxValue)
    {
        // The magnitude is never below minValue, so a velocity is zero only when minValue
        // truncates to 0.
        int temp = generateRandom(minValue, maxValue);
        if (generateRandom(0, 1) == 1)
        {
            temp *= -1;
        }
        return temp;
    }

    //Generates a random number between min and max, both inclusive.
    //This is great for getting an x and y value
    private int generateRandom(float minValue, float maxValue)
    {
        // The bounds are truncated before use, and both ends can be returned. For example,
        // generateRandom(1, 24) gives 1 to 24.
        int min = (int) minValue;
        int max = (int) maxValue;
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    //Creates check to see if position events of user touch are between the scope of the object being checked.
    private boolean isBetween(float value, double start, double end)
    {
        return value >= start && value <= end;
    }

    //When all balloons have been popped, the error count is shown and the user can play again.
    public void endOfGameDialog()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Play Again");
        alertDialog.setMessage("Number of Errors: " + totalErrors + "\nDo you want to play again?");

        // "Yes" restarts through newGame, which reloads all settings. "No" closes the activity.
        alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                newGame();
            }
        });

        alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                ((StartMonthsActivity)StartMonthsActivity.mContext).finish();
            }
        });

        alertDialog.create().show();
    }

    //Method to retrieve selections
    private Integer LoadPreferencesInteger(String fileName, Integer defaultValue)
    {
        SharedPreferences settings = StartMonthsActivity.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Each setting lives in its own preferences file, named with the same string as its key.
        return settings.getInt(fileName, defaultValue);
    }
 }
