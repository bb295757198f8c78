/*
 * A letter-popping game view: balloons labelled with the first six letters of the alphabet bounce
 * around a sky background, and the player must tap them in alphabetical order. newGame reads
 * per-game settings from shared preferences, chooses asset folders and seeds the on-screen
 * balloons. onTouchEvent accepts only the balloon at index 0 of arrayGraphic, which by
 * construction holds the lowest remaining letter. imageTouched then marks that letter used,
 * appends the next unseen letter and removes the popped balloon. onDraw moves and bounces every
 * balloon each frame and schedules the next frame through the Handler, and an empty list ends the
 * game with a dialog that either restarts via newGame or closes the hosting activity.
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

public class AnimateLetters extends View {
	
   private String font;
   /**
    * language holds an audio folder path and balloon an image folder path, both chosen in newGame.
    */
   private String language,balloon;
   private int NUMBER_OF_BALLOONS,
               CHARACTER_OFFSET,
               FRAME_RATE,
               showHint,
               balloonOnTop,
               totalErrors;

   /**
    * Balloons now on screen, kept in ascending letter-value order, so index 0 is always the one
    * the player must pop next.
    */
   private ArrayList<GraphicObject> arrayGraphic=new ArrayList<GraphicObject>();
   /**
    * Indexed directly by letter value 1..TOTAL_BALLOONS, with slot 0 unused; 1 marks a popped
    * letter, 0 one still to find.
    */
   private ArrayList<Integer> usedArray=new ArrayList<Integer>();
   /**
    * Letter values not yet on screen, in ascending order; each pop takes the next one from the
    * front.
    */
   private ArrayList<Integer> availableArray=new ArrayList<Integer>();
   /**
    * Draw order for onDraw, a permutation of arrayGraphic indices rebuilt whenever the list
    * changes size.
    */
   private ArrayList<Integer> displayArray=new ArrayList<Integer>();
	
   /**
    * smallestAvailable is set as a side effect of createUsedString to the lowest letter value not
    * yet popped.
    */
   private int TOTAL_BALLOONS=6,smallestAvailable;
   private String usedLetters;
	
   /**
    * Posted after every frame; invalidate triggers the next onDraw, which posts this again,
    * forming the animation loop.
    */
   private Runnable r=new Runnable()
   {
      public void run()
      {
         invalidate();
      }
   };

   private Bitmap bgr = getImage("images/game/sky_bgr");
   private Bitmap hint,languageType;
   private Handler h=new Handler();
   private int balloonPop;
   private float scale=PopItActivity.scale;
	
   public AnimateLetters(Context context)
   {
      super(context);
      
      if (LoadPreferencesInteger("languagetypeletters",1)==1)
         playSound("audio/game/intro");
 
      newGame();
   } 	
	
   private void newGame()
   {
   
      // Each setting lives in its own preferences file; see LoadPreferencesInteger.
      NUMBER_OF_BALLOONS=LoadPreferencesInteger("balloonletters",4);
      FRAME_RATE=LoadPreferencesInteger("framerateletters",50);
      showHint=LoadPreferencesInteger("showhintletters",1);
      balloonOnTop=LoadPreferencesInteger("balloonontopletters",0);
      // The pop explosion defaults to on only from Honeycomb upward; a stored value overrides
      // either default.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
         balloonPop=LoadPreferencesInteger("balloonpopletters",1);
      else
         balloonPop=LoadPreferencesInteger("balloonpopletters",0);
      CHARACTER_OFFSET=LoadPreferencesInteger("offsetletters",1);

      // Select font and set balloon folder based on font type
      switch (CHARACTER_OFFSET)
      {
         case 1:
            // generateRandom(0,1) is inclusive, so one of two asset sets is picked. Any
            // CHARACTER_OFFSET other than 1 or 2 leaves font and balloon unset.
            font="images/letters/upper/u"+generateRandom(0,1);
            balloon="images/balloons/letters/upper/b"+generateRandom(0,1);
            break;
         case 2:
            font="images/letters/lower/l"+generateRandom(0,1);
            balloon="images/balloons/letters/lower/b"+generateRandom(0,1);
            break;
      }

      // Select random sound based on language type
      switch (LoadPreferencesInteger("languagetypeletters",1))
      {
         case 1:
            language="audio/letters/english/e"+generateRandom(0,1);
            languageType = getImage("images/game/english");
            break;
         case 2:
            language="audio/letters/french/f"+generateRandom(0,1);
            languageType = getImage("images/game/french");
            break;
         case 3:
            language="audio/letters/german/g"+generateRandom(0,1);
            languageType = getImage("images/game/german");
            break;
         case 4:
            language="audio/letters/italian/i"+generateRandom(0,1);
            languageType = getImage("images/game/italian");
            break;
         case 5:
            language="audio/letters/spanish/s"+generateRandom(0,1);
            languageType = getImage("images/game/spanish");
            break;
      }
      
      // Creat List of used letters
      usedLetters="";
      for (int i = 1; i <= TOTAL_BALLOONS; i++)
      {
         // Example: offset 1 gives codes 65..70, "A  B  C  D  E  F  "; offset 2 adds 32 and gives
         // lowercase a..f.
         usedLetters+=Character.toString((char) (((CHARACTER_OFFSET - 1) * 32)+64+i)) + "  ";
      }

      usedArray.clear();
      availableArray.clear();
   	arrayGraphic.clear();
   	   	
   	// Reset Used Array and Available Array
   	for(int i=0;i<=TOTAL_BALLOONS;i++)
   	   usedArray.add(0);
   	// With 4 balloons availableArray becomes [5, 6]; values 1..4 go on screen at once below.
   	for(int i=NUMBER_OF_BALLOONS+1;i<=TOTAL_BALLOONS;i++)
   	   availableArray.add(i);

	// Create arrays
   	totalErrors=0;
   	((StartLettersActivity)StartLettersActivity.mContext).usedLetters.setText(createUsedString());
   	// loadImage(i-1, i) places value i at index i-1, which keeps the list sorted by value.
   	for (int i = 1; i<= NUMBER_OF_BALLOONS; i++)
		loadImage(i-1, i);
   	if (showHint==1)
   	hint = getImage(font + "/i1");
   	// Runs after the balloons are loaded, since onDraw reaches arrayGraphic through displayArray.
   	createDisplayArray();
   } 	
   	
   /**
    * Popped letters get the text colour; unpopped ones get a hint colour or the background colour,
    * depending on showHint.
    */
   private Spannable createUsedString()
   {
   	Spannable out=new SpannableString(usedLetters);
   	int textColor;
   	
   	// Descending loop, so the last unpopped value stored in smallestAvailable is the lowest; if
   	// every letter is popped, it keeps its previous value.
   	for(int i=TOTAL_BALLOONS;i>=1;i--)
   	{
   	   // Each letter occurs once in usedLetters, so the matcher finds one position and colours a
   	   // single character.
   	   Matcher m = Pattern.compile(Character.toString((char)(((CHARACTER_OFFSET-1)*32)+64+i)),Pattern.CASE_INSENSITIVE).matcher(usedLetters);
      	if(usedArray.get(i)!=0)
      	   textColor=ContextCompat.getColor(StartLettersActivity.mContext,R.color.start_textColor);
   	   else
   	   {
            if (showHint==1)
            	textColor=ContextCompat.getColor(StartLettersActivity.mContext,R.color.settings_background);
            else
               textColor=ContextCompat.getColor(StartLettersActivity.mContext,R.color.start_background);
			smallestAvailable=i;               
      	}      
         while (m.find()) 
            out.setSpan(new ForegroundColorSpan(textColor) , m.start(), m.start()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   	   
   	}
   	return out;
   }
   
	/**
	 * pos must equal the current list size so that get(pos) returns the object just added.
	 */
	private void loadImage(int pos,int value)
   {
      arrayGraphic.add(new GraphicObject(getImage(balloon + "/i" + value)));
      GraphicObject mGraphic = arrayGraphic.get(pos);
      
      mGraphic.setValue(value);
      // X is drawn from [10, screenWidth - width - 10] and Y from [2, screenHeight - height -
      // 250]; a bound below its minimum makes nextInt throw.
      mGraphic.getCoordinates().setX(generateRandom(10,getResources().getDisplayMetrics().widthPixels - mGraphic.getWidth() - 10));
      mGraphic.getCoordinates().setY(generateRandom(2,getResources().getDisplayMetrics().heightPixels - mGraphic.getHeight() - 250));
      // Speeds are truncated to int: with scale 1.5 the x range is [9, 22] pixels per frame, with
      // a random sign.
      mGraphic.setXvelocity(generatePosNegRandom(6*scale, 15*scale));
      mGraphic.setYvelocity(generatePosNegRandom(10*scale, 20*scale));

      // Sound and explosion assets share the balloon's letter value, with prefixes a and s instead
      // of i.
      mGraphic.setSound(language+"/a"+value);
      mGraphic.setExplosion(getImage(balloon + "/s" + value));
   } 	

   public boolean onTouchEvent(MotionEvent event)
   {
      if (event.getAction() == MotionEvent.ACTION_DOWN && arrayGraphic.size()>0)
      {
         GraphicObject mGraphic = null;
         int pos = -1;

         // Walking from the end down to index 0 leaves pos at the lowest-indexed balloon under the
         // finger, so an overlapped target still wins; mGraphic ends as index 0.
         for(int i=arrayGraphic.size()-1;i>=0;i--)
         {
			// Get Graphic and current Coordinates
            mGraphic=arrayGraphic.get(i);
            GraphicObject.Coordinates coords = mGraphic.getCoordinates();
            int gX = coords.getX();
            int wX = mGraphic.getGraphic().getWidth();
            int gY = coords.getY();
            int hY = mGraphic.getGraphic().getHeight();

            // Check if touched coordinates are inside the graphic
            if (isBetween(event.getX(), gX, gX+wX) && isBetween(event.getY(), gY, gY+hY))
               pos=i;
         }
         
         // If isTouched set the parameters
         if (pos==0)
         {
            if (balloonPop==1)
               onExplode((int)event.getX(),(int)(event.getY()+(100*scale)),mGraphic.getExplosion());
            imageTouched(arrayGraphic.get(pos),pos);
            // Rebuilt because the list size changed; a stale displayArray would index past the end
            // in onDraw.
            createDisplayArray();
         }
         // Error sound
         else if (pos!=-1)
         {
            playSound("audio/game/errors/a"+generateRandom(1,10));
            totalErrors=totalErrors+1;
         }
				
         // Clearing hint keeps a leftover hint from being drawn behind the end dialog.
         if (arrayGraphic.size()==0)
         {
            hint=null;
            endOfGameDialog();
         }
      }
      return true;
   }
	
   private void createDisplayArray()
   {
      displayArray.clear();
      for (int i=arrayGraphic.size()-1;i>=0;i--)
          displayArray.add(i);
      // In unshuffled order index 0 is drawn last, so the next target sits on top.
      if (balloonOnTop==0)
         Collections.shuffle(displayArray);
   }
	
   private void imageTouched(GraphicObject touchedGraphic,int pos)
   {
      int value=touchedGraphic.getValue();
      // Marked before createUsedString runs, so smallestAvailable moves past this letter and the
      // hint advances.
      usedArray.set(value,1);
   	((StartLettersActivity)StartLettersActivity.mContext).usedLetters.setText(createUsedString());
   	playSound(touchedGraphic.getSound());
		
   	if (availableArray.size()>0)
   	{
   	   // The touched balloon is still in the list, so index NUMBER_OF_BALLOONS equals the current
   	   // size; removal must come afterwards for that to hold.
   	   loadImage(NUMBER_OF_BALLOONS,availableArray.get(0));
   	   availableArray.remove(0);
   	}
   	if (showHint==1)
   	hint = getImage(font + "/i" +smallestAvailable);
		
      // Removing index 0 shifts the next-lowest letter into the target slot.
      arrayGraphic.remove(pos);
   } 	

   public void onDraw(Canvas canvas)
   {
      super.onDraw(canvas);

      canvas.drawBitmap(bgr, 0, 0, null);

      if (showHint==1 && hint != null)
         canvas.drawBitmap(hint,10, getHeight()-hint.getHeight()-10, null);

      canvas.drawBitmap(languageType,getWidth()-languageType.getWidth()-10, getHeight()-languageType.getHeight()-10, null);

      for(int t=0;t<arrayGraphic.size();t++)
      {
         GraphicObject graphic = arrayGraphic.get(displayArray.get(t));
         Bitmap bmp=graphic.getGraphic();			
         GraphicObject.Coordinates coords = graphic.getCoordinates();
         int xVelocity = graphic.getXvelocity();
         int yVelocity = graphic.getYvelocity();
         // Position advances first; reaching or passing an edge flips the velocity for the next
         // frame, while the overshooting position is kept for this one.
         int x = coords.getX() + xVelocity;
         int y = coords.getY() + yVelocity;
            	
         //Check if hit edges of screen we change direction
         if ((x >= getWidth() - graphic.getWidth()) || (x <= 0))
            xVelocity = xVelocity * -1;
         if ((y >= getHeight() - graphic.getHeight()) || (y <= 0))
            yVelocity = yVelocity * -1;

         coords.setX(x);
         coords.setY(y);
         graphic.setXvelocity(xVelocity);
         graphic.setYvelocity(yVelocity);

         canvas.drawBitmap(bmp, coords.getX() , coords.getY() , null);
      }

      canvas.save();		
      // Delay is 120 - FRAME_RATE ms; the default 50 gives 70 ms per frame, so a higher setting
      // animates faster.
      h.postDelayed(r, 120-FRAME_RATE);
      canvas.restore();
   }   
    
   /**
    * Plays one of 24 pop sounds, then a one-shot particle burst built from the balloon's explosion
    * bitmap.
    */
   public void onExplode(int x,int y,Bitmap image)
   {
   	playSound("audio/game/pop/a"+generateRandom(1,24));
   	ParticleSystem ps=new ParticleSystem(((StartLettersActivity)StartLettersActivity.mContext), 100,image, 800);
      ps.setScaleRange(0.7f, 1.3f);
      ps.setSpeedRange(0.1f, 0.25f);
      ps.setAcceleration(0.0001f, 90);
      ps.setRotationSpeedRange(90, 180);
      ps.setFadeOut(200, new AccelerateInterpolator());
      ps.oneExplosion(x, y, 100);
   } 	 
	
	public void onSizeChanged (int w, int h, int oldw, int oldh)
   {
      super.onSizeChanged (w, h, oldw, oldh);
      // Stretches the background to the view size so drawing it at 0,0 fills the view.
      bgr = Bitmap.createScaledBitmap(bgr,w,h,true);
   }
	
	//******************************************************************
   //* Methods Path, Sound, Random
   //******************************************************************/

   public Bitmap getImage(String path)  
   {
      return new BitmapDisplayer(StartLettersActivity.mContext, path).getScaledBitmap();
   }

   private void playSound(String path)
   {
      new AudioPlayer(StartLettersActivity.mContext, path).playAudio();
   }

   private int generatePosNegRandom(float minValue, float maxValue)
   {
      int temp=generateRandom(minValue,maxValue);
      if (generateRandom(0,1)==1)
         temp*=-1;
      return temp;
   }
		
   /**
    * Float bounds are truncated toward zero and the result includes both ends; max below min makes
    * nextInt throw.
    */
   private int generateRandom(float numberMin,float numberMax)
   {
      int min = (int) (numberMin);
      int max = (int) (numberMax);
      Random r = new Random();
      return r.nextInt(max - min + 1) + min;
   }	

   /**
    * Inclusive on both edges, so a touch exactly on a balloon's border counts.
    */
   private boolean isBetween(float x,double lower, double upper) 
   {
      return lower <= x && x <= upper;
   }

   public void endOfGameDialog()
   {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
      builder.setTitle("Play Again");
      builder.setMessage("Number of Errors: "+totalErrors+"\nDo you want to play again?");
      // newGame resets all state and reloads settings; the draw loop never stops, so nothing else
      // needs restarting.
      builder.setNegativeButton("Yes", new DialogInterface.OnClickListener()
      {
         public void onClick(DialogInterface dialog, int which)
         {
            newGame();
         }
      });
      builder.setPositiveButton("No", new DialogInterface.OnClickListener()
      {
         public void onClick(DialogInterface dialog, int which)
         {
            ((StartLettersActivity)StartLettersActivity.mContext).finish();
         }
      });

      AlertDialog alert = builder.create();
      alert.show();
   } 		
//******************************************************************
//   Integer LoadPreferences ("rawname",defaultvalue);
//******************************************************************  
   private Integer LoadPreferencesInteger(String key,Integer defaultValue)
   {
      // key is used both as the preferences file name and as the entry key; defaultValue is
      // returned when the entry is absent.
      SharedPreferences settings = StartLettersActivity.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
      return settings.getInt(key,defaultValue);
   }  
}
