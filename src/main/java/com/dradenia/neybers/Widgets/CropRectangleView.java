/*
 * Draws a rotatable crop frame and turns drags on its handles into listener callbacks. The caller
 * supplies two rectangles, an angle and an optional pivot. onDraw rotates the canvas around the
 * pivot, outlines both rectangles and puts eight handles on focusedRect: four corners and four
 * edge midpoints. onTouchEvent rotates each touch back by the same angle, getPressedState picks
 * the handle under an ACTION_DOWN, and later moves report their offset from that press to a
 * CropRectangleListener; the view itself never changes the rectangles. The rectangles and the
 * listener must be set before the first draw or touch.
 */
package com.dradenia.neybers.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dradenia.neybers.Listeners.CropRectangleListener;
import com.dradenia.neybers.R;

public class CropRectangleView extends View {

    private Paint focusedRectPaint;
    private Paint cropRectPaint;
    private RectF focusedRect;
    private RectF cropRect;
    private Paint activeIndicatorPaint;
    private CropRectangleListener cropRectangleListener;
    /**
     * Handle being dragged, as one of the STATE_ constants, and STATE_NONE between gestures.
     * onTouchEvent sets and clears it, and onDraw circles the matching handle.
     */
    private int state;
    /**
     * Touch position at ACTION_DOWN in the unrotated frame. Each move reports its offset from this
     * point, so the offsets add up over the whole drag rather than counting per event.
     */
    private float startX;
    private float startY;
    /**
     * Extra hit margin around each handle, recomputed by getPressedState on every press.
     */
    int pointPadding;
    private int angle;
    /**
     * A zero pivot coordinate means unset, and getPivotOwnX and getPivotOwnY then use the centre
     * of focusedRect on that axis.
     */
    float pivotX;
    float pivotY;
    private GradientDrawable button;
    /**
     * Half the side of each handle square, in view units. onDraw recalculates it for the current
     * scale and getPressedState reads the last value, so hit areas follow the most recent draw.
     */
    private int cornerSize;

    private final String TAG = "CREATE_MODE";

    public static final int STATE_NONE = 0;
    public static final int STATE_CROP_TOP_LEFT = 2;
    public static final int STATE_CROP_TOP_RIGHT = 3;
    public static final int STATE_CROP_BOTTOM_LEFT = 4;
    public static final int STATE_CROP_BOTTOM_RIGHT = 5;
    public static final int STATE_CROP_MIDDLE_TOP = 6;
    public static final int STATE_CROP_MIDDLE_BOTTOM = 7;
    public static final int STATE_CROP_MIDDLE_LEFT = 8;
    public static final int STATE_CROP_MIDDLE_RIGHT = 9;

    float padding;
    private float strokeSize;
    private float activeIndicatorRadius;

    public CropRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropRectangleView(Context context) {
        super(context);
        init(context);
    }

    public CropRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reads dimensions and colours once. onDraw later overwrites the stroke widths set here with
     * scale-adjusted values. The corner drawable is cast to GradientDrawable so that onDraw can
     * change its corner radius.
     */
    private void init(Context context){
        focusedRectPaint = new Paint();
        cropRectPaint = new Paint();
        padding = getResources().getDimensionPixelOffset(R.dimen.focused_rect_padding);
        strokeSize = getResources().getDimension(R.dimen.focused_rect_stroke);
        focusedRectPaint.setColor(ContextCompat.getColor(getContext(), R.color.FocusedRectColor));
        focusedRectPaint.setStrokeWidth(strokeSize);
        focusedRectPaint.setStyle(Paint.Style.STROKE);
        cropRectPaint.setColor(ContextCompat.getColor(getContext(), R.color.FocusedRectColor));
        cropRectPaint.setStrokeWidth(getResources().getDimension(R.dimen.crop_rect_stroke));
        cropRectPaint.setStyle(Paint.Style.STROKE);

        activeIndicatorPaint = new Paint();
        activeIndicatorPaint.setColor(ContextCompat.getColor(getContext(), R.color.FocusedRectColor));
        activeIndicatorPaint.setStrokeWidth(getResources().getDimension(R.dimen.active_indicator_circle_stroke));
        activeIndicatorPaint.setStyle(Paint.Style.STROKE);
        activeIndicatorPaint.setAntiAlias(true);
        activeIndicatorRadius = getResources().getDimension(R.dimen.active_indicator_circle_radius);
        button = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.focused_corner);

