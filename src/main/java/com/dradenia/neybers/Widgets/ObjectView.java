/*
 * An Android view that draws one object model's image on a canvas and lets the user scale and
 * rotate it. The image comes from the shared bitmap store behind LoadBitmapListener when that
 * store already holds the asset. Otherwise the view fetches it with Picasso from a Cloudinary URL,
 * and the view itself is the Picasso Target. Once an original arrives it is stored, then turned
 * into scaledBitmap by getUpdateBitmap: scaling, the object's filters in list order, crop, then
 * flip. Mutators set the updateBitmap flag and invalidate, so onDraw rebuilds before drawing,
 * rotating about the object's left/top point. While a load is pending, onDraw also spins a
 * progress drawable.
 */
package com.dradenia.neybers.Widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Listeners.LoadBitmapListener;
import com.dradenia.neybers.Listeners.ObjectAddedListener;
import com.dradenia.neybers.Listeners.ObjectViewListener;
import com.dradenia.neybers.Listeners.RotationGestureDetector;
import com.dradenia.neybers.Listeners.UpdateBitmapListener;
import com.dradenia.neybers.Models.Asset;
import com.dradenia.neybers.Models.Color;
import com.dradenia.neybers.Models.Crop;
import com.dradenia.neybers.Models.Filter;
import com.dradenia.neybers.Models.Mask;
import com.dradenia.neybers.R;
import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.nio.ByteBuffer;

/**
 * Every Picasso load started here ends in onPrepareLoad, onBitmapLoaded or onBitmapFailed on this
 * same instance. Gesture detectors feed scale and rotation straight into the object model.
 */
public class ObjectView extends View implements Target, ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener {
    private static final String TAG = "CREATE_MODE";
    /**
     * Store of original bitmaps keyed by asset id. It is checked before any download, so views of
     * the same asset reuse one fetched image.
     */
    private final LoadBitmapListener mLoadBitmapListener;
    private final ObjectViewListener mObjectViewListener;
    /**
     * getUpdateBitmap treats this filter type exactly like "Convolute": it blurs when the blur
     * value is above zero.
     */
    public static String BLUR_CROP_MODE_FILTER_TYPE = "blur_crop_mode";
    Paint paintNoColorfilter = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Used for the object bitmap in onDraw; setColorFilter installs or clears its tint.
     */
    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Context mContext;
    /** The displayed object. */
    private com.dradenia.neybers.Models.Object object;
    /**
     * Shared by getRect, getFocusedRect and getCropRect(int). Each call overwrites it, so a
     * previously returned RectF changes too.
     */
    RectF rectF;
    /**
     * Display-ready bitmap. It is null until the first load and again after updateObject starts a
     * new download. onDraw draws no image while it is null, and isPixelVisible hit-tests against
     * it.
     */
    private Bitmap scaledBitmap;
    private int drawn = 0;
    /**
     * True from construction until onBitmapLoaded or the final failed retry. loadNewImageSize
     * requests no new size while it is set.
     */
    private boolean isLoading = true;
    /**
     * Set by onBitmapLoaded, and also after retries run out. onDraw rebuilds the bitmap only once
     * it is set.
     */
    private boolean loaded = false;
    /**
     * Set by onPrepareLoad. Together with !loaded it keeps the spinner visible.
     */
    private boolean startLoaded = false;
    /**
     * Dirty flag. Mutators set it, onDraw acts on it, and getUpdateBitmap clears it.
     */
    private boolean updateBitmap = false;
    /**
     * When true, onDraw places the bitmap the way getCropRect computes it instead of centring it
     * on the object.
     */
    private boolean cropView = false;
    /**
     * Set only by runnable. The spinner advances one step per tick, not per redraw.
     */
    private boolean redrawLoading = true;
    /**
     * Fraction lost when crop truncates the scaled left offset to int. For example, 10.75 becomes
     * 10, leaving 0.75. Draw positions subtract it and cropped sizes add it.
     */
    private float mLeftCropRoundError = 0;
    private float mTopCropRoundError = 0;
    private UpdateBitmapListener mUpdateBitmapListener;
    /**
     * Counts retries in onBitmapFailed. After three it gives up.
     */
    int attemptsToLoad = 0;
    Drawable loading = null;
    Handler mHandler = new Handler();
    /**
     * Spinner angle in degrees, advanced by 30 each tick.
     */
    int rotation = 0;
    /**
     * Posted 60 ms after each spinner step, so the spinner turns about 30 degrees per 60 ms while
     * loading continues. onBitmapFailed removes a pending tick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            redrawLoading = true;
            invalidate();
        }
    };
    /**
     * Instantiates a new object view.
     *
     * @param context the context
     */
    public ObjectView(Context context, com.dradenia.neybers.Models.Object thisImage, LoadBitmapListener loadBitmapListener, final ObjectViewListener objectViewListener) {

        super(context);
        object = thisImage;
        mContext = context;

        Log.i(TAG, "(loadBitmapListener == null): " + (loadBitmapListener == null) + " (object == null): " + (object == null));

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        paintNoColorfilter.setAntiAlias(true);
        paintNoColorfilter.setFilterBitmap(true);
        paintNoColorfilter.setDither(true);

        mLoadBitmapListener = loadBitmapListener;
        mObjectViewListener = objectViewListener;

        // Applies the stored tint before the first draw.
        if (object.getColor() != null) {
            setColorFilter(object.getColor());
        }

        // A cached original is used synchronously, with a null LoadedFrom. Otherwise the URL
        // depends on the object's current scale, so the model must be fully sized before
        // construction.
        if (loadBitmapListener.containsOriginalBitmap(thisImage.getAssetId())) {
            onBitmapLoaded(loadBitmapListener.getOriginalBitmap(getAssetID()), null);
        } else {

            String url = getImageUrl();
            Log.i(TAG, "Load image url: " + url);

            Picasso.with(mContext)
                    .load(url)
                    .into(this);
        }

        // required for onDraw to be called
        setWillNotDraw(false);

    }

