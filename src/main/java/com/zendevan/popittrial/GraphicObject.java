/*
 * Holds one drawable game object: its bitmap and an optional explosion bitmap, a sound name, an
 * integer value, x and y velocities, and a position. Width and height are read from the bitmap on
 * each call, so the constructor's bitmap must not be null. All other fields start at null or zero
 * until their setters run.
 */
package com.zendevan.popittrial;

import android.graphics.Bitmap;

class GraphicObject {
    private Bitmap mBitmap, mExplode;
    private String  mSound;
    private int value;
    private int xVelocity, yVelocity;
    private Coordinates mCoordinates;

    public GraphicObject(Bitmap b) {
        mBitmap = b;
        mCoordinates = new Coordinates();
    }

    public Bitmap getGraphic() {
        return mBitmap;
    }

    public float getWidth() {
        return mBitmap.getWidth();
    }

    public float getHeight() {
        return mBitmap.getHeight();
    }

    public String getSound() {
        return mSound;
    }

    public void setSound(String s) {
        mSound = s;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int val) {
        value = val;
    }

    public int getXvelocity() {
        return xVelocity;
    }

    public void setXvelocity(int vel) {
        xVelocity = vel;
    }

    public int getYvelocity() {
        return yVelocity;
    }
    public void setYvelocity(int vel) {
        yVelocity = vel;
    }

    public Bitmap getExplosion() {
        return mExplode;
    }

    public void setExplosion(Bitmap b) {
        mExplode = b;
    }

    /**
     * Returns the one Coordinates instance made in the constructor, so callers move the object by
     * calling setX and setY on it.
     */
    public Coordinates getCoordinates() {
        return mCoordinates;
    }

    public class Coordinates {
        private int mX = 0;
        private int mY = 0;

        public int getX(){
            return mX;
        }

        public void setX(int x) {
            mX = x;
        }

        public int getY(){
            return mY;
        }

        public void setY(int y) {
            mY = y;
        }
    }
}
