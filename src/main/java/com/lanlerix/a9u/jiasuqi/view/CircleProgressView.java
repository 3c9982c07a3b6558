/*
 * Draws a circular progress ring over a darkened, circle-cropped avatar, with a percent label and
 * two triangle ticks that sway toward and away from the ring. startAnimations moves progress from
 * 0 to 90 over five seconds and starts an endlessly reversing tick animator. setFinalProgressTo100
 * sets the finished flag, which makes the first animator's updates do nothing, and then runs its
 * own climb to 100. Every change to progress, offset or avatar calls invalidate, and onDraw
 * rebuilds the whole picture from those fields. loadImage replaces the default resource avatar
 * with a bitmap fetched by Glide.
 */
package com.lanlerix.a9u.jiasuqi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.threelibrary.R;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class CircleProgressView extends View {

    private String imageUrl;
    private int progress = 0;


    private Bitmap avatar;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint tickPaint;
    private Paint avatarPaint;


    /**
     * Horizontal shift in pixels for both ticks, cycling 0 to 30 and back; the left tick moves
     * right by it and the right tick moves left by it.
     */
    private int offset = 0;
    private boolean running = true;
    /**
     * Set once by setFinalProgressTo100; after that the 0-to-90 updates are ignored, so they
     * cannot pull progress back below the final animation.
     */
    private boolean finished = false;
    private ValueAnimator tickAnimator;

    /**
     * Scales the source to a diameter-by-diameter square, ignoring its aspect ratio, then draws it
     * through a circular clip onto a new transparent ARGB bitmap so the corners stay empty.
     */
    private Bitmap makeCircleBitmap(Bitmap bitmap, int diameter) {
        Bitmap output = Bitmap.createScaledBitmap(bitmap, diameter, diameter, false);
        Bitmap target = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Path path = new Path();
        float radius = diameter / 2f;
        path.addCircle(radius, radius, radius, Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawBitmap(output, 0, 0, paint);

        return target;
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#3FB9F8"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(20f);
        progressPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(180f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        tickPaint = new Paint();
        tickPaint.setColor(Color.parseColor("#3A81B2"));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(10f);
        tickPaint.setAntiAlias(true);

        avatarPaint = new Paint();
        avatarPaint.setAntiAlias(true);

        avatar = BitmapFactory.decodeResource(getResources(), R.drawable.weixin);
    }

    public void loadImage(Context context, String url) {
        this.imageUrl = url;

        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The next onDraw crops this bitmap the same way as the default avatar.
                        avatar = resource;
                        CircleProgressView.this.invalidate();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    public void startAnimations() {
        // 模拟进度
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 90);
        progressAnimator.setDuration(5000);
        progressAnimator.addUpdateListener(animation -> {
            if (!finished) {
                setProgress((int) animation.getAnimatedValue());
            }
        });

        // 勾动画
        tickAnimator = ValueAnimator.ofInt(0, 30);
        tickAnimator.setDuration(500);
        // With INFINITE repeats and REVERSE mode, the offset rises from 0 to 30 in 500 ms, falls
        // back to 0, and repeats until it is canceled in onDetachedFromWindow.
        tickAnimator.setRepeatCount(ValueAnimator.INFINITE);
        tickAnimator.setRepeatMode(ValueAnimator.REVERSE);
        tickAnimator.addUpdateListener(animation -> {
            offset = (int) animation.getAnimatedValue();
            invalidate();
        });

        progressAnimator.start();
        tickAnimator.start();
    }

     @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int cx = width / 2;
        int cy = height / 2;
        // Leaves 100 px on each side for the ticks; for a 1080 x 1920 view, cx is 540, cy is 960
        // and radius is 440, so the avatar below gets a diameter of (440 - 30) * 2 = 820.
        int radius = Math.min(cx, cy) - 100;

        // 绘制头像
        if (avatar != null) {
            Bitmap circleAvatar = makeCircleBitmap(avatar, (radius - 30) * 2);
            canvas.drawBitmap(circleAvatar, cx - (radius - 30), cy - (radius - 30), avatarPaint);

            // A black disc at alpha 150/255 over the same circle darkens the avatar beneath the
            // white text and the ring.
            Paint overlay = new Paint();
            overlay.setColor(Color.argb(150, 0, 0, 0));
            overlay.setStyle(Paint.Style.FILL);
            canvas.drawOval(new RectF(cx - (radius - 30), cy - (radius - 30),
                    cx + (radius - 30), cy + (radius - 30)), overlay);
        }

        // 绘制圆环进度
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // At progress 45 the sweep is 162 degrees; a start angle of -90 places the arc's start at
        // the top, and it grows clockwise.
        float sweep = 360 * (progress / 100f);
        canvas.drawArc(oval, -90, sweep, false, progressPaint);

        // 进度文字
        canvas.drawText(progress + "%", cx, cy + 20, textPaint);

        // 左右移动勾
        int x = offset;
        Path leftTick = new Path();
        // Each tick is a closed triangle with its tip facing outward; Math.max clamps at 0 before
        // the offset is added, so in the 1080 example the tip at 540 - 440 - 120 = -20 is drawn at
        // 0 + x.
        leftTick.moveTo(Math.max(0, cx - radius - 80) + x, cy - 30);
        leftTick.lineTo(Math.max(0, cx - radius - 120) + x, cy);
        leftTick.lineTo(Math.max(0, cx - radius - 80) + x, cy + 30);
        leftTick.close();
        canvas.drawPath(leftTick, tickPaint);

        Path rightTick = new Path();
        // Mirrors the left tick; Math.min caps points at the canvas width, so the tip at 540 + 440
        // + 120 - x = 1100 - x stays at 1080 until x passes 20.
        rightTick.moveTo(Math.min(canvas.getWidth(), cx + radius + 80 - x), cy - 30);
        rightTick.lineTo(Math.min(canvas.getWidth(), cx + radius + 120 - x), cy);
        rightTick.lineTo(Math.min(canvas.getWidth(), cx + radius + 80 - x), cy + 30);
        rightTick.close();
        canvas.drawPath(rightTick, tickPaint);
    }



    public void setFinalProgressTo100(int duration) {
        // Only the first call animates; any later call returns at once.
        if (finished) return;
        finished = true;

        // Starts from whatever value the first animator reached, so the climb to 100 continues
        // from there without a jump.
        ValueAnimator finalAnimator = ValueAnimator.ofInt(progress, 100);
        finalAnimator.setDuration(duration);
        finalAnimator.addUpdateListener(animation -> {
            setProgress((int) animation.getAnimatedValue());
        });
        finalAnimator.start();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** The ticks stop with the screen. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // tickAnimator is null if startAnimations was never called.
        if (tickAnimator != null) {
            tickAnimator.cancel();
        }
    }
}
