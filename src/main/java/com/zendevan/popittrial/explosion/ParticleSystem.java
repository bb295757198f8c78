package com.zendevan.popittrial.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Random;

/**
 * Bursts copies of one bitmap from a point of the activity's window. Each particle flies off in a
 * random direction with a speed, scale and rotation speed drawn from the set ranges, is pulled by
 * the set acceleration, and fades out over the last part of its time to live. The particles are
 * drawn on a view laid over the window, which is removed once they are gone.
 */
public class ParticleSystem {

    private final Activity mActivity;
    private final int mMaxParticles;
    private final Bitmap mBitmap;
    private final long mTimeToLive;
    private final Random mRandom = new Random();

    private float mMinScale = 1f, mMaxScale = 1f;
    // Pixels per millisecond.
    private float mMinSpeed, mMaxSpeed;
    // Pixels per square millisecond, split along the angle.
    private float mAccelerationX, mAccelerationY;
    // Degrees per second.
    private float mMinRotationSpeed, mMaxRotationSpeed;
    private long mFadeOut;
    private Interpolator mFadeInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
        mActivity = activity;
        mMaxParticles = maxParticles;
        mBitmap = bitmap;
        mTimeToLive = timeToLive;
    }

    public void setScaleRange(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
    }

    public void setSpeedRange(float minSpeed, float maxSpeed) {
        mMinSpeed = minSpeed;
        mMaxSpeed = maxSpeed;
    }

    /**
     * The angle is in degrees, clockwise from the x axis, so 90 pulls downwards.
     */
    public void setAcceleration(float acceleration, int angle) {
        mAccelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        mAccelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
    }

    public void setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mMinRotationSpeed = minRotationSpeed;
        mMaxRotationSpeed = maxRotationSpeed;
    }

    /**
     * The particles fade over the last milliseconds of their time to live.
     */
    public void setFadeOut(long milliseconds, Interpolator interpolator) {
        mFadeOut = milliseconds;
        mFadeInterpolator = interpolator;
    }

    /**
     * Emits up to the maximum number of particles at x, y of the window at once.
     */
    public void oneExplosion(int x, int y, int numParticles) {
        final ArrayList<Particle> particles = new ArrayList<>();
        for (int i = 0; i < Math.min(numParticles, mMaxParticles); i++) {
            particles.add(new Particle(x, y));
        }
        final ViewGroup window = (ViewGroup) mActivity.getWindow().getDecorView();
        final ParticleField field = new ParticleField(mActivity, particles);
        window.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ValueAnimator animator = ValueAnimator.ofFloat(0, mTimeToLive);
        animator.setDuration(mTimeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                field.setTime((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                window.removeView(field);
            }
        });
        animator.start();
    }

    private float random(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }

    private class Particle {
        final float mStartX, mStartY, mSpeedX, mSpeedY, mScale, mRotationSpeed;

        Particle(int x, int y) {
            mStartX = x;
            mStartY = y;
            double direction = mRandom.nextDouble() * 2 * Math.PI;
            float speed = random(mMinSpeed, mMaxSpeed);
            mSpeedX = (float) (speed * Math.cos(direction));
            mSpeedY = (float) (speed * Math.sin(direction));
            mScale = random(mMinScale, mMaxScale);
            mRotationSpeed = random(mMinRotationSpeed, mMaxRotationSpeed);
        }

        void draw(Canvas canvas, float time, Matrix matrix, Paint paint) {
            matrix.reset();
            matrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
            matrix.postRotate(mRotationSpeed * time / 1000);
            matrix.postScale(mScale, mScale);
            matrix.postTranslate(mStartX + mSpeedX * time + mAccelerationX * time * time / 2,
                    mStartY + mSpeedY * time + mAccelerationY * time * time / 2);
            canvas.drawBitmap(mBitmap, matrix, paint);
        }
    }

    private class ParticleField extends View {
        private final ArrayList<Particle> mParticles;
        private final Matrix mMatrix = new Matrix();
        private final Paint mPaint = new Paint();
        private float mTime;

        ParticleField(Context context, ArrayList<Particle> particles) {
            super(context);
            mParticles = particles;
        }

        void setTime(float time) {
            mTime = time;
            // Full opacity until the fade starts, then down to transparent at the time to live.
            float fade = mFadeOut > 0 ? (mTime - (mTimeToLive - mFadeOut)) / mFadeOut : 0;
            mPaint.setAlpha(fade <= 0 ? 255 : (int) (255 * (1 - mFadeInterpolator.getInterpolation(Math.min(fade, 1)))));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : mParticles) {
                particle.draw(canvas, mTime, mMatrix, mPaint);
            }
        }
    }
}
