/*
 * Draws an editable rectangle outline, optionally rotated by angle, with square handles at its
 * corners and edge midpoints and a rotation knob on a short line above the top edge. Touches are
 * rotated back into the rectangle's unrotated frame. A press hit-tests the handles to choose a
 * state, moves forward coordinates or deltas for that state to the FocusedRectangleListener, and a
 * release or cancel reports the end and resets the state. Touch handling here never changes
 * focusedRect or angle; new values come in through setFocusedRect and setAngle. Both
 * setFocusedRect and setFocusedRectangleListener must be called before the first draw or touch,
 * since both objects are dereferenced without null checks.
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

import com.dradenia.neybers.Listeners.FocusedRectangleListener;
import com.dradenia.neybers.R;

/**
 * Widget, który rysuje prostokąt, pozwala manipulować nim oraz skalować go
 */
public class FocusedRectangleView extends View {

    /**
     * Values of state. STATE_NONE means no handle is held. NONE and the four corner states rotate
     * about the rectangle's live centre, while rotation and the mid-edge states rotate about the
     * pivot captured at press time.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ROTATION = 1;
    public static final int STATE_SCALE_TOP_LEFT = 2;
    public static final int STATE_SCALE_TOP_RIGHT = 3;
    public static final int STATE_SCALE_BOTTOM_LEFT = 4;
    public static final int STATE_SCALE_BOTTOM_RIGHT = 5;
    public static final int STATE_SCALE_MIDDLE_TOP = 6;
    public static final int STATE_SCALE_MIDDLE_BOTTOM = 7;
    public static final int STATE_SCALE_MIDDLE_LEFT = 8;
    public static final int STATE_SCALE_MIDDLE_RIGHT = 9;
    private final String TAG = "CREATE_MODE";
    private Paint focusedRectPaint;
    private Paint focusedNoRectPaint;
    private RectF focusedRect;
    private int angle;
    private GradientDrawable button;
    private int cornerSize;
    private int rotateLineHeight;
    private float strokeSize;
    private boolean lockRotation = false;
    private boolean lockedUniScaling = false;
    private boolean lockedMovementX = false;
    private boolean lockedMovementY = false;
    private boolean lockedScalingX = false;
    private boolean lockedScalingY = false;
    private int state;
    private float startX = 0;
    private float startY = 0;
    private float imageCenterX = 0;
    private float imageCenterY = 0;
    private FocusedRectangleListener focusedRectangleListener;
    /**
     * Offset applied to corner-drag coordinates before they reach the listener; it is only ever
     * set to 0 here, so corner coordinates pass through unchanged.
     */
    float padding;
    /**
     * Pivot for rotation while a rotation or mid-edge drag is active; it is set from the rectangle
     * centre by setFocusedRect and again on every press.
     */
    float pivotX;
    float pivotY;
    private Paint activeIndicatorPaint;
    private float activeIndicatorRadius;
    int pointPadding;

    public FocusedRectangleView(Context context) {
        super(context);
        init(context);
    }

    public FocusedRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FocusedRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {


        focusedRectPaint = new Paint();
        focusedNoRectPaint = new Paint();

        // Lets onDraw run for this view even though it has no background to draw.
        setWillNotDraw(false);

        padding = 0;

        strokeSize = getResources().getDimension(R.dimen.focused_rect_stroke);
        focusedRectPaint.setColor(ContextCompat.getColor(getContext(), R.color.FocusedRectColor));
        focusedRectPaint.setStrokeWidth(strokeSize);
        focusedRectPaint.setStyle(Paint.Style.STROKE);

        focusedNoRectPaint.setColor(ContextCompat.getColor(getContext(), R.color.FocusedNoRectColor));
        focusedNoRectPaint.setStyle(Paint.Style.FILL);

        activeIndicatorPaint = new Paint();
        activeIndicatorPaint.setColor(ContextCompat.getColor(getContext(), R.color.FocusedRectColor));
        activeIndicatorPaint.setStrokeWidth(getResources().getDimension(R.dimen.active_indicator_circle_stroke));
        activeIndicatorPaint.setStyle(Paint.Style.STROKE);
        activeIndicatorPaint.setAntiAlias(true);

        activeIndicatorRadius = getResources().getDimension(R.dimen.active_indicator_circle_radius);

        button = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.focused_corner);
        // Only an initial value for hit testing before the first draw; onDraw recomputes it on
        // each frame from the view's horizontal scale.
        cornerSize = Math.round(getResources().getDimension(R.dimen.focused_rect_stroke));
        rotateLineHeight = Math.round(getResources().getDimension(R.dimen.focused_rotate_line_height));

