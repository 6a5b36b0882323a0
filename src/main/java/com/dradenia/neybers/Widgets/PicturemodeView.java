/*
 * Draws a white viewfinder with a stroked border rectangle, a centered icon, four L-shaped corner
 * marks inset from the border, and an optional translucent white fill that flash() fades in
 * briefly. Sizes and paints are loaded once in init from dimension resources, while the rectangle
 * is supplied from outside through setBorderRect and later reshaped by updateBorderRect. onDraw
 * and updateBorderRect both dereference borderRect, so setBorderRect must run before the first
 * draw or update. Every redraw this class requests goes through the overridden invalidate, which
 * also redraws the parent.
 */
package com.dradenia.neybers.Widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dradenia.neybers.R;

public class PicturemodeView extends View {

    RectF borderRect;
    Paint borderPaint;
    float borderStrokeWidth;
    Drawable center;
    float centerHalfWidth;
    Paint cornerPaint;
    Paint flashPaint;
    float cornerStrokeWidth;
    float cornerPadding;
    /**
     * Length of each arm of a corner mark, before the half-stroke extensions added in onDraw.
     */
    float cornerLenght;
    /**
     * Set only while a flash animation runs, and onDraw fills borderRect with flashPaint while it
     * is set.
     */
    boolean drawFlash = false;

    public PicturemodeView(Context context) {
        super(context);
        init(context);
    }

