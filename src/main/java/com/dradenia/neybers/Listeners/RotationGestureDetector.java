/*
 * Follows two pointer ids through the MotionEvent stream: the first finger down and the first
 * other finger that joins it. When the second finger lands it records the angle of the line
 * between them and asks the listener whether to begin; each move then adds the change of that
 * angle, unwrapped across ±180, to a running delta and reports it. Lifting either tracked finger,
 * or the end of the gesture, tells the listener the rotation is over. After a tracked finger
 * lifts, the one left becomes the first, so a new finger can start a new rotation.
 */
package com.dradenia.neybers.Listeners;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects a two-finger rotation. getRotationDelta is the angle, in degrees, turned since the
 * gesture began: positive is clockwise on screen, the same sense as Canvas.rotate. It adds up
 * each move, so a turn past 180 degrees keeps counting.
 */
public class RotationGestureDetector {

    public interface OnRotationGestureListener {
        boolean onRotate(RotationGestureDetector detector);

        boolean onRotationBegin(RotationGestureDetector detector);

        void onRotationEnd(RotationGestureDetector detector);
    }

    private static final int INVALID_POINTER_ID = -1;

    private final OnRotationGestureListener mListener;
    /**
     * INVALID_POINTER_ID marks an empty slot; a valid mPointerId2 means a pair is being followed.
     */
    private int mPointerId1 = INVALID_POINTER_ID;
    private int mPointerId2 = INVALID_POINTER_ID;
    /**
     * The angle at the last reported move, which the next move's change is measured against.
     */
    private float mLastAngle;
    private float mRotationDelta;
    private boolean mInProgress;

    public RotationGestureDetector(Context context, OnRotationGestureListener listener) {
        mListener = listener;
    }

    public float getRotationDelta() {
        return mRotationDelta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPointerId1 = event.getPointerId(event.getActionIndex());
                mPointerId2 = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third or later finger is ignored while a pair is being followed.
                if (mPointerId2 == INVALID_POINTER_ID) {
                    int id = event.getPointerId(event.getActionIndex());
                    if (mPointerId1 == INVALID_POINTER_ID || event.findPointerIndex(mPointerId1) < 0) {
                        // The first finger went down before this detector saw the gesture.
                        mPointerId1 = event.getPointerId(event.getActionIndex() == 0 ? 1 : 0);
                    }
                    // Stops a pointer being paired with itself when the fallback above picked the
                    // one that just went down.
                    if (id != mPointerId1) {
                        mPointerId2 = id;
                        mLastAngle = angle(event);
                        mRotationDelta = 0;
                        // The listener's answer decides whether moves are followed; false leaves
                        // the pair in place but silent until a new pair forms.
                        mInProgress = mListener.onRotationBegin(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) {
                    float angle = angle(event);
                    // NaN means a tracked pointer is missing from this event; that move is skipped
                    // and mLastAngle kept.
                    if (!Float.isNaN(angle)) {
                        float delta = angle - mLastAngle;
                        // Unwraps the jump of atan2 at ±180: a move from 170 to -170 gives -340,
                        // corrected to +20, so the sum turns on smoothly.
                        if (delta > 180) delta -= 360;
                        if (delta < -180) delta += 360;
                        mRotationDelta += delta;
                        mLastAngle = angle;
                        mListener.onRotate(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(event.getActionIndex());
                if (id == mPointerId1 || id == mPointerId2) {
                    end();
                    // When the first finger lifts, the second takes its slot, so the finger still
                    // down stays followed and the next finger down pairs with it.
                    if (id == mPointerId1) mPointerId1 = mPointerId2;
                    mPointerId2 = INVALID_POINTER_ID;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                end();
                mPointerId1 = INVALID_POINTER_ID;
                mPointerId2 = INVALID_POINTER_ID;
                break;
        }
        // Returns true for every event, whether or not it changed anything.
        return true;
    }

    private void end() {
        if (mInProgress) {
            mInProgress = false;
            mListener.onRotationEnd(this);
        }
    }

    /**
     * The angle of the line from the first to the second finger, in degrees; NaN when either is
     * missing from the event.
     */
    private float angle(MotionEvent event) {
        int index1 = event.findPointerIndex(mPointerId1);
        int index2 = event.findPointerIndex(mPointerId2);
        if (index1 < 0 || index2 < 0) return Float.NaN;
        // Screen y grows downward, so a second finger straight below the first gives 90 and one
        // straight to its right gives 0.
        return (float) Math.toDegrees(Math.atan2(event.getY(index2) - event.getY(index1),
                event.getX(index2) - event.getX(index1)));
    }
}