    public void setCropView(boolean cropView) {
        this.cropView = cropView;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isStartLoaded() {
        return startLoaded;
    }

    /**
     * Refetches only when the store no longer holds this asset. Otherwise the current scaledBitmap
     * stays.
     */
    public void reloadBitmapIfNecessary() {
        if (!mLoadBitmapListener.containsOriginalBitmap(object.getAssetId())) {

            Picasso.with(mContext)
                    .load(getImageUrl())
                    .into(this);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        // These rounded sizes are only logged; getUpdateBitmap recomputes them.
        int scaledWidth = Math.round(getScaledWidth());
        int scaledHeight = Math.round(getScaledHeight());

        Log.i(TAG, "scaledWidth: " + scaledWidth + " scaledHeight: " + scaledHeight);
        Log.i(TAG, "ScaleX: " + object.getScaleX() + " ScaleY: " + object.getScaleY());
        Log.i(TAG, "onBitmapLoaded: " + object.getAssetId());

        // invalidate only schedules a redraw, so that draw sees the scaledBitmap assigned below.
        invalidate();
        loaded = true;

        // Records the width this image stands for, which loadNewImageSize compares with the width
        // it would request now. Without a view this is the real bitmap width; with a view it is
        // the window tier width, matching what the underlay URL asks for.
        if (object.getView() == null) {
            imageCurrentWidth = bitmap.getWidth();
        } else {
            imageCurrentWidth = getWindowSize()[0];
        }

        // Overwrites the stored original for this asset, so later getUpdateBitmap(null) calls
        // rebuild from this newer image.
        mLoadBitmapListener.storeOriginalBitmap(object.getAssetId(), bitmap);

        scaledBitmap = getUpdateBitmap(bitmap);

        if (objectAddedListener != null) {
            objectAddedListener.imageLoaded();
        }
        isLoading = false;

    }

    private int imageCurrentWidth;
    private ObjectAddedListener objectAddedListener;

    /**
     * Crop values are in unscaled object units and are multiplied by the scale to match the bitmap
     * from scaleBitmap. For example, crop left 20 at scaleX 0.5 becomes pixel 10.
     */
    private Bitmap crop(Bitmap bitmap, Crop c) {

        float left = c.getLeft() * object.getScaleX();
        float top = c.getTop() * object.getScaleY();
        float croppedWidth = c.getWidth() * object.getScaleX();
        float croppedHeight = c.getHeight() * object.getScaleY();

        int leftInt = (int) left;
        int topInt = (int) top;
        int croppedWidthInt = (int) croppedWidth;
        int croppedHeightInt = (int) croppedHeight;

        // The fractional parts are recorded even when the bounds check below skips the crop.
        mLeftCropRoundError = left - leftInt;
        mTopCropRoundError = top - topInt;

        Log.i(TAG, "cropView: left: " + c.getLeft() + " top: " + c.getTop() + " Width: " + c.getWidth() + " Height: " + c.getHeight());
        Log.i(TAG, "leftOffset: " + left + " topOffset: " + top + " objectCroppedWidth: " + croppedWidth + " objectCroppedHeight: " + croppedHeight);
        Log.i(TAG, "leftOffsetInt: " + leftInt + " topOffsetInt: " + topInt + " objectCroppedWidthInt: " + croppedWidthInt + " objectCroppedHeightInt: " + croppedHeightInt);
        Log.i(TAG, "bitmap.getWidth(): " + bitmap.getWidth() + " bitmap.getHeight(): " + bitmap.getHeight());

        // If the scaled rectangle is empty or reaches past the bitmap, the bitmap is returned
        // uncropped.
        if (croppedWidthInt > 0 && croppedHeightInt > 0
                && leftInt + croppedWidthInt <= bitmap.getWidth()
                && topInt + croppedHeightInt <= bitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(bitmap, leftInt, topInt, croppedWidthInt, croppedHeightInt, null, false);
        }

        return bitmap;
    }

    /**
     * Corner arguments are fractions of the bitmap size. For example, topRightX 0.9 on a
     * 200-pixel-wide bitmap maps that corner to x 180.
     */
    private Bitmap skew(Bitmap mBitmap, float topLeftX, float topRightX, float topLeftY, float topRightY, float bottomLeftX, float bottomRightX, float bottomLeftY, float bottomRightY) {

        Matrix mMatrix = new Matrix();

        topLeftX = topLeftX * mBitmap.getWidth();
        topRightX = topRightX * mBitmap.getWidth();
        topLeftY = topLeftY * mBitmap.getHeight();
        topRightY = topRightY * mBitmap.getHeight();

        bottomLeftX = bottomLeftX * mBitmap.getWidth();
        bottomRightX = bottomRightX * mBitmap.getWidth();
        bottomLeftY = bottomLeftY * mBitmap.getHeight();
        bottomRightY = bottomRightY * mBitmap.getHeight();

        float[] dst = {
                topLeftX, topLeftY,
                topRightX, topRightY,
                bottomRightX, bottomRightY,
                bottomLeftX, bottomLeftY,
        };

        float[] src = {
                0.0f, 0.0f,
                mBitmap.getWidth(), 0.0f,
                mBitmap.getWidth(), mBitmap.getHeight(),
                0.0f, mBitmap.getHeight()
        };

        // src.length >> 1 is 4 point pairs, which maps the four original corners onto the four
        // given ones.
        mMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);

        // A matrix bitmap is sized to the transformed bounds, so it can be larger or smaller than
        // the input.
        Bitmap temp = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mMatrix, true);

        Bitmap outputimage = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outputimage);
        canvas.drawARGB(0, 0, 0, 0);
        // Centres the transformed image in a transparent canvas of the input size, so the output
        // keeps the input dimensions. For example, temp 220 wide on input 200 gives dx -10. The
        // integer division drops halves.
        float dx = (mBitmap.getWidth() - temp.getWidth()) / 2;
        float dy = (mBitmap.getHeight() - temp.getHeight()) / 2;
        canvas.drawBitmap(temp, dx, dy, null);
        return outputimage;
    }

    /**
     * Adds value / 2 to the red, green and blue channels through the matrix's translate column,
     * leaving alpha alone. For example, value 100 lifts a channel of 200 to 250, and ColorMatrix
     * clamps results at 255.
     */
    private Bitmap adjustedBrightness(Bitmap bmp, float value) {
        float brightness = value / 2;
        Log.i(TAG, "brightness: " + brightness);
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        1, 0, 0, 0, brightness,
                        0, 1, 0, 0, brightness,
                        0, 0, 1, 0, brightness,
                        0, 0, 0, 1, 0
                });

        Bitmap ret;

        try {
            ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        } catch (OutOfMemoryError e) {
            // With no memory for a copy, the input is returned unchanged.
            return bmp;
        }

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);

        return ret;
    }

    /**
     * Copies the raw pixels, in the bitmap's own config layout, into a heap array of getByteCount
     * bytes.
     */
    public static byte[] bytes(Bitmap b) {
        // Create a byte buffer to hold the pixels
        int bytes = b.getByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        b.copyPixelsToBuffer(buffer); // Move the byte data to the buffer
        byte[] array = buffer.array(); // Get the underlying array
        return array;
    }

    /**
     * Width and height factors are independent, so the aspect ratio follows the requested size.
     * For example, 400x300 to 200x100 gives factors 0.5 and about 0.333. On the caught errors the
     * input bitmap is returned.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // calculate the scale
        float scaleWidth = ((float) desiredWidth) / width;
        float scaleHeight = ((float) desiredHeight) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap, keeping the original on failure
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError | IllegalArgumentException e) {

        }

        return bitmap;
    }

    /**
     * Retries the same computed URL while attemptsToLoad is 0, 1 or 2, giving four requests
     * including the first.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

        Log.i(TAG, "onBitmapFailed attempts: " + attemptsToLoad);

        loaded = false;
        startLoaded = false;
        // Stops a pending spinner tick; the spinner restarts on the next onDraw while loading.
        mHandler.removeCallbacks(runnable);

        if (attemptsToLoad < 3) {

            String url = getImageUrl();
            Log.i(TAG, "Load image url: " + url);

            Picasso.with(mContext)
                    .load(url)
                    .into(this);
            attemptsToLoad++;
        } else {

            // After the last retry the flags hide the spinner even though scaledBitmap may still
            // be null.
            loaded = true;
            startLoaded = true;
            isLoading = false;
        }
    }

    /**
     * Picasso calls this before an asynchronous fetch. The flags make onDraw show the spinner.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

        startLoaded = true;
        isLoading = true;

        invalidate();

    }


    /**
     * Gets the bitmap center x.
     *
     * @return the bitmap center x
     */
    public float getBitmapCenterX() {
        return 0;
    }

    /**
     * Gets the bitmap center y.
     *
     * @return the bitmap center y
     */
    public float getBitmapCenterY() {
        return 0;
    }

    /**
     * Draws the object bitmap and, while loading, a rotating progress image.
     */
    @Override
    public void onDraw(Canvas canvas) {

        Log.i(TAG + "22", "onDraw -> " + getObject().getAssetId() + " scaleX " + getScaleX() + " object.getScaleX(): " + object.getScaleX());

        // Rebuilds only after an original has loaded. getUpdateBitmap clears the flag.
        if (loaded && updateBitmap) {
            scaledBitmap = getUpdateBitmap(null);
        }

        if (scaledBitmap != null) {
            drawn++;

            float x;
            float y;

            // Places the crop piece where it sits inside the uncropped image centred on the
            // object's left/top. The piece stays put while the crop changes.
            if (cropView) {
                x = object.getLeft() + object.getCrop().getLeft() * object.getScaleX() - getScaledWidth() / 2 - mLeftCropRoundError;

                y = object.getTop() + object.getCrop().getTop() * object.getScaleY() - getScaledHeight() / 2 - mTopCropRoundError;
            } else {

                // Otherwise the cropped bitmap is centred on the object's left/top.
                x = getLeftPosition();
                y = getTopPosition();
            }
            canvas.save();
            // Rotates about the object's left/top, which is also the centre used for positioning.
            canvas.rotate(object.getAngle(), object.getLeft(), object.getTop());

            canvas.drawBitmap(scaledBitmap, x, y, paint);

            canvas.restore();

            Log.i(TAG, "draw scaledBitmap width: " + scaledBitmap.getWidth() + " height: " + scaledBitmap.getHeight() + " x: " + x + " y: " + y);

        }

        // One-shot listener: it fires after the first draw following updateBitmap(listener), then
        // is dropped. It fires even if no bitmap was drawn.
        if (mUpdateBitmapListener != null) {
            mUpdateBitmapListener.updated();
            mUpdateBitmapListener = null;
        }

        // && binds tighter than ||, so the spinner shows while isLoading, or while a load has
        // started and not finished.
        if (isLoading || startLoaded && !loaded) {
            if (loading == null) {
                loading = ContextCompat.getDrawable(mContext, R.mipmap.progress_image);
            }

            // Half the side of the spinner square centred on the object's left/top.
            int p = (int) getResources().getDimension(R.dimen.element_margin);

            Log.i(TAG, "p: " + p);

            loading.setBounds((int) object.getLeft() - p, (int) object.getTop() - p, (int) object.getLeft() + p, (int) object.getTop() + p);

            // Only a fired tick advances the angle and posts the next one. Other invalidations,
            // such as gestures, redraw at the same angle without queueing extra ticks.
            if (redrawLoading) {
                rotation += 30;

                canvas.save();

                canvas.rotate(rotation, object.getLeft(), object.getTop());

                loading.draw(canvas);
                canvas.restore();

                mHandler.postDelayed(runnable, 60);

                redrawLoading = false;
            } else {
                canvas.save();

                canvas.rotate(rotation, object.getLeft(), object.getTop());

                loading.draw(canvas);
                canvas.restore();

            }
        }

    }

    /**
     * With a null argument, the original comes from the store; if it is absent too, the result is
     * null. Steps run in order: scale, filters in list order, crop, flip. Crop comes after
     * scaling, which is why crop multiplies by the scale. Filter types must match exactly, and
     * unknown types are ignored.
     */
    private Bitmap getUpdateBitmap(Bitmap original) {
        if (original == null) {
            original = mLoadBitmapListener.getOriginalBitmap(object.getAssetId());
        }

        if (original == null) {
            return null;
        }

        Bitmap resizedBitmap = scaleBitmap(original, Math.round(getScaledWidth()), Math.round(getScaledHeight()));

        if (!object.getFilters().isEmpty()) {
            for (int i = 0; i < object.getFilters().size(); i++) {
                Filter currentFilter = object.getFilters().get(i);
                if (currentFilter.getType().equals("Brightness")) {
                    resizedBitmap = adjustedBrightness(resizedBitmap, currentFilter.getBrightness());
                } else if (currentFilter.getType().equals("Convolute")) {
                    if (currentFilter.getBlur() <= 0) {

                    } else {
                        resizedBitmap = blur(getContext(), resizedBitmap, currentFilter.getBlur());
                    }
                } else if (currentFilter.getType().equals(BLUR_CROP_MODE_FILTER_TYPE)) {
                    if (currentFilter.getBlur() <= 0) {

                    } else {
                        resizedBitmap = blur(getContext(), resizedBitmap, currentFilter.getBlur());
                    }
                } else if (currentFilter.getType().equals("Perspective")) {
                    resizedBitmap = skew(resizedBitmap,
                            currentFilter.getTopLeftX(),
                            currentFilter.getTopRightX(),
                            currentFilter.getTopLeftY(),
                            currentFilter.getTopRightY(),
                            currentFilter.getBottomLeftX(),
                            currentFilter.getBottomRightX(),
                            currentFilter.getBottomLeftY(),
                            currentFilter.getBottomRightY());
                }
            }
        }

        if (object.getCrop() != null) {
            resizedBitmap = crop(resizedBitmap, object.getCrop());
        }

        if (object.isFlipX()) {
            resizedBitmap = getFlippedBitmap(resizedBitmap);
        }

        updateBitmap = false;

        return resizedBitmap;
    }

    /**
     * Mirrors horizontally. On OutOfMemoryError the unflipped bitmap is returned.
     */
    private Bitmap getFlippedBitmap(Bitmap src) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        try {
            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
            return src;
        } catch (OutOfMemoryError e) {
            return src;
        }
    }

    /**
     * Adds back the left truncation error. For example, crop width 100 at scale 1 with error 0.75
     * gives 100.75.
     */
    public float getCroppedScaledWidth() {

        float width;

        if (object.getCrop() != null) {
            width = object.getCrop().getWidth() * object.getScaleX() + mLeftCropRoundError;
        } else {
            width = object.getWidth() * object.getScaleX();
        }

        return width;
    }

    public float getScaledWidth() {
        return object.getWidth() * object.getScaleX();
    }

    public float getCroppedScaledHeight() {

        float height;

        if (object.getCrop() != null) {
            height = object.getCrop().getHeight() * object.getScaleY() + mTopCropRoundError;
        } else {
            height = object.getHeight() * object.getScaleY();
        }

        return height;
    }

    public float getScaledHeight() {
        return object.getHeight() * object.getScaleY();
    }

    /**
     * Centre minus half the cropped width minus the error. For example, left 300, cropped width
     * 100.75 and error 0.75 give 300 - 50.375 - 0.75 = 248.875.
     */
    public float getLeftPosition() {
        return object.getLeft() - (getCroppedScaledWidth() / 2) - mLeftCropRoundError;
    }

    public float getTopPosition() {
        return object.getTop() - (getCroppedScaledHeight() / 2) - mTopCropRoundError;
    }

    /**
     * Unlike the left edge, the right edge does not subtract the round error.
     */
    public float getRightPosition() {
        return object.getLeft() + (getCroppedScaledWidth() / 2);
    }

    public float getBottomPosition() {
        return object.getTop() + (getCroppedScaledHeight() / 2);
    }

    public float getmLeftCropRoundError() {
        return mLeftCropRoundError;
    }

    public float getmTopCropRoundError() {
        return mTopCropRoundError;
    }

    public void setObjectLeft(float left) {
        object.setLeft(left);
    }

    public void setObjectTop(float top) {
        object.setTop(top);
    }

    public int getAssetID() {
        return object.getAssetId();
    }

    public void click() {

    }

    /**
     * Builds a new FocusedRectangleView each call. It carries the padded bounds, which share
     * rectF, plus the object's angle and lock flags.
     */
    public FocusedRectangleView getFocusedRect(int rectPadding) {
        if (rectF == null) {
            rectF = new RectF(getLeftPosition() - rectPadding, getTopPosition() - rectPadding, getLeftPosition() + getCroppedScaledWidth() + rectPadding, getTopPosition() + getCroppedScaledHeight() + rectPadding);
        } else {
            rectF.set(getLeftPosition() - rectPadding, getTopPosition() - rectPadding, getLeftPosition() + getCroppedScaledWidth() + rectPadding, getTopPosition() + getCroppedScaledHeight() + rectPadding);
        }

        FocusedRectangleView focusedView = new FocusedRectangleView(getContext());
        focusedView.setFocusedRect(rectF);
        focusedView.setAngle(object.getAngle());
        focusedView.setLockRotation(object.isLockRotation());
        focusedView.setLockedUniScaling(object.isLockUniScaling());
        focusedView.setLockedMovementX(object.isLockMovementX());
        focusedView.setLockedMovementY(object.isLockMovementY());
        focusedView.setLockedScalingX(object.isLockScalingX());
        focusedView.setLockedScalingY(object.isLockScalingY());
        return focusedView;
    }

    public RectF getRect(int rectPadding) {
        if (rectF == null) {
            rectF = new RectF(getLeftPosition() - rectPadding, getTopPosition() - rectPadding, getLeftPosition() + getCroppedScaledWidth() + rectPadding, getTopPosition() + getCroppedScaledHeight() + rectPadding);
        } else {
            rectF.set(getLeftPosition() - rectPadding, getTopPosition() - rectPadding, getLeftPosition() + getCroppedScaledWidth() + rectPadding, getTopPosition() + getCroppedScaledHeight() + rectPadding);
        }

        return rectF;
    }

    /**
     * getCropNotNull lets this work when the object has no crop. Unlike the padded overload, it
     * allocates a fresh RectF.
     */
    public RectF getCropRect() {
        float x = object.getLeft() + object.getCropNotNull().getLeft() * object.getScaleX() - getScaledWidth() / 2 - mLeftCropRoundError;

        float y = object.getTop() + object.getCropNotNull().getTop() * object.getScaleY() - getScaledHeight() / 2 - mTopCropRoundError;

        return new RectF(x, y, x + getCroppedScaledWidth(), y + getCroppedScaledHeight());
    }

    public RectF getCropRect(int rectPadding) {
        float x = object.getLeft() + object.getCropNotNull().getLeft() * object.getScaleX() - getScaledWidth() / 2 - mLeftCropRoundError;

        float y = object.getTop() + object.getCropNotNull().getTop() * object.getScaleY() - getScaledHeight() / 2 - mTopCropRoundError;

        if (rectF == null) {
            rectF = new RectF(x - rectPadding, y - rectPadding, x + getCroppedScaledWidth() + rectPadding, y + getCroppedScaledHeight() + rectPadding);
        } else {
            rectF.set(x - rectPadding, y - rectPadding, x + getCroppedScaledWidth() + rectPadding, y + getCroppedScaledHeight() + rectPadding);
        }

        return rectF;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        Log.i(TAG, "onScaleBegin");
        return true;
    }

    private float lastScaleFactor = 0;

    /**
     * Multiplies both scales by the detector factor, each capped at the object's maximum. If the
     * factor's sign differs from the last applied one, this event leaves the scales as they were
     * and resets the memory, so the next event applies again.
     */
    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        float scaleFactor = scaleDetector.getScaleFactor();
        float currentImageScaleX = object.getScaleX();
        float currentImageScaleY = object.getScaleY();

        Log.i(TAG, "scaleFactor: " + scaleFactor);

        if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            currentImageScaleX *= scaleFactor;
            currentImageScaleX = Math.min(currentImageScaleX, object.getMAXSCALELIMIT());// keep the scale within the maximum limit

            currentImageScaleY *= scaleFactor;
            currentImageScaleY = Math.min(currentImageScaleY, object.getMAXSCALELIMIT());// keep the scale within the maximum limit

            lastScaleFactor = scaleFactor;
        } else {
            lastScaleFactor = 0;
        }

        object.setScaleX(currentImageScaleX);
        object.setScaleY(currentImageScaleY);

        // Marks the bitmap for rebuild and may request a differently sized image for the new
        // scale.
        updateBitmap = true;

        loadNewImageSize();

        return true;
    }


    /**
     * Accepts only 0 < scale < maximum and reports whether it applied. The maximum itself is
     * rejected here, while onScale can reach it. With updateImage false only the model changes.
     */
    public boolean scaleX(float scale, boolean updateImage) {
        boolean scaledLegally = false;

        if (scale > 0 && scale < object.getMAXSCALELIMIT()) {
            scaledLegally = true;
            object.setScaleX(scale);

            if (updateImage) {
                updateBitmap = true;
                loadNewImageSize();
                invalidate();    // force redraw
            }
        }

        return scaledLegally;
    }

    public boolean scaleY(float scale, boolean updateImage) {
        boolean scaledLegally = false;

        if (scale > 0 && scale < object.getMAXSCALELIMIT()) {
            scaledLegally = true;

            object.setScaleY(scale);

            if (updateImage) {
                updateBitmap = true;
                loadNewImageSize();
                invalidate();    // force redraw
            }
        }

        return scaledLegally;
    }

    @Override
    public void invalidate() {
        Log.i(TAG, "invalidated -> " + getObject().getAssetId());

        // The parent is invalidated too, so its container redraws. getParent is null during
        // construction, hence the check.
        super.invalidate();

        if (getParent() != null)
            ((View) getParent()).invalidate();
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
        Log.i(TAG, "onScaleEnd");
    }

    /**
     * Picks the first tier of the argument (a /8, /4, /2, 1 or 1.5 multiple) that exceeds the
     * current scaled width. Above 1.5 times it uses twice the in-game width. The result is capped
     * at the asset's width. For example, argument 800 and scaled width 150 give 200 (since 100 is
     * not above 150), or 180 if the asset is 180 wide.
     */
    private int getImageLoadImageWidthBasedOnInGameWidth(int windowWidth) {
        Asset asset = object.getAssets().get(0);
        int desiredImageWidth;

        if (windowWidth / 8 > getScaledWidth()) {

            Log.i(TAG + "44", "Image size / 8");
            desiredImageWidth = windowWidth / 8;

        } else if (windowWidth / 4 > getScaledWidth()) {

            Log.i(TAG + "44", "Image size / 4");
            desiredImageWidth = windowWidth / 4;

        } else if (windowWidth / 2 > getScaledWidth()) {
            Log.i(TAG + "44", "Image size / 2");
            desiredImageWidth = windowWidth / 2;

        } else if (windowWidth > getScaledWidth()) {
            Log.i(TAG + "44", "Image size 1");
            desiredImageWidth = windowWidth;

        } else if (windowWidth * 1.5 > getScaledWidth()) {
            Log.i(TAG + "44", "Image size * 1.5");
            desiredImageWidth = (int) (windowWidth * 1.5);
        } else {
            Log.i(TAG + "44", "Image size * 2");
            desiredImageWidth = (int) (object.getIngameWidth() * 2);
        }

        desiredImageWidth = Math.min(desiredImageWidth, asset.getWidth());

        return desiredImageWidth;
    }

    /**
     * Returns the first fixed pair whose two values both exceed the scaled size. For example,
     * scaled 200x160 fails at {225, 150} on height and gets {450, 300}. Anything larger gets
     * {1350, 900}.
     */
    private int[] getWindowSize() {
        int[] imageSize;

        if (113 > getScaledWidth() && 75 > getScaledHeight()) {
            Log.i(TAG + "44", "Image size {113, 75}");
            imageSize = new int[]
                    {113, 75};
        } else if (225 > getScaledWidth() && 150 > getScaledHeight()) {
            Log.i(TAG + "44", "Image size {225, 150}");
            imageSize = new int[]
                    {225, 150};
        } else if (450 > getScaledWidth() && 300 > getScaledHeight()) {

            Log.i(TAG + "44", "Image size {450, 300}");

            imageSize = new int[]
                    {450, 300};
        } else if (900 > getScaledWidth() && 600 > getScaledHeight()) {

            Log.i(TAG + "44", "Image size {900, 600}");

            imageSize = new int[]
                    {900, 600};
        } else if (1350 > getScaledWidth() && 900 > getScaledHeight()) {

            Log.i(TAG + "44", "Image size {1350, 900}");

            imageSize = new int[]
                    {1350, 900};
        } else {

            Log.i(TAG + "44", "Image size {1350, 900}!");

            imageSize = new int[]
                    {1350, 900};
        }

        return imageSize;
    }

    /**
     * Recomputes the width the current URL would request. If no load is in flight and that width
     * differs from imageCurrentWidth, it fetches the new size, and onBitmapLoaded then replaces
     * the stored original.
     */
    private void loadNewImageSize() {
        int desiredImageWidth;

        if (object.getView() == null) {
            desiredImageWidth = getImageLoadImageWidthBasedOnInGameWidth((int) object.getIngameWidth());
        } else {
            desiredImageWidth = getWindowSize()[0];

            Log.i(TAG + "44", "desiredImageWidth: " + desiredImageWidth);
        }

        if (!isLoading && imageCurrentWidth != desiredImageWidth) {

            Log.i(TAG + "44", "Load new image size! desiredImageWidth: " + desiredImageWidth + " imageCurrentWidth: " + imageCurrentWidth + " object.getIngameWidth(): " + object.getIngameWidth());

            Picasso.with(mContext)
                    .load(getImageUrl())
                    .into(this);
        }
    }

    int startAngle;

    public void setObjectAngle(int angle) {
        object.setAngle(angle);
    }

    public com.dradenia.neybers.Models.Object getObject() {
        return object;
    }

    /**
     * A cached original rebuilds the bitmap at once. Otherwise the old bitmap is cleared and the
     * spinner shows until Picasso answers; isLoading is set by onPrepareLoad.
     */
    public void updateObject(com.dradenia.neybers.Models.Object newObject) {

        object = newObject;

        if (mLoadBitmapListener.containsOriginalBitmap(object.getAssetId())) {
            onBitmapLoaded(mLoadBitmapListener.getOriginalBitmap(getAssetID()), null);
        } else {
            scaledBitmap = null;
            startLoaded = true;
            loaded = false;
            updateBitmap = false;

            Picasso.with(mContext)
                    .load(getImageUrl())
                    .into(this);
        }
    }

    /**
     * Toggles the flip; the mirrored bitmap is built on the next draw.
     */
    public void flipImage() {
        object.setFlipX(!object.isFlipX());
        updateBitmap = true;
        invalidate();
    }

    public ObjectAddedListener getObjectAddedListener() {
        return objectAddedListener;
    }

    public void setObjectAddedListener(ObjectAddedListener objectAddedListener) {
        this.objectAddedListener = objectAddedListener;
    }

    public void updateCrop(Crop newCrop) {
        object.setCrop(newCrop);
        updateBitmap();
    }

    public void updateBitmap() {
        updateBitmap = true;
        invalidate();
    }

    /**
     * Replaces any pending listener; the new one fires once after the next onDraw.
     */
    public void updateBitmap(UpdateBitmapListener updateBitmapListener) {
        updateBitmap = true;
        invalidate();
        mUpdateBitmapListener = updateBitmapListener;
    }

    /**
     * The object's width and height follow the ratio of new to old asset size. For example, asset
     * widths 400 to 800 turn an object width of 200 into 400. The new image is always fetched,
     * even if the store holds it.
     */
    public void updateAsset(Asset asset) {
        Asset currentAsset = object.getAssets().get(0);

        asset.setInUse(true);
        asset.setInteriorObjectId(object.getInteriorObjectId());
        asset.setEnabled(true);
        float newHeightRatio = asset.getHeight() / (float) currentAsset.getHeight();
        float newWidthRatio = asset.getWidth() / (float) currentAsset.getWidth();

        object.setAssetId(asset.getId());
        object.setAssetGroupId(asset.getGroupId());

        object.getAssets().set(0, asset);
        object.setHeight(Math.round(object.getHeight() * newHeightRatio));
        object.setWidth(Math.round(object.getWidth() * newWidthRatio));

        Picasso.with(mContext)
                .load(getImageUrl())
                .into(this);

        invalidate();
    }

    /**
     * Setting a view switches getImageUrl to the underlay URL.
     */
    public void updateView(Asset view) {
        object.setView(view);

        Picasso.with(mContext)
                .load(getImageUrl())
                .into(this);

        invalidate();
    }

    /**
     * Runs the RenderScript blur intrinsic only on API levels above 17; earlier levels get the
     * input back. The output starts as a copy of the input. U8_4 matches four bytes per pixel.
     */
    @SuppressLint("NewApi")
    public static Bitmap blur(Context context, Bitmap image, float blur) {
        if (Build.VERSION.SDK_INT > 17) {
            try {
                Bitmap outputBitmap = Bitmap.createBitmap(image);
                final RenderScript rs = RenderScript.create(context);
                final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                final Allocation tmpIn = Allocation.createFromBitmap(rs, image);
                final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

                Log.i(TAG, "Blur: " + blur);
                theIntrinsic.setRadius(blur);
                theIntrinsic.setInput(tmpIn);
                theIntrinsic.forEach(tmpOut);
                tmpOut.copyTo(outputBitmap);
                // The context, script and allocations are made for this call alone, so they are
                // released here.
                tmpIn.destroy();
                tmpOut.destroy();
                theIntrinsic.destroy();
                rs.destroy();
                return outputBitmap;
            } catch (OutOfMemoryError e) {
                return image;
            }
        }

        return image;
    }

    /**
     * Parses the first six hex characters as red, green and blue, then blends each toward 255 as
     * intensity falls. For example, FF0000 at intensity 0.25 gives green 0 + 255 × 0.75 = 191.25,
     * rounded to 191. Writing the color back keeps the model in step, and null clears the tint.
     */
    public void setColorFilter(Color color) {

        if (color == null) {
            paint.setColorFilter(null);
        } else {

            int r = Math.round(Integer.valueOf(color.getHex().substring(0, 2), 16));
            int g = Math.round(Integer.valueOf(color.getHex().substring(2, 4), 16));
            int b = Math.round(Integer.valueOf(color.getHex().substring(4, 6), 16));

            // blend each channel towards white as the intensity decreases
            r = Math.round(r + (255 - r) * (1.f - color.getIntensity()));
            g = Math.round(g + (255 - g) * (1.f - color.getIntensity()));
            b = Math.round(b + (255 - b) * (1.f - color.getIntensity()));

            // LightingColorFilter multiplies each channel by value / 255, so white leaves the
            // image unchanged.
            LightingColorFilter lcf = new LightingColorFilter(android.graphics.Color.rgb(r, g, b), 0);
            paint.setColorFilter(lcf);
        }
        getObject().setColor(color);
    }

    @Override
    public boolean onRotate(RotationGestureDetector detector) {
        // The angle is measured from the value captured in onRotationBegin, not accumulated per
        // event.
        object.setAngle(Math.round(startAngle + detector.getRotationDelta()));
        mObjectViewListener.rotationUpdated(Math.round(startAngle + detector.getRotationDelta()));

        return false;
    }

    @Override
    public boolean onRotationBegin(RotationGestureDetector detector) {
        startAngle = object.getAngle();
        return true;
    }

    @Override
    public void onRotationEnd(RotationGestureDetector detector) {

    }

    /**
     * x and y are in scaledBitmap's own unrotated pixel space. It scans offsets -5 to 4 on each
     * axis, clamped to the edges, and returns true on the first pixel with non-zero alpha or on
     * any exception. With no bitmap it returns false.
     */
    public boolean isPixelVisible(int x, int y) {

        boolean visible = false;

        Log.i(TAG + 55, "x: " + x + " y: " + y);

        if (scaledBitmap != null) {
            // check the surrounding 10x10 pixel area for any non-transparent pixel
            for (int cX = -5; cX < 5; cX++) {
                for (int cY = -5; cY < 5; cY++) {

                    int pixel;
                    int lX;
                    int lY;
                    try {

                        lX = Math.max(Math.min(x + cX, scaledBitmap.getWidth() - 1), 0);
                        lY = Math.max(Math.min(y + cY, scaledBitmap.getHeight() - 1), 0);

                        pixel = scaledBitmap.getPixel(lX,
                                lY);

                    } catch (Exception e) {
                        return true;
                    }

                    if (android.graphics.Color.alpha(pixel) != 0) {
                        visible = true;
                        return visible;
                    }
                }
            }
        }

        return visible;
    }


    /**
     * The underlay URL is used only when the object has a view.
     */
    private String getImageUrl() {

        String result;

        if (object.getView() != null) {
            result = cloudinaryImageURLWithUnderlayedView();
        } else {
            result = getCloudinaryImageURL();
        }

        return result;
    }

    /**
     * Height keeps the asset's aspect ratio. For example, a 400x200 asset at width 200 gives 100.
     * A stored version is appended as a "v"-prefixed raw transformation.
     */
    private String getCloudinaryImageURL() {

        Asset a = object.getAssets().get(0);

        int desiredImageWidth = getImageLoadImageWidthBasedOnInGameWidth((int) object.getIngameWidth());
        int desiredImageHeight = getInGameHeightBasedOnIngameWidth(a, desiredImageWidth);

        Cloudinary cloudinary = new Cloudinary();

        String urlTransformation;

        if (a.getCloudinaryVersion() != null && !a.getCloudinaryVersion().isEmpty()) {
            urlTransformation = cloudinary.url()
                    .transformation()
                    .width(desiredImageWidth)
                    .height(desiredImageHeight)
                    .crop(a.getThumbnailCropping())
                    .chain()
                    .param("raw_transformation", "v" + a.getCloudinaryVersion())
                    .chain()
                    .generate();
        } else {
            urlTransformation = cloudinary.url()
                    .transformation()
                    .width(desiredImageWidth)
                    .height(desiredImageHeight)
                    .crop(a.getThumbnailCropping())
                    .chain()
                    .generate();
        }

        return ImageProvider.cloudinaryImageURL(a.getImageName(), urlTransformation);
    }

    private int getInGameHeightBasedOnIngameWidth(Asset a, int desiredImageWidth) {
        float ratio = a.getWidth() / (float) a.getHeight();
        return Math.round(desiredImageWidth / ratio);
    }

    private String cloudinaryImageURLWithUnderlayedView() {

        Asset a = object.getAssets().get(0);
        Mask mask = object.getAssets().get(0).getMasks().get(0);
        Asset view = object.getView();

        // Window visibility calculation
        float ratio = a.getWidth() / (float) a.getHeight();
        float heightBasedOnIngameWidth = object.getIngameWidth() / ratio;
        float percentageOfViewVisible = Math.min(Math.max(heightBasedOnIngameWidth / 500, 0), 1);

        Log.i(TAG + "33", "percentageOfViewVisible: " + percentageOfViewVisible + " heightBasedOnIngameWidth: " + heightBasedOnIngameWidth + " assetRatio: " + ratio);

        float heightOfMask = Math.round(view.getHeight() * percentageOfViewVisible);
        float widthOfMask = heightOfMask * ratio;

        int[] windowSize = getWindowSize();

        Cloudinary cloudinary = new Cloudinary();

        String urlTransformation;

        // The view image goes underneath. The mask overlay is sized to the mask height with the
        // cutter flag, then applied at the asset's height. The result is fitted within both the
        // window tier and the asset's own size. ".jpg" is stripped from both public ids.
        Transformation transformation = cloudinary.url()
                .transformation()
                .underlay(view.getImageName().replaceAll("\\.jpg", ""))
                .chain()
                .height((int) heightOfMask)
                .flags("cutter")
                .overlay(mask.getImageName().replaceAll("\\.jpg", ""))
                .chain()
                .height(a.getHeight())
                .chain()
                .flags("layer_apply")
                .chain()
                .width(Math.min(windowSize[0], a.getWidth()))
                .height(Math.min(windowSize[1], a.getHeight()))
                .crop("fit")
                .chain();
        if (a.getCloudinaryVersion() != null && !a.getCloudinaryVersion().isEmpty())
            transformation.param("raw_transformation", "v" + a.getCloudinaryVersion()).chain();
        urlTransformation = transformation.generate();

        // This variant names the image by asset id plus ".png" rather than the asset's image name.
        String cloudinaryImageURL = ImageProvider.cloudinaryImageURL(a.getId() + ".png", urlTransformation);

        Log.i(TAG + "44", "cloudinaryUrl: " + cloudinaryImageURL);

        return cloudinaryImageURL;
    }

    private String cloudinaryImageURLWithView() {
        return "";
    }
}
