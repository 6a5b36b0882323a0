/*
 * Shows one Lighting item's image, fetched by Picasso from a URL built by ImageProvider and
 * stretched to a fixed size, surrounded by a thick black band that paints everything beyond the
 * view's bounds. As the Picasso Target, the view receives the bitmap and stores it. The loaded and
 * startLoaded flags let callers poll progress. A failed load still counts as loaded, and only the
 * band is drawn then.
 */
package com.dradenia.neybers.Widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Models.Lighting;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Klasa rysująca obrazek lampy
 */
@SuppressLint("ViewConstructor")
public class Light extends View implements Target{
    /**
     * The stroke is centred on the border rect, which sits half a stroke outside the view. For
     * example, its left edge at -500 with width 1000 paints from -1000 to 0, so the band's inner
     * edge lies exactly on the view edge.
     */
    private final int STROKE_WIDTH = 1000;
    private Context mContext;
    private Lighting lighting;
    private Bitmap bitmap;
    private final Rect border;
    private final Paint paint;
    private int drawn = 0;
    private int width;
    private int height;
    private boolean loaded = false;
    private boolean startLoaded = false;

    /**
     * This constructor starts no load and leaves lighting null, so onDraw draws only the border;
     * there is nothing to wait for, so it is loaded at once.
     */
    public Light(Context context, int width, int height) {
        super(context);
        mContext = context;
        this.width = width;
        this.height = height;
        border = new Rect(-STROKE_WIDTH / 2, -STROKE_WIDTH / 2, width + (STROKE_WIDTH / 2), height + (STROKE_WIDTH / 2));
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        loaded = true;
    }

    public Light(Context context, Lighting lighting, int width, int height) {
        super(context);
        mContext = context;
        this.lighting = lighting;
        this.width = width;
        this.height = height;
        border = new Rect(-STROKE_WIDTH / 2, -STROKE_WIDTH / 2, width + (STROKE_WIDTH / 2), height + (STROKE_WIDTH / 2));
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);

        // Loading is asynchronous; until a callback arrives, bitmap is null and loaded stays
        // false.
        Picasso.with(mContext).load(ImageProvider.cloudinaryImageURL(lighting.getImageName(), null)).into(this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isStartLoaded() {
        return startLoaded;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Stretches to exactly width × height without filtering, so the source aspect ratio is not
        // kept.
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        invalidate();
        loaded = true;
    }

    @Override
    public void invalidate() {
        // The parent is redrawn too, so a bitmap arriving later shows up even where the parent
        // draws this view's content itself; the parent is cast to View.
        super.invalidate();
        if (getParent() != null) {
            ((View) getParent()).invalidate();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Marks completion even on failure, so callers waiting on isLoaded do not wait forever;
        // bitmap stays null.
        loaded = true;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        startLoaded = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image needs both a bitmap and a lighting model, so the bitmap-less constructor
        // always draws only the border; drawn counts image draws only for logging.
        if (bitmap != null && lighting != null) {
            drawn += 1;
            Log.i("CREATE_MODE", "draw -> " + lighting.getImageName() + " widht: " + width + " height: " + height + " drawn: " + drawn);
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            Log.i("CREATE_MODE", "draw else light");
        }
        canvas.drawRect(border, paint);
    }
}