        cornerSize = Math.round(getResources().getDimension(R.dimen.focused_rect_stroke));
        Log.i(TAG, "cornerSize: "+cornerSize);
    }

    /**
     * Keeps the caller's rectangle objects themselves, so changes the caller makes to them show on
     * the next draw without calling this again.
     */
    public void setFocusedRect(RectF cropRect, RectF focusedRect){
        this.cropRect = cropRect;
        this.focusedRect = focusedRect;
    }

    public void updatePivot(float pivotX, float pivotY){
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public float getPivotOwnX(){
        // Example: with pivotX 0, focusedRect left 100 and width 200, the pivot is x 200. Because
        // 0 marks an unset pivot, a pivot exactly at x 0 cannot be chosen.
        return pivotX == 0F ? focusedRect.left+(focusedRect.width()/2) : pivotX;
    }

    public float getPivotOwnY(){
        return pivotY == 0F ? focusedRect.top+(focusedRect.height()/2) : pivotY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Dividing by getScaleX keeps strokes and handles the same size on screen when the view is
        // scaled: a 6 px dimension at scale 2 becomes 3 in view units and is drawn 6 px wide.
        cornerSize = Math.round(getResources().getDimension(R.dimen.focused_rect_stroke)/getScaleX());
        focusedRectPaint.setStrokeWidth(cornerSize);
        button.setCornerRadius(Math.round(getResources().getDimension(R.dimen.crop_rect_stroke)/getScaleX()));
        cropRectPaint.setStrokeWidth(Math.round(getResources().getDimension(R.dimen.crop_rect_stroke)/getScaleX()));
        // onTouchEvent rotates touches around this same angle and pivot, which keeps the drawn
        // handles where the hit test looks for them. The restore at the end undoes the rotation.
        canvas.save();
        canvas.rotate(getAngle(), getPivotOwnX(), getPivotOwnY());
        canvas.drawRect(cropRect, cropRectPaint);
        canvas.drawRect(focusedRect, focusedRectPaint);

        // Each handle is a square of side 2 × cornerSize centred on its point. With left 100, top
        // 50 and cornerSize 3, this first square spans 97..103 across and 47..53 down.
        button.setBounds(Math.round(focusedRect.left - cornerSize), Math.round(focusedRect.top - cornerSize),
                Math.round(focusedRect.left + cornerSize), Math.round(focusedRect.top + cornerSize));
        button.draw(canvas);

        button.setBounds(Math.round(focusedRect.right - cornerSize), Math.round(focusedRect.top - cornerSize),
                Math.round(focusedRect.right + cornerSize), Math.round(focusedRect.top + cornerSize));
        button.draw(canvas);

        button.setBounds(Math.round(focusedRect.left -cornerSize), Math.round(focusedRect.bottom - cornerSize),
                Math.round(focusedRect.left + cornerSize), Math.round(focusedRect.bottom + cornerSize));
        button.draw(canvas);

        button.setBounds(Math.round(focusedRect.right - cornerSize), Math.round(focusedRect.bottom - cornerSize),
                Math.round(focusedRect.right + cornerSize), Math.round(focusedRect.bottom + cornerSize));
        button.draw(canvas);

        button.setBounds(Math.round(focusedRect.left + (focusedRect.width()/2) - cornerSize), Math.round(focusedRect.top - cornerSize),
                Math.round(focusedRect.left + (focusedRect.width()/2) + cornerSize), Math.round(focusedRect.top + cornerSize));
        button.draw(canvas);

        button.setBounds(Math.round(focusedRect.left + (focusedRect.width()/2) - cornerSize), Math.round(focusedRect.bottom - cornerSize),
                Math.round(focusedRect.left + (focusedRect.width()/2) + cornerSize), Math.round(focusedRect.bottom + cornerSize));
        button.draw(canvas);

        button.setBounds(Math.round(focusedRect.left - cornerSize), Math.round(focusedRect.top + (focusedRect.height()/2) - cornerSize),
                Math.round(focusedRect.left + cornerSize), Math.round(focusedRect.top + (focusedRect.height()/2) + cornerSize));
        button.draw(canvas);

        button.setBounds(Math.round(focusedRect.right - cornerSize), Math.round(focusedRect.top + (focusedRect.height()/2) - cornerSize),
                Math.round(focusedRect.right + cornerSize), Math.round(focusedRect.top + (focusedRect.height()/2) + cornerSize));
        button.draw(canvas);

        // Circles only the handle being dragged, in the same rotated frame as the handles.
        if ((state != STATE_NONE)) {
            // Draw active indicator
            if (state == STATE_CROP_TOP_LEFT) {
                canvas.drawCircle(focusedRect.left, focusedRect.top, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_CROP_TOP_RIGHT) {
                canvas.drawCircle(focusedRect.right, focusedRect.top, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_CROP_BOTTOM_LEFT) {
                canvas.drawCircle(focusedRect.left, focusedRect.bottom, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_CROP_BOTTOM_RIGHT) {
                canvas.drawCircle(focusedRect.right, focusedRect.bottom, activeIndicatorRadius, activeIndicatorPaint);
            }else if (state == STATE_CROP_MIDDLE_TOP) {
                canvas.drawCircle(focusedRect.left + (focusedRect.width()/2), focusedRect.top, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_CROP_MIDDLE_BOTTOM) {
                canvas.drawCircle(focusedRect.left + (focusedRect.width()/2), focusedRect.bottom, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_CROP_MIDDLE_LEFT) {
                canvas.drawCircle(focusedRect.left, focusedRect.top + (focusedRect.height()/2), activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_CROP_MIDDLE_RIGHT) {
                canvas.drawCircle(focusedRect.right, focusedRect.top + (focusedRect.height()/2), activeIndicatorRadius, activeIndicatorPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        // A drag already in progress keeps consuming events even where the switch below does not
        // set this.
        boolean consume = false;
        if(state != STATE_NONE){
            consume = true;
        }
        float[] cords = {motionEvent.getX(), motionEvent.getY()};
        Matrix mat = new Matrix();
        mat.invert(mat);
        // Rotating the touch by the negative angle around the drawing pivot undoes the canvas
        // rotation, so the point can be compared directly with the unrotated focusedRect. At angle
        // 90, for example, a touch on the drawn top-left handle maps back to focusedRect's left
        // and top.
        mat.postRotate(-getAngle(), getPivotOwnX(), getPivotOwnY());
        mat.mapPoints(cords);
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                state = getPressedState(cords);
                startX = cords[0];
                startY = cords[1];
                Log.i(TAG+19, "Set StartX! startX: "+startX+" cords[0]: "+cords[0]);
                // The listener hears about every press, even one that misses all the handles.
                cropRectangleListener.startUsingCRW();
                if(state != STATE_NONE){
                    consume = true;
                } else {
                    consume = false;
                }
                invalidate();
                break;
            // A cancel (a parent took the gesture) ends the drag as a release does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(state != STATE_NONE) {
                    // endUsingCRW gets the released handle before state is reset, and is called
                    // only when a handle was active.
                    cropRectangleListener.endUsingCRW(state);
                    state = STATE_NONE;
                    startX = 0;
                    startY = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if(state != STATE_NONE) {
                    Log.i(TAG, "Move in state: "+state);
                    float diffX, diffY;
                    Log.i(TAG+19, "startX: "+startX+" cords[0]: "+cords[0]);
                    // Offsets are measured from the press, not from the previous move: pressing at
                    // x 100 and moving to 130 then 150 reports 30 and then 50.
                    diffX = cords[0] - startX;
                    diffY = cords[1] - startY;
                    if (state == STATE_CROP_TOP_LEFT) {
                        cropRectangleListener.cropTopLeft(diffX, diffY);
                    } else if (state == STATE_CROP_TOP_RIGHT) {
                        cropRectangleListener.cropTopRight(diffX, diffY);
                    } else if (state == STATE_CROP_BOTTOM_LEFT) {
                        cropRectangleListener.cropBottomLeft(diffX, diffY);
                    } else if (state == STATE_CROP_BOTTOM_RIGHT) {
                        cropRectangleListener.cropBottomRight(diffX, diffY);
                    } else if (state == STATE_CROP_MIDDLE_TOP) {
                        // Edge midpoints move along one axis only, so they pass just the vertical
                        // or the horizontal offset.
                        cropRectangleListener.cropMiddleTop(diffY);
                    } else if (state == STATE_CROP_MIDDLE_BOTTOM) {
                        cropRectangleListener.cropMiddleBottom(diffY);
                    } else if (state == STATE_CROP_MIDDLE_LEFT) {
                        cropRectangleListener.cropMiddleLeft(diffX);
                    } else if (state == STATE_CROP_MIDDLE_RIGHT) {
                        cropRectangleListener.cropMiddleRight(diffX);
                    }
                }
                break;
        }
        return consume;
    }

    /**
     * Returns the first handle whose hit square holds the point, or STATE_NONE. Each square is
     * centred on its handle with a half-side of cornerSize + pointPadding, and the bounds are
     * strict. Corners are checked first, then the middle left, right, top and bottom, so where
     * zones overlap on a small rectangle a corner wins.
     */
    private int getPressedState(float[] cords) {
        int state = STATE_NONE;

        // Below unit scale the margin grows so that it stays about 50 px on screen: at scale 0.5
        // it is 100 in view units. At scale 1 or more it stays 50, so it gets larger on screen as
        // the view is enlarged.
        if(getScaleX() < 1){
            pointPadding = Math.round(50 / getScaleX());
        }else{
            pointPadding = 50;
        }

        if (focusedRect.left - cornerSize - pointPadding < cords[0] && focusedRect.top - cornerSize - pointPadding < cords[1] &&
                focusedRect.left + cornerSize + pointPadding > cords[0] && focusedRect.top + cornerSize + pointPadding > cords[1]) {
            state = STATE_CROP_TOP_LEFT;
        } else if (focusedRect.right - cornerSize - pointPadding < cords[0] && focusedRect.top - cornerSize - pointPadding < cords[1] &&
                focusedRect.right + cornerSize + pointPadding > cords[0] && focusedRect.top + cornerSize + pointPadding > cords[1]) {
            state = STATE_CROP_TOP_RIGHT;
        } else if (focusedRect.left - cornerSize - pointPadding < cords[0] && focusedRect.bottom - cornerSize - pointPadding < cords[1] &&
                focusedRect.left + cornerSize + pointPadding > cords[0] && focusedRect.bottom + cornerSize + pointPadding > cords[1]) {
            state = STATE_CROP_BOTTOM_LEFT;
        } else if (focusedRect.right - cornerSize - pointPadding < cords[0] && focusedRect.bottom - cornerSize - pointPadding < cords[1] &&
                focusedRect.right + cornerSize + pointPadding > cords[0] && focusedRect.bottom + cornerSize + pointPadding > cords[1]) {
            state = STATE_CROP_BOTTOM_RIGHT;
        } else if (focusedRect.left - cornerSize - pointPadding < cords[0] && focusedRect.top + focusedRect.height()/2 - cornerSize - pointPadding < cords[1] &&
                focusedRect.left + cornerSize + pointPadding > cords[0] && focusedRect.top + focusedRect.height()/2 + cornerSize + pointPadding > cords[1]) {
            state = STATE_CROP_MIDDLE_LEFT;
        } else if (focusedRect.right - cornerSize - pointPadding < cords[0] && focusedRect.top + focusedRect.height()/2 - cornerSize - pointPadding < cords[1] &&
                focusedRect.right + cornerSize + pointPadding > cords[0] && focusedRect.top + focusedRect.height()/2 + cornerSize + pointPadding > cords[1]) {
            state = STATE_CROP_MIDDLE_RIGHT;
        } else if (focusedRect.left + focusedRect.width()/2 - cornerSize - pointPadding < cords[0] && focusedRect.top - cornerSize - pointPadding < cords[1] &&
                focusedRect.left + focusedRect.width()/2 + cornerSize + pointPadding > cords[0] && focusedRect.top + cornerSize + pointPadding > cords[1]) {
            state = STATE_CROP_MIDDLE_TOP;
        } else if (focusedRect.left + focusedRect.width()/2 - cornerSize - pointPadding < cords[0] && focusedRect.bottom - cornerSize - pointPadding < cords[1] &&
                focusedRect.left + focusedRect.width()/2 + cornerSize + pointPadding > cords[0] && focusedRect.bottom + cornerSize + pointPadding > cords[1]) {
            state = STATE_CROP_MIDDLE_BOTTOM;
        }
        return state;
    }

    /**
     * Rotation in degrees, used both to rotate the canvas and to map touches back.
     */
    public int getAngle() {
        return angle;
    }

    /**
     * Does not invalidate; the new angle takes effect at the next draw and the next touch.
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * Must be set before the first touch, since ACTION_DOWN calls the listener on every press.
     */
    public void setCropRectangleListener(CropRectangleListener cropRectangleListener){
        this.cropRectangleListener = cropRectangleListener;
    }
}
