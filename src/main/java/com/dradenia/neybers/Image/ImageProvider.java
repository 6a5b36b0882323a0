/*
 * Builds image URLs from a base address set once through setBaseUrl, a transformation segment and
 * an optional version, and hands them to Picasso to fill ImageViews. Every public loader goes
 * through load, which writes a width, height and crop mode into the transformation segment, so the
 * server is asked for the image at the size it will be shown. Some loaders first set padding, a
 * background colour or the view's layout size. The circle transforms cut the fetched bitmap to a
 * round one. setBaseUrl must run before any load, since each URL starts from sBaseUrl.
 */
package com.dradenia.neybers.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenia.neybers.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Loads the app's images with Picasso from Cloudinary-style URLs on the image base URL setting:
 * base/transformations/[vVERSION/]name.
 */
public class ImageProvider {

    /**
     * Static, so one setting serves every load in the process; it stays null until setBaseUrl
     * runs.
     */
    private static String sBaseUrl;

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String cloudinaryImageURL(String imageName, String transformation) {
        return cloudinaryImageURL(imageName, transformation, null);
    }

    private static String cloudinaryImageURL(String imageName, String transformation, String version) {
        // A null base URL makes the StringBuilder constructor throw NullPointerException. Empty
        // transformation and version segments are left out rather than written as empty path
        // parts: base "B", transformation "w_10,h_10,c_fit", version "3" and name "a.jpg" give
        // "B/w_10,h_10,c_fit/v3/a.jpg", and with no version "B/w_10,h_10,c_fit/a.jpg".
        StringBuilder url = new StringBuilder(sBaseUrl);
        if (transformation != null && !transformation.isEmpty()) {
            url.append('/').append(transformation);
        }
        if (version != null && !version.isEmpty()) {
            url.append("/v").append(version);
        }
        return url.append('/').append(imageName).toString();
    }

    /**
     * Joins the size and crop mode into one comma-separated transformation: 200, 100 and "fit"
     * give "w_200,h_100,c_fit".
     */
    private static String size(int width, int height, String crop) {
        return "w_" + width + ",h_" + height + ",c_" + crop;
    }

    private static RequestCreator load(Context context, String imageName, int width, int height, String crop, String version) {
        // Math.max raises a zero or negative size, such as one read from a view not yet measured,
        // to 1, so the URL never asks for a side of 0.
        return Picasso.with(context).load(cloudinaryImageURL(imageName, size(Math.max(width, 1), Math.max(height, 1), crop), version));
    }

    private static void pad(Context context, ImageView imageView, boolean padding) {
        // With padding false the padding is reset to 0, so a reused view that was padded for an
        // earlier image loses it.
        int pad = padding ? context.getResources().getDimensionPixelSize(R.dimen.image_padding) : 0;
        imageView.setPadding(pad, pad, pad, pad);
    }

    public static void profilePicture(Context context, ImageView imageView, String imageName, String version) {
        // A square request at the profile picture size; the crop mode "thumb" here against "fill"
        // in roundPicture is the only difference between the two.
        int size = context.getResources().getDimensionPixelSize(R.dimen.profile_picture_size);
        load(context, imageName, size, size, "thumb", version).transform(new RecyclingCircleTransform()).into(imageView);
    }

    public static void roundPicture(Context context, ImageView imageView, String imageName, String version) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.profile_picture_size);
        load(context, imageName, size, size, "fill", version).transform(new RecyclingCircleTransform()).into(imageView);
    }

    public static void fixedSize(Context context, ImageView imageView, String imageName, int width, int height, String version, boolean padding) {
        pad(context, imageView, padding);
        load(context, imageName, width, height, "fit", version).into(imageView);
    }

    public static void fixedSizeLoadingSymbol(Context context, ImageView imageView, String imageName, int width, int height, String version, boolean padding) {
        pad(context, imageView, padding);
        load(context, imageName, width, height, "fit", version).placeholder(R.drawable.loading).into(imageView);
    }

    public static void fixedSizeLoadingSymbolPad(Context context, ImageView imageView, String imageName, int width, int height, String crop, String thumbnailCropping, String version) {
        pad(context, imageView, true);
        // A thumbnailCropping that is given wins over crop.
        load(context, imageName, width, height, thumbnailCropping != null ? thumbnailCropping : crop, version).placeholder(R.drawable.loading).into(imageView);
    }

    public static void fixedSizeToolbarSymbolPad(Context context, ImageView imageView, String imageName, int width, int height, String thumbnailCropping, String version, int placeholderId) {
        pad(context, imageView, true);
        // Same rule as above, but with no thumbnailCropping the crop falls back to "fit", and the
        // placeholder is the caller's drawable.
        load(context, imageName, width, height, thumbnailCropping != null ? thumbnailCropping : "fit", version).placeholder(placeholderId).into(imageView);
    }

    public static void setThumbnailImage(Context context, ImageView imageView, String imageName, int width, int height, String version, String background) {
        if (background != null && !background.isEmpty()) {
            // Color.parseColor needs the leading '#', so "ff0000" becomes "#ff0000"; a string it
            // cannot parse throws IllegalArgumentException.
            imageView.setBackgroundColor(Color.parseColor(background.startsWith("#") ? background : "#" + background));
        }
        load(context, imageName, width, height, "pad", version).placeholder(R.drawable.loading).into(imageView);
    }

    /**
     * Sizes the view to targetWidth at the image's aspect ratio and loads it at that size; returns {height, width}.
     */
    public static int[] feedImage(Context context, ImageView imageView, float height, float width, String imageName, int targetWidth, String version) {
        // The height follows the image's aspect ratio: an 800 by 600 image at targetWidth 400
        // gives round(400 * 600 / 800) = 300. A width of zero or less falls back to a square of
        // targetWidth.
        int targetHeight = width > 0 ? Math.round(targetWidth * height / width) : targetWidth;
        fitView(imageView, targetWidth, targetHeight);
        load(context, imageName, targetWidth, targetHeight, "fill", version).into(imageView);
        // Height comes first in the array, in the same order as the parameters.
        return new int[]{targetHeight, targetWidth};
    }

    public static void promoHeaderImage(Context context, ImageView imageView, int heightPercent, int widthPercent, String imageName, int rootWidth, String version) {
        // Both sides are percentages of rootWidth, the height too: 100 and 50 on a 1080 root give
        // 1080 wide and 540 high.
        int width = Math.round(rootWidth * widthPercent / 100f);
        int height = Math.round(rootWidth * heightPercent / 100f);
        fitView(imageView, width, height);
        load(context, imageName, width, height, "fill", version).into(imageView);
    }

    private static void fitView(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A view without layout params keeps its size; only the request then uses the computed
        // one.
        if (params != null) {
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }

    public static Transformation provideCircleTransform() {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // The square's side is the shorter one. The shader lays the source from its
                // top-left corner, so a 300 by 200 source gives a 200 circle showing x 0 to 200 of
                // it.
                int size = Math.min(source.getWidth(), source.getHeight());
                Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                return result;
            }

            @Override
            public String key() {
                // Picasso puts this key into its cache key; both circle transforms give "circle",
                // so their results share cache entries.
                return "circle";
            }
        };
    }

    /**
     * The circle for Picasso's own loads, which must recycle the bitmap they were handed.
     */
    private static class RecyclingCircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // The circle is a new bitmap, so the source is no longer needed once drawn.
            // provideCircleTransform itself leaves its source alone for callers that still use it.
            Bitmap result = provideCircleTransform().transform(source);
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
}