    public PicturemodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PicturemodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor, so all paints and dimensions are ready before any draw.
     */
    private void init(Context context) {
        Resources res = context.getResources();
        borderStrokeWidth = res.getDimension(R.dimen.picture_view_border_stroke_width);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderStrokeWidth);
        borderPaint.setColor(Color.WHITE);
        cornerStrokeWidth = res.getDimension(R.dimen.picture_view_corner_stroke_width);
        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(cornerStrokeWidth);
        cornerPaint.setColor(Color.WHITE);
        // Alpha 230 of 255 leaves the corner marks slightly translucent.
        cornerPaint.setAlpha(230);
        flashPaint = new Paint();
        // FILL_AND_STROKE makes the flash cover the whole interior of the rectangle, not just its
        // outline.
        flashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        flashPaint.setStrokeWidth(cornerStrokeWidth);
        flashPaint.setColor(Color.WHITE);
        cornerPadding = res.getDimension(R.dimen.picture_view_corner_border_padding);
        cornerLenght = res.getDimension(R.dimen.picture_view_corner_stroke_length);
        centerHalfWidth = res.getDimension(R.dimen.picture_view_center_half_width);
        center = ContextCompat.getDrawable(getContext(), R.drawable.ic_viewfinder_center);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(borderRect, borderPaint);
        // setBounds takes ints, so the icon's square of side 2 * centerHalfWidth is rounded around
        // the border's center; with center (100, 200) and half width 12 the bounds are 88, 188,
        // 112, 212.
        center.setBounds(Math.round(borderRect.centerX() - centerHalfWidth),
                Math.round(borderRect.centerY() - centerHalfWidth),
                Math.round(borderRect.centerX() + centerHalfWidth),
                Math.round(borderRect.centerY() + centerHalfWidth));
        center.draw(canvas);
        //top left corner
        canvas.drawLine(borderRect.left + cornerPadding - cornerStrokeWidth/2,
                borderRect.top + cornerPadding,
                borderRect.left + cornerPadding + cornerLenght + cornerStrokeWidth/2,
                borderRect.top + cornerPadding, cornerPaint);
        // Corner arms reach past the corner point by half the stroke width so the horizontal and
        // vertical strokes overlap into a square corner; with padding 10, stroke 4, length 20 and
        // left 0, the top-left horizontal arm spans x 8 to 32 at y 10.
        canvas.drawLine(borderRect.left + cornerPadding,
                borderRect.top + cornerPadding - cornerStrokeWidth/2,
                borderRect.left + cornerPadding,
                borderRect.top + cornerPadding + cornerLenght + cornerStrokeWidth/2, cornerPaint);
        //top right corner
        canvas.drawLine(borderRect.right - cornerPadding - cornerLenght - cornerStrokeWidth/2,
                borderRect.top + cornerPadding,
                borderRect.right - cornerPadding + cornerStrokeWidth/2,
                borderRect.top + cornerPadding, cornerPaint);
        canvas.drawLine(borderRect.right - cornerPadding,
                borderRect.top + cornerPadding - cornerStrokeWidth/2,
                borderRect.right - cornerPadding,
                borderRect.top + cornerPadding + cornerLenght + cornerStrokeWidth/2, cornerPaint);
        //bottom left corner
        canvas.drawLine(borderRect.left + cornerPadding - cornerStrokeWidth/2,
                borderRect.bottom - cornerPadding,
                borderRect.left + cornerPadding + cornerLenght + cornerStrokeWidth/2,
                borderRect.bottom - cornerPadding, cornerPaint);
        canvas.drawLine(borderRect.left + cornerPadding,
                borderRect.bottom - cornerPadding - cornerStrokeWidth/2,
                borderRect.left + cornerPadding,
                borderRect.bottom - cornerPadding - cornerLenght - cornerStrokeWidth/2, cornerPaint);
        //bottom right corner
        canvas.drawLine(borderRect.right - cornerPadding - cornerLenght - cornerStrokeWidth/2,
                borderRect.bottom - cornerPadding,
                borderRect.right - cornerPadding + cornerStrokeWidth/2,
                borderRect.bottom - cornerPadding, cornerPaint);
        // The flash fill that follows is drawn after every other element, so while drawFlash is
        // set it tints the border, icon and corner marks as well.
        canvas.drawLine(borderRect.right - cornerPadding,
                borderRect.bottom - cornerPadding - cornerStrokeWidth/2,
                borderRect.right - cornerPadding,
                borderRect.bottom - cornerPadding - cornerLenght - cornerStrokeWidth/2, cornerPaint);
        //flash
        if (drawFlash)
            canvas.drawRect(borderRect, flashPaint);
    }

    /**
     * Also requests a redraw of the parent whenever one is attached, so each setter and every
     * animation frame redraws both views.
     */
    @Override
    public void invalidate()
    {
        super.invalidate();
        if (getParent() != null)
            ((View) getParent()).invalidate();
    }

    public RectF getBorderRect() {
        return borderRect;
    }

    /**
     * Keeps the caller's RectF object itself, so later updateBorderRect calls change that same
     * object.
     */
    public void setBorderRect(RectF _borderRect) {
        borderRect = _borderRect;
        invalidate();
    }

    public void updateBorderRect(float left, float top, float right, float bottom){
        // Right and bottom are pulled in by half the border stroke so the stroke, centered on the
        // edge, ends at the given bound; with stroke 4 and right 300 the edge sits at 298, while
        // left and top stay as given.
        borderRect.set(left, top, right - borderStrokeWidth/2, bottom - borderStrokeWidth/2);
        invalidate();
    }

    /**
     * Each call starts a new 200 ms animator that raises the flash alpha from 0 toward 150 of 255,
     * then hides the fill on the final frame.
     */
    public void flash() {
        ValueAnimator valueAnimator = new ValueAnimator();
        drawFlash = true;
        valueAnimator.setFloatValues(0.0f, 1.0f);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() < 1.0) {
                    // The alpha follows the animated fraction, so a fraction of 0.5 gives alpha
                    // 75.
                    flashPaint.setAlpha(Math.round(animation.getAnimatedFraction() * 150f));
                    PicturemodeView.this.invalidate();
                } else {
                    // The final frame reports a fraction of 1, so the fill is switched off and one
                    // more redraw removes it.
                    drawFlash = false;
                    PicturemodeView.this.invalidate();
                }
            }
        });
        valueAnimator.start();
    }
}