        Log.i(TAG, "cornerSize: " + cornerSize);

    }

    /**
     * Keeps a reference to the given rect, not a copy, and resets the pivot to its centre; for
     * example, left 100 and width 200 give pivotX 200.
     */
    public void setFocusedRect(RectF focusedRect) {
        this.focusedRect = focusedRect;
        pivotX = focusedRect.left + focusedRect.width() / 2;
        pivotY = focusedRect.top + focusedRect.height() / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Dividing by getScaleX keeps handles and outline the same size on screen when the view is
        // scaled; for example, a 4 px dimension at scaleX 2 becomes 2 view units, which the scale
        // renders back as 4 px.
        cornerSize = Math.round(getResources().getDimension(R.dimen.focused_rect_stroke) / getScaleX());
        focusedRectPaint.setStrokeWidth(cornerSize);
        button.setCornerRadius(getResources().getDimension(R.dimen.crop_rect_stroke) / getScaleX());

        // Paired with restore at the end so the rotation applied below does not leak into later
        // drawing on the same canvas.
        canvas.save();

        // Must pick the same pivot as onTouchEvent; otherwise handles would be drawn in one place
        // and hit-tested in another.
        if (state == STATE_NONE || state == STATE_SCALE_TOP_LEFT || state == STATE_SCALE_TOP_RIGHT || state == STATE_SCALE_BOTTOM_LEFT || state == STATE_SCALE_BOTTOM_RIGHT) {
            canvas.rotate(getAngle(), focusedRect.left + focusedRect.width() / 2, focusedRect.top + focusedRect.height() / 2);
        } else {
            canvas.rotate(getAngle(), getPivotOwnX(), getPivotOwnY());
        }
        // With rotation, uniform scaling and both scaling axes locked, the rectangle is drawn as a
        // filled shape instead of an outline; the movement locks play no part in this choice.
        if (lockRotation && lockedScalingX && lockedScalingY && lockedUniScaling) {
            canvas.drawRect(focusedRect, focusedNoRectPaint);
        } else {
            canvas.drawRect(focusedRect, focusedRectPaint);
        }

        if (!lockRotation) {
            // The line starts half a stroke above the top edge, at the outline's outer edge, and
            // ends at the knob centre rotateLineHeight above it.
            canvas.drawLine(focusedRect.left + focusedRect.width() / 2, focusedRect.top - strokeSize / 2, focusedRect.left + focusedRect.width() / 2, focusedRect.top - rotateLineHeight, focusedRectPaint);
            // One drawable is reused for every handle by moving its bounds: a square of side 2 ×
            // cornerSize centred on the handle point.
            button.setBounds(Math.round(focusedRect.left + focusedRect.width() / 2 - cornerSize), Math.round(focusedRect.top - rotateLineHeight - cornerSize), Math.round(focusedRect.left + focusedRect.width() / 2 + cornerSize), Math.round(focusedRect.top - rotateLineHeight + cornerSize));
            button.draw(canvas);
        }

        // Corner handles are hidden only when both scaling axes are locked; locking one axis still
        // shows them.
        if (!(lockedScalingX && lockedScalingY)) {
            //left top
            button.setBounds(Math.round(focusedRect.left - cornerSize), Math.round(focusedRect.top - cornerSize), Math.round(focusedRect.left + cornerSize), Math.round(focusedRect.top + cornerSize));
            button.draw(canvas);
            //right top
            button.setBounds(Math.round(focusedRect.right - cornerSize), Math.round(focusedRect.top - cornerSize), Math.round(focusedRect.right + cornerSize), Math.round(focusedRect.top + cornerSize));
            button.draw(canvas);
            //left bottom
            button.setBounds(Math.round(focusedRect.left - cornerSize), Math.round(focusedRect.bottom - cornerSize), Math.round(focusedRect.left + cornerSize), Math.round(focusedRect.bottom + cornerSize));
            button.draw(canvas);
            //right bottom
            button.setBounds(Math.round(focusedRect.right - cornerSize), Math.round(focusedRect.bottom - cornerSize), Math.round(focusedRect.right + cornerSize), Math.round(focusedRect.bottom + cornerSize));
            button.draw(canvas);

        }

        // Mid-edge handles depend only on lockedUniScaling, not on the per-axis scaling locks.
        if (!lockedUniScaling) {
            //middle top
            button.setBounds(Math.round(focusedRect.left + focusedRect.width() / 2 - cornerSize), Math.round(focusedRect.top - cornerSize), Math.round(focusedRect.left + focusedRect.width() / 2 + cornerSize), Math.round(focusedRect.top + cornerSize));
            button.draw(canvas);
            //middle bottom
            button.setBounds(Math.round(focusedRect.left + focusedRect.width() / 2 - cornerSize), Math.round(focusedRect.bottom - cornerSize), Math.round(focusedRect.left + focusedRect.width() / 2 + cornerSize), Math.round(focusedRect.bottom + cornerSize));
            button.draw(canvas);
            //middle left
            button.setBounds(Math.round(focusedRect.left - cornerSize), Math.round(focusedRect.top + focusedRect.height() / 2 - cornerSize), Math.round(focusedRect.left + cornerSize), Math.round(focusedRect.top + focusedRect.height() / 2 + cornerSize));
            button.draw(canvas);
            //middle right
            button.setBounds(Math.round(focusedRect.right - cornerSize), Math.round(focusedRect.top + focusedRect.height() / 2 - cornerSize), Math.round(focusedRect.right + cornerSize), Math.round(focusedRect.top + focusedRect.height() / 2 + cornerSize));
            button.draw(canvas);
        }

        // Circles the handle currently held, at the same point used for its hit box in
        // getPressedState.
        if (state != STATE_NONE) {
            if (state == STATE_ROTATION) {
                canvas.drawCircle(focusedRect.left + focusedRect.width() / 2, focusedRect.top - rotateLineHeight, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_SCALE_TOP_LEFT) {
                canvas.drawCircle(focusedRect.left, focusedRect.top, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_SCALE_TOP_RIGHT) {
                canvas.drawCircle(focusedRect.right, focusedRect.top, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_SCALE_BOTTOM_LEFT) {
                canvas.drawCircle(focusedRect.left, focusedRect.bottom, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_SCALE_BOTTOM_RIGHT) {
                canvas.drawCircle(focusedRect.right, focusedRect.bottom, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_SCALE_MIDDLE_TOP) {
                canvas.drawCircle(focusedRect.left + focusedRect.width() / 2, focusedRect.top, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_SCALE_MIDDLE_BOTTOM) {
                canvas.drawCircle(focusedRect.left + focusedRect.width() / 2, focusedRect.bottom, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_SCALE_MIDDLE_LEFT) {
                canvas.drawCircle(focusedRect.left, focusedRect.top + focusedRect.height() / 2, activeIndicatorRadius, activeIndicatorPaint);
            } else if (state == STATE_SCALE_MIDDLE_RIGHT) {
                canvas.drawCircle(focusedRect.right, focusedRect.top + focusedRect.height() / 2, activeIndicatorRadius, activeIndicatorPaint);
            }

        }

        canvas.restore();
    }

    /**
     * Both overrides only forward to View. The scale they set is read by onDraw and
     * getPressedState to size handles and touch targets.
     */
    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
    }

    /**
     * A pivot of 0 is treated as unset and falls back to the rectangle's live centre, so a real
     * pivot at exactly x = 0 cannot be told apart from an unset one.
     */
    public float getPivotOwnX() {
        return pivotX == 0 ? focusedRect.left + focusedRect.width() / 2 : pivotX;
    }

    public float getPivotOwnY() {
        return pivotY == 0 ? focusedRect.top + focusedRect.height() / 2 : pivotY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(TAG, "onTouchEvent FocusedRectangleView");

        // The return value decides whether this view consumes the event. On a press it is
        // recomputed after hit testing, so a press that misses every handle returns false and
        // Android stops sending this view the rest of that gesture.
        boolean result = false;
        result = (state != STATE_NONE);


        // Rotating the touch by -angle about the drawing pivot undoes the canvas rotation, so
        // handles can be hit-tested as axis-aligned boxes. For example, with angle 90 and pivot
        // (100,100), a touch at (100,50) maps to (50,100), the point left of centre that the
        // rotation draws above it.
        float[] cords = new float[]{event.getX(), event.getY()};
        Matrix mat = new Matrix();
        mat.invert(mat);
        if (state == STATE_NONE || state == STATE_SCALE_TOP_LEFT || state == STATE_SCALE_TOP_RIGHT || state == STATE_SCALE_BOTTOM_LEFT || state == STATE_SCALE_BOTTOM_RIGHT) {
            mat.postRotate(-getAngle(), focusedRect.left + focusedRect.width() / 2, focusedRect.top + focusedRect.height() / 2);
        } else {
            mat.postRotate(-getAngle(), getPivotOwnX(), getPivotOwnY());
        }
        mat.mapPoints(cords);

        // Masking strips the pointer index bits, so secondary-pointer actions reach none of these
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                state = getPressedState(cords);

                // Rotation keeps the raw screen point, while every other state keeps the mapped
                // point. Only the mid-edge moves read these starts, subtracting them from mapped
                // coordinates.
                if (state == STATE_ROTATION) {
                    startX = event.getX();
                    startY = event.getY();
                } else {
                    startX = cords[0];
                    startY = cords[1];
                }

                // Freezes the pivot at press time, so mid-edge drags keep rotating about the same
                // point while the rectangle's centre changes under them.
                pivotX = focusedRect.left + focusedRect.width() / 2;
                pivotY = focusedRect.top + focusedRect.height() / 2;

                imageCenterX = focusedRect.left + focusedRect.width() / 2;
                // Reference point for rotation deltas. For example, with centre (200,300) and
                // rotateLineHeight 60 it is (200,360), and a move to (250,100) passes (50,-260) to
                // rotate.
                imageCenterY = focusedRect.top + focusedRect.height() / 2 + rotateLineHeight;

                // Called on every press, even one that hits no handle.
                focusedRectangleListener.startUsingFRW();

                // Only corner drags get a start callback; rotation and mid-edge drags go straight
                // to their move calls.
                if (state == STATE_SCALE_TOP_LEFT) {
                    focusedRectangleListener.startScaleTopLeft();
                } else if (state == STATE_SCALE_TOP_RIGHT) {
                    focusedRectangleListener.startScaleTopRight();
                } else if (state == STATE_SCALE_BOTTOM_LEFT) {
                    focusedRectangleListener.startScaleBottomLeft();
                } else if (state == STATE_SCALE_BOTTOM_RIGHT) {
                    focusedRectangleListener.startScaleBottomRight();
                }

                result = (state != STATE_NONE);

                invalidate();
                break;
            // A cancel (a parent took the gesture) ends the drag as a release does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (state != STATE_NONE) {
                    // The listener gets the state that just ended before it is cleared.
                    focusedRectangleListener.endUsingFRW(state);
                    state = STATE_NONE;
                    startX = 0;
                    startY = 0;
                }

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NONE) {
                    Log.i(TAG, "Move in state: " + state);
                    // Only ACTION_DOWN sets the state, so moves before a press that hit a handle
                    // are ignored.
                    if (state == STATE_ROTATION) {
                        float x = event.getX() - imageCenterX;
                        float y = event.getY() - imageCenterY;
                        focusedRectangleListener.rotate(x, y);
                    } else if (state == STATE_SCALE_TOP_LEFT) {
                        // Corner drags send raw screen coordinates with padding pushed toward the
                        // rectangle's inside: added on the left and top sides, subtracted on the
                        // right and bottom.
                        focusedRectangleListener.scaleTopLeft(event.getX() + padding, event.getY() + padding);
                    } else if (state == STATE_SCALE_TOP_RIGHT) {
                        focusedRectangleListener.scaleTopRight(event.getX() - padding, event.getY() + padding);
                    } else if (state == STATE_SCALE_BOTTOM_LEFT) {
                        focusedRectangleListener.scaleBottomLeft(event.getX() + padding, event.getY() - padding);
                    } else if (state == STATE_SCALE_BOTTOM_RIGHT) {
                        focusedRectangleListener.scaleBottomRight(event.getX() - padding, event.getY() - padding);
                    } else if (state == STATE_SCALE_MIDDLE_TOP) {
                        // Mid-edge drags send the total offset since the press in the unrotated
                        // frame, not a per-move step. For example, a start of (100,200) and a
                        // current point of (100,230) send (0,30).
                        focusedRectangleListener.scaleMiddleTop(cords[0] - startX, cords[1] - startY);
                    } else if (state == STATE_SCALE_MIDDLE_BOTTOM) {
                        focusedRectangleListener.scaleMiddleBottom(cords[0] - startX, cords[1] - startY);
                    } else if (state == STATE_SCALE_MIDDLE_LEFT) {
                        focusedRectangleListener.scaleMiddleLeft(cords[0] - startX, cords[1] - startY);
                    } else if (state == STATE_SCALE_MIDDLE_RIGHT) {
                        focusedRectangleListener.scaleMiddleRight(cords[0] - startX, cords[1] - startY);
                    }
                }
                break;

        }
        invalidate();
        return result;
    }








    /**
     * Returns the first handle whose box contains the point, checked in a fixed order: rotation,
     * the four corners, then middle left, right, top and bottom. Each box extends cornerSize +
     * pointPadding to either side of its handle, with edges excluded. On a small rectangle the
     * boxes overlap and this order decides the winner; for example, with cornerSize 4 and
     * pointPadding 50, a rectangle under 108 units wide gives the top-left corner priority over
     * middle top.
     */
    private int getPressedState(float[] cords) {
        // Below scale 1 the tolerance grows in view units, so it stays about 50 px on screen. For
        // example, scaleX 0.5 gives 100. At scale 1 or more it stays at 50 view units, which is
        // larger on screen.
        if (getScaleX() < 1) {
            pointPadding = Math.round(50 / getScaleX());
        } else {
            pointPadding = 50;
        }
        Log.i("Tag", "Pooint padding: " + pointPadding);


        if (!lockRotation && focusedRect.left + focusedRect.width() / 2 - cornerSize - pointPadding < cords[0] && focusedRect.top - rotateLineHeight - cornerSize - pointPadding < cords[1] && focusedRect.left + focusedRect.width() / 2 + cornerSize + pointPadding > cords[0] && focusedRect.top - rotateLineHeight + cornerSize + pointPadding > cords[1]) {
            return STATE_ROTATION;
        } else if (!(lockedScalingX && lockedScalingY) && focusedRect.left - cornerSize - pointPadding < cords[0] && focusedRect.top - cornerSize - pointPadding < cords[1] && focusedRect.left + cornerSize + pointPadding > cords[0] && focusedRect.top + cornerSize + pointPadding > cords[1]) {
            return STATE_SCALE_TOP_LEFT;
        } else if (!(lockedScalingX && lockedScalingY) && focusedRect.right - cornerSize - pointPadding < cords[0] && focusedRect.top - cornerSize - pointPadding < cords[1] && focusedRect.right + cornerSize + pointPadding > cords[0] && focusedRect.top + cornerSize + pointPadding > cords[1]) {
            return STATE_SCALE_TOP_RIGHT;
        } else if (!(lockedScalingX && lockedScalingY) && focusedRect.left - cornerSize - pointPadding < cords[0] && focusedRect.bottom - cornerSize - pointPadding < cords[1] && focusedRect.left + cornerSize + pointPadding > cords[0] && focusedRect.bottom + cornerSize + pointPadding > cords[1]) {
            return STATE_SCALE_BOTTOM_LEFT;
        } else if (!(lockedScalingX && lockedScalingY) && focusedRect.right - cornerSize - pointPadding < cords[0] && focusedRect.bottom - cornerSize - pointPadding < cords[1] && focusedRect.right + cornerSize + pointPadding > cords[0] && focusedRect.bottom + cornerSize + pointPadding > cords[1]) {
            return STATE_SCALE_BOTTOM_RIGHT;
        } else if (!lockedUniScaling && focusedRect.left - cornerSize - pointPadding < cords[0] && focusedRect.top + focusedRect.height() / 2 - cornerSize - pointPadding < cords[1] && focusedRect.left + cornerSize + pointPadding > cords[0] && focusedRect.top + focusedRect.height() / 2 + cornerSize + pointPadding > cords[1]) {
            return STATE_SCALE_MIDDLE_LEFT;
        } else if (!lockedUniScaling && focusedRect.right - cornerSize - pointPadding < cords[0] && focusedRect.top + focusedRect.height() / 2 - cornerSize - pointPadding < cords[1] && focusedRect.right + cornerSize + pointPadding > cords[0] && focusedRect.top + focusedRect.height() / 2 + cornerSize + pointPadding > cords[1]) {
            return STATE_SCALE_MIDDLE_RIGHT;
        } else if (!lockedUniScaling && focusedRect.left + focusedRect.width() / 2 - cornerSize - pointPadding < cords[0] && focusedRect.top - cornerSize - pointPadding < cords[1] && focusedRect.left + focusedRect.width() / 2 + cornerSize + pointPadding > cords[0] && focusedRect.top + cornerSize + pointPadding > cords[1]) {
            return STATE_SCALE_MIDDLE_TOP;
        } else if (!lockedUniScaling && focusedRect.left + focusedRect.width() / 2 - cornerSize - pointPadding < cords[0] && focusedRect.bottom - cornerSize - pointPadding < cords[1] && focusedRect.left + focusedRect.width() / 2 + cornerSize + pointPadding > cords[0] && focusedRect.bottom + cornerSize + pointPadding > cords[1]) {
            return STATE_SCALE_MIDDLE_BOTTOM;
        } else {
            return STATE_NONE;
        }
    }

    /**
     * Angle in degrees, as canvas.rotate and Matrix.postRotate expect; setAngle only stores it and
     * does not trigger a redraw.
     */
    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public boolean isLockRotation() {
        return lockRotation;
    }

    /**
     * Rotation lock hides and disables the rotation knob. Together with the other locks it also
     * decides whether onDraw fills the rectangle.
     */
    public void setLockRotation(boolean lockRotation) {
        this.lockRotation = lockRotation;
    }

    public boolean isLockedUniScaling() {
        return lockedUniScaling;
    }

    /**
     * This lock hides and disables the four mid-edge handles.
     */
    public void setLockedUniScaling(boolean lockedUniScaling) {
        this.lockedUniScaling = lockedUniScaling;
    }

    public boolean isLockedMovementX() {
        return lockedMovementX;
    }

    public void setLockedMovementX(boolean lockedMovementX) {
        this.lockedMovementX = lockedMovementX;
    }

    public boolean isLockedMovementY() {
        return lockedMovementY;
    }

    public void setLockedMovementY(boolean lockedMovementY) {
        this.lockedMovementY = lockedMovementY;
    }

    public boolean isLockedScalingX() {
        return lockedScalingX;
    }

    /**
     * Corner handles are disabled only when both the X and Y scaling locks are set.
     */
    public void setLockedScalingX(boolean lockedScalingX) {
        this.lockedScalingX = lockedScalingX;
    }

    public boolean isLockedScalingY() {
        return lockedScalingY;
    }

    public void setLockedScalingY(boolean lockedScalingY) {
        this.lockedScalingY = lockedScalingY;
    }

    /**
     * Needs to be set before the first touch, since a press calls the listener without a null
     * check.
     */
    public void setFocusedRectangleListener(FocusedRectangleListener focusedRectangleListener) {
        this.focusedRectangleListener = focusedRectangleListener;
    }
}
