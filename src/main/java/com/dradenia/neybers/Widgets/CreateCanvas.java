package com.dradenia.neybers.Widgets;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dradenia.neybers.Adapters.ChangebarAdapter;
import com.dradenia.neybers.Adapters.ColorizebarAdapter;
import com.dradenia.neybers.Adapters.MaterialAdapter;
import com.dradenia.neybers.Adapters.MaterialHeadersAdapter;
import com.dradenia.neybers.Adapters.ToolbarAdapter;
import com.dradenia.neybers.Adapters.ViewsAdapter;
import com.dradenia.neybers.Listeners.CreateToolbarListener;
import com.dradenia.neybers.Listeners.CropRectangleListener;
import com.dradenia.neybers.Listeners.FocusedRectangleListener;
import com.dradenia.neybers.Listeners.LoadBitmapListener;
import com.dradenia.neybers.Listeners.ObjectAddedListener;
import com.dradenia.neybers.Listeners.ObjectViewListener;
import com.dradenia.neybers.Listeners.RotationGestureDetector;
import com.dradenia.neybers.Listeners.UndoRedoListener;
import com.dradenia.neybers.Listeners.UpdateBitmapListener;
import com.dradenia.neybers.Models.Asset;
import com.dradenia.neybers.Models.Color;
import com.dradenia.neybers.Models.Crop;
import com.dradenia.neybers.Models.Filter;
import com.dradenia.neybers.Models.Material;
import com.dradenia.neybers.Models.MaterialType;
import com.dradenia.neybers.Models.Object;
import com.dradenia.neybers.Models.Texture;
import com.dradenia.neybers.Models.TextureColorMap;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.Angles;
import com.dradenia.neybers.Responses.Materials;
import com.dradenia.neybers.Responses.MaterialsData;
import com.dradenia.neybers.Responses.Purchase;
import com.dradenia.neybers.Responses.Views;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the layout, the canvas is the callback target for its own rectangles and object
 * views: the overridden methods below receive rectangle drags, crop-handle drags, rotation
 * updates, bitmap-cache requests and undo/redo commands.
 */
public class CreateCanvas extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener, FocusedRectangleListener, CropRectangleListener, UndoRedoListener, LoadBitmapListener, Serializable, ObjectViewListener {
    private static final String TAG = "CREATE_MODE";

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    /**
     * MODE_SCALE has the same value as MODE_ZOOM, so the focused-object handler's test for
     * MODE_ZOOM after a pinch also matches its own MODE_SCALE state.
     */
    private static final int MODE_SCALE = 2;


    private CreateToolbarListener mCreateToolbarListener;

    /**
     * Canvas pan/zoom gesture state, changed only in the plain-canvas branch of the touch
     * listener; prevMode lets the first move after a pinch re-anchor the drag instead of jumping.
     */
    private int mode = MODE_NONE;
    private int prevMode = MODE_NONE;
    /**
     * Zoom factor given to every child as its scaleX and scaleY; kept within MIN_ZOOM and MAX_ZOOM
     * by onScale and fitHeight.
     */
    private float scale = 1;
    private float lastScaleFactor = 0;
    private float startX = 0;
    private float startY = 0;
    /**
     * Current canvas translation in screen pixels, given to every child as translationX and
     * translationY after passing dxClamp and dyClamp.
     */
    private float dx = 0;
    private float dy = 0;
    /**
     * Translation at the end of the last drag; a new drag starts from startX = x − prevDx, so the
     * pan continues from where it stopped.
     */
    private float prevDx = 0;
    private float prevDy = 0;
    boolean drawContetnt = false;
    private ScaleGestureDetector scaleDetector;
    /**
     * The selected object, or null when none is selected; most toolbar listeners, rectangle
     * callbacks and purchase answers read it at click or response time rather than when they were
     * built.
     */
    private ObjectView focusedView = null;
    private FocusedRectangleView mFocusedRectangle;
    private CropRectangleView mCropRectangle;
    private PicturemodeView mPicturemodeView;
    /**
     * Device display size in pixels, read in setWidthAndHeight; the clamps and picture-mode border
     * use screenWidth, while heights mostly come from getHeight().
     */
    int screenWidth;
    int screenHeight;
    /**
     * Size of the scene in canvas units, as given to setWidthAndHeight; object left/top values and
     * the exported bitmaps use this coordinate space.
     */
    int canvasWidth;
    int canvasHeight;
    int halfWidth;
    int halfHeight;
    /**
     * Delay step in milliseconds between object fade-ins in imageLoaded; object i starts after
     * OFFSET × i.
     */
    private int OFFSET = 100;
    private boolean cropMode = false;
    /**
     * Smallest crop side in unscaled object pixels, set in startUsingCRW and used by all four crop
     * clamps.
     */
    private float minCropSize = 0;
    private boolean pictureMode = false;

    private GestureDetector singleTapDetector;

    /**
     * Gesture state for the focused object, separate from the canvas mode so that a pinch on the
     * object does not zoom the canvas.
     */
    private int focusedMode = MODE_NONE;
    private int focusedPrevMode = MODE_NONE;

    /**
     * Offset of the finger from the focused object's left and top edge at the start of a drag, in
     * canvas units, so the object keeps its grip point under the finger.
     */
    private float focusedStartDragPointX = 0;
    private float focusedStartDragPointY = 0;

    /**
     * Crop edges and size captured by startUsingCRW when a crop handle is grabbed; the handle
     * callbacks pass offsets since that moment, so all clamps work from these start values.
     */
    private float startCropLeft;
    private float startCropTop;
    private float startCropRight;
    private float startCropBottom;
    private float startCropWidht;
    private float startCropHeight;

    float cropObjectLeft;
    float cropObjectTop;
    float cropObjectRight;
    float cropObjectBottom;

    /**
     * Copy of the focused object shown on top, with its crop, while crop mode is open; null
     * outside crop mode and after a crop is applied.
     */
    private ObjectView cropObjectView;

    /**
     * Scale of the focused object when a pinch or a rectangle handle drag begins; SCALE and
     * SCALE_MOVE undo records store it.
     */
    private float objectStartScaleX;
    private float objectStartScaleY;
    int objectStartAngle;

    /**
     * Object centre (Object left/top are centre coordinates, see getMesurementPoints) captured by
     * startUsingFRW; the middle-edge scalers move the centre relative to it.
     */
    float objectStartCX;
    float objectStartCY;

    float objectStartX;
    float objectStartY;
    boolean disableTouch = false;

    /**
     * Scratch point for onScale: the translation relative to the screen centre, scaled by the
     * pinch factor.
     */
    float[] sp;

    /**
     * Result of getRotatedPoints for the grabbed corner, taken in startScale*; the matching scale*
     * method keeps these coordinates fixed while the size changes.
     */
    float[] originalPoint;
    float original_distance;

    /**
     * Start angle of the focused object in radians with its sine and cosine, plus its cropped
     * scaled size; shared by the rectangle scale handlers so each move does not recompute them.
     */
    float objectStartRad;
    float objectWidth, objectHeight;
    float objectSin, objectCos;
    float startLeft, startTop;


    /**
     * Object centre when a drag began, stored as the MOVE undo record once the drag ends or turns
     * into a pinch.
     */
    private float moveObjectStartX;
    private float moveObjectStartY;

    /**
     * Created on the constructing thread, which for a view is the UI thread, so the loading poll
     * runs there.
     */
    private Handler handler = new Handler();

    /**
     * Object-level gesture detectors, rebuilt on every selection and left null when the object's
     * flags forbid that gesture.
     */
    private RotationGestureDetector focusedRotateDetector;
    private ScaleGestureDetector focusedScaleDetector;

    /**
     * Same detectors for the crop copy, fed only while cropMode is set.
     */
    private RotationGestureDetector cropRotateDetector;
    private ScaleGestureDetector cropScaleDetector;

    /**
     * Whether imageLoaded should fade the objects and the light view in rather than showing them
     * at once.
     */
    boolean fadeInObjects = false;

    private int padding;

    Light light;
    /**
     * Scene objects in stacking order; forward and back use one index for both this list and the
     * child list, so the two orders must stay aligned.
     */
    List<ObjectView> objectViews;

    /**
     * Each record holds the state to restore; replaying one pushes its inverse onto the other
     * stack.
     */
    private Stack<Action> undo = new Stack<>();
    private Stack<Action> redo = new Stack<>();

    /**
     * Static, so every canvas shares the limits; setupZoomClamp replaces them on each layout from
     * the current sizes.
     */
    private static float MIN_ZOOM = 0.5f;
    private static float MAX_ZOOM = 2.f;

    /**
     * Created once and reused; openChangeMaterials rewrites its fields before each request.
     */
    MaterialCallback materialsCallback;
    ViewCallback viewCallback;

    /**
     * Original asset bitmaps keyed by asset id, static and therefore shared by every canvas;
     * removeObjectView drops an entry only when no remaining object uses that asset.
     */
    final static SimpleArrayMap<Integer, Bitmap> bitmapMap = new SimpleArrayMap<>();
    /**
     * One Filter instance created on first use and added to every object blurred for crop mode;
     * unblurView finds it again by its type.
     */
    private static Filter blurFilter;

    public FocusedRectangleView getmFocusedRectangle(){
        return mFocusedRectangle;
    }

    public CropRectangleView getmCropRectangle(){
        return mCropRectangle;
    }

    // Maps the first pointer from screen coordinates into canvas coordinates.
    private float[] mapCords(MotionEvent event, View v) {
        float[] tempPoint = {event.getX(0), event.getY(0)};
        Matrix inverse = new Matrix();

        // View.getMatrix combines each child's scale about its pivot with its translation; every
        // child carries the same values, so inverting the light view's matrix turns a screen point
        // into canvas units. Without a light view the identity is used and the point is returned
        // unchanged.
        if (light != null) {
            light.getMatrix().invert(inverse);
        } else {
            Matrix identity = new Matrix();
            identity.invert(inverse);

        }
        inverse.mapPoints(tempPoint);
        return tempPoint;
    }

    /**
     * Serves both the first materials request and the per-type follow-ups, so assetGroupId and
     * indexGroup must be set before each request. openChangeMaterials reuses one instance, so a
     * late answer uses the latest ids; it also sets oldAsset and oldColor, the object's material
     * when the bar opened, which Close and the undo of apply go back to.
     */
    class MaterialCallback implements Callback<Materials> {
        int assetGroupId;
        int indexGroup;
        Asset oldAsset;
        Color oldColor;

        public void setAssetGroupId(int assetGroupId) {
            this.assetGroupId = assetGroupId;
        }

        public void setIndexGroup(int indexGroup) {
            this.indexGroup = indexGroup;
        }

        @Override
        public void onResponse(Call<Materials> call, Response<Materials> response) {
            // The answer is ignored unless an object is still selected and the body reports status
            // 1 with data, so a response arriving after deselection changes nothing.
            if (focusedView != null && response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                MaterialsData materialsData = response.body().getData();

                // Copied into finals so the Close and Apply buttons built for this response keep
                // the values even if a later openChangeMaterials rewrites the callback's fields.
                final Asset oldAsset = this.oldAsset;
                final Color oldColor = this.oldColor;

                // Close goes back to the asset and colour held when the bar opened; apply records
                // one undo for the whole session.
                OnClickListener close = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        focusedView.getObject().setAssetId(oldAsset.getId());
                        focusedView.updateAsset(oldAsset);
                        if (mFocusedRectangle != null) {
                            mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
                            mFocusedRectangle.invalidate();
                        }
                        focusedView.setColorFilter(oldColor);
                        mCreateToolbarListener.hideMaterialsbar();
                    }
                };
                OnClickListener apply = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addUndo(new Action(Action.CHANGED_MATERIAL, focusedView, oldAsset, oldColor));
                        mCreateToolbarListener.hideMaterialsbar();
                    }
                };

                // The response shape decides the bar: a list of material types becomes a header
                // row plus a follow-up request for the first type; otherwise colours with textures
                // become colour items; otherwise a plain material list becomes material items.
                // Only the last two pass Close and Apply.
                if (!materialsData.getMaterialTypes().isEmpty()) {
                    Log.i(TAG, "!materialsData.getMaterialTypes().isEmpty()");
                    List<MaterialHeadersAdapter.Item> items = new ArrayList<>();
                    for (int materialTypesIndex = 0; materialTypesIndex < materialsData.getMaterialTypes().size(); materialTypesIndex++) {
                        final MaterialType materialType = materialsData.getMaterialTypes().get(materialTypesIndex);
                        // One header per material type; the last argument marks only the first
                        // header selected, matching the request sent for that first type below.
                        MaterialHeadersAdapter.Item item = new MaterialHeadersAdapter.Item(materialType.getId(), materialType
                                .getName(), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a header asks for that type's materials with the current
                                // group ids; the answer comes back to this same callback, which
                                // then fills the bar from the returned data.
                                ServiceGenerator.neybersRestApiInterface(getContext()).materials("14", assetGroupId,
                                        "YOUR_API_KEY", indexGroup, "en", materialType.getId(),
                                        UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue
                                        (materialsCallback);
                                mCreateToolbarListener.getMaterialHeadersAdapter().select(materialType.getId());
                            }
                        }, materialTypesIndex == 0);
                        items.add(item);
                    }

                    // The first type is loaded right away so the bar is not left empty while it
                    // shows only headers.
                    ServiceGenerator.neybersRestApiInterface(getContext()).materials("14", assetGroupId,
                            "YOUR_API_KEY", indexGroup, "en", materialsData.getMaterialTypes().get(0).getId(),
                            UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(materialsCallback);

                    mCreateToolbarListener.updateMaterialbar(items);
                } else if (materialsData.getMaterialColors() != null) {
                    Log.i(TAG, "materialsData.getMaterialColors() != null");
                    List<MaterialAdapter.Item> items = new ArrayList<>();
                    // For each colour, every texture-colour map with that colour id yields one
                    // item, paired with the texture whose interior object id matches the map; a
                    // colour with no maps adds nothing.
                    for (int colorIndex = 0; colorIndex < materialsData.getMaterialColors().getColors().size(); colorIndex++) {
                        final Color color = materialsData.getMaterialColors().getColors().get(colorIndex);
                        List<TextureColorMap> textureColorMaps = getTextureColotMapsWithColorId(materialsData.getMaterialColors()
                                .getTextureColorMap(), color.getId());
                        for (int j = 0; j < textureColorMaps.size(); j++) {
                            final TextureColorMap textureColorMap = textureColorMaps.get(j);
                            // getTexturesWithInteriorObjectId throws when no texture matches,
                            // which ends this response handler before the bar is updated.
                            final Texture texture = getTexturesWithInteriorObjectId(materialsData.getMaterialColors().getTextures(),
                                    textureColorMaps.get(j).getInteriorObjectId());
                            // The item counts as selected when the object's current colour id and
                            // its asset id both match this item's colour and texture.
                            MaterialAdapter.Item item = new MaterialAdapter.Item(color.getHex(), color.getBlendModeId(), color.getHue(), color
                                    .getId(), texture.getId(), texture.getInteriorObjectId(), textureColorMaps.get(j).getId(), null,
                                    texture.getThumbnailCropping(), texture.getImageName(), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap sends a purchase request for this texture and colour;
                                    // only a successful answer changes the object's ids, replaces
                                    // its asset with the first returned one, resizes the focus
                                    // rectangle to the new image and applies the colour.
                                    ServiceGenerator.neybersRestApiInterface(getContext()).purchase("14", texture.getId(),
                                            "YOUR_API_KEY", color.getId(), textureColorMap.getId
                                                    (), "en", mCreateToolbarListener.getRoomId(),
                                            UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue
                                            (new Callback<Purchase>() {
                                                @Override
                                                public void onResponse(Call<Purchase> call, Response<Purchase> response) {
                                                    if (response.body() != null && response.body().getStatus() == 1 && response.body()
                                                            .getData() !=
                                                            null) {
                                                        Log.i(TAG, "onResponse purchase");
                                                        Object object = response.body().getData();
                                                        focusedView.getObject().setAssetId(object.getAssetId());
                                                        focusedView.getObject().setInteriorObjectId(object.getInteriorObjectId());
                                                        focusedView.getObject().setUserInteriorObjectId(object.getUserInteriorObjectId());
                                                        focusedView.updateAsset(object.getAssets().get(0));
                                                        if (mFocusedRectangle != null) {
                                                            mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
                                                            mFocusedRectangle.invalidate();
                                                        }
                                                        focusedView.setColorFilter(color);
                                                        focusedView.invalidate();
                                                        invalidate();
                                                    }

                                                }

                                                @Override
                                                public void onFailure(Call<Purchase> call, Throwable t) {

                                                }
                                            });
                                    // The bar marks the item selected at once, before the purchase
                                    // answer arrives.
                                    mCreateToolbarListener.getMaterialAdapter().select(textureColorMap.getId());
                                    invalidate();
                                }
                            },
                                    focusedView.getObject().getColor() != null && focusedView.getObject().getColor().getId() == color.getId() &&
                                            texture.getId() == focusedView
                                                    .getAssetID());
                            items.add(item);
                        }

                    }
                    mCreateToolbarListener.updateMaterialbar(items, close, apply);
                } else if (materialsData.getMaterials() != null && !materialsData.getMaterials().isEmpty()) {
                    Log.i(TAG, "!materialsData.getMaterials().isEmpty()");
                    final List<Material> materials = materialsData.getMaterials();
                    List<MaterialAdapter.Item> items = new ArrayList<>();

                    // The helper appends to the list it is given and returns that same list.
                    items = createMaterialAdapterItemList(materials, items);

                    mCreateToolbarListener.updateMaterialbar(items, close, apply);
                }
            }
        }

        /**
         * Builds one item per material; a tap sends a purchase request for that material and
         * clears the object's colour filter at once, and a successful answer swaps the object's
         * ids and first asset. The item whose id equals the object's current asset id starts
         * selected.
         */
        private List<MaterialAdapter.Item> createMaterialAdapterItemList(final List<Material> materials, List<MaterialAdapter.Item> items) {
            for (int i = 0; i < materials.size(); i++) {
                final Material material = materials.get(i);
                MaterialAdapter.Item item = new MaterialAdapter.Item(material.getId(), material.getImageName(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceGenerator.neybersRestApiInterface(getContext()).purchase("14", material.getId(),
                                "YOUR_API_KEY", "en", mCreateToolbarListener.getRoomId(),
                                UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(new Callback<Purchase>() {
                            @Override
                            public void onResponse(Call<Purchase> call, Response<Purchase> response) {
                                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                                    Log.i(TAG, "onResponse purchase");
                                    Object object = response.body().getData();
                                    focusedView.getObject().setAssetId(object.getAssetId());
                                    focusedView.getObject().setInteriorObjectId(object.getInteriorObjectId());
                                    focusedView.getObject().setUserInteriorObjectId(object.getUserInteriorObjectId());
                                    focusedView.updateAsset(object.getAssets().get(0));
                                    if (mFocusedRectangle != null) {
                                        mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
                                        mFocusedRectangle.invalidate();
                                    }
                                    focusedView.invalidate();
                                    invalidate();
                                }
                            }

                            @Override
                            public void onFailure(Call<Purchase> call, Throwable t) {

                            }
                        });
                        focusedView.setColorFilter(null);
                        mCreateToolbarListener.getMaterialAdapter().select(material.getId());
                    }
                }, material.getThumbnailCropping(), material.getCloudinaryVersion(), focusedView.getObject().getAssetId() == material.getId());
                items.add(item);
            }
            return items;
        }

        /**
         * Linear search returning the first texture with the given interior object id; an empty
         * list or no match raises RuntimeException rather than returning null.
         */
        private Texture getTexturesWithInteriorObjectId(List<Texture> textures, int interiorObjectId) {
            for (int i = 0; i < textures.size(); i++) {
                if (textures.get(i).getInteriorObjectId() == interiorObjectId)
                    return textures.get(i);
            }
            throw new RuntimeException("Texture with interior object id " + interiorObjectId + " dose not exist in list!");
        }

        /**
         * Returns a new list of the maps whose colour id matches, in their original order; it is
         * empty when none match.
         */
        private List<TextureColorMap> getTextureColotMapsWithColorId(List<TextureColorMap> textureColorMaps, int colorID) {
            List<TextureColorMap> list = new ArrayList<>();
            for (int i = 0; i < textureColorMaps.size(); i++) {
                if (textureColorMaps.get(i).getColorId() == colorID)
                    list.add(textureColorMaps.get(i));
            }
            return list;
        }

        @Override
        public void onFailure(Call<Materials> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    }

    /**
     * Receives the list of views for an object; openChangeViewBar sets selectedViewId and objectId
     * before each request, and the callback is reused between requests.
     */
    class ViewCallback implements Callback<Views> {
        int selectedViewId;
        int objectId;
        @Override
        public void onResponse(Call<Views> call, Response<Views> response) {
            // Only status 1 with data fills the bar; otherwise the loading bar shown by
            // openChangeViewBar stays as it is.
            if(response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                Log.i(TAG,"!materialsData.getMaterials().isEmpty()");
                List<Asset> views = response.body().getData().getViews();
                List<ViewsAdapter.Item> items = new ArrayList<>();
                Log.i(TAG,"views: " + views.size());
                // Remembers the entry whose id matches the object's view at opening; it stays null
                // when none matches, for example when the object had no view and 0 was passed.
                Asset oldView = null;
                for(int i=0;i<views.size();i++) {
                    final Asset view = views.get(i);
                    if(view.getId() == selectedViewId)
                        oldView = view;
                    // A tap applies the view to the selected object straight away; no undo record
                    // is written for view changes.
                    ViewsAdapter.Item item = new ViewsAdapter.Item(view.getId(),view.getImageName(),new OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            focusedView.updateView(view);
                            mCreateToolbarListener.getViewsAdapter().select(view.getId());
                        }
                    }, view.getCloudinaryVersion(), selectedViewId == view.getId());
                    items.add(item);
                }
                final Asset closeView = oldView;
                // The first listener puts back the view found above (possibly null) and hides the
                // bar; the second only hides the bar and keeps the current view.
                mCreateToolbarListener.updateViewsbar(items, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        focusedView.updateView(closeView);
                        mCreateToolbarListener.hideViewsbar();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCreateToolbarListener.hideViewsbar();
                    }
                });
            }
        }

        @Override
        public void onFailure(Call<Views> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public int getSelectedViewId() {
            return selectedViewId;
        }

        public void setSelectedViewId(int selectedViewId) {
            this.selectedViewId = selectedViewId;
        }
    }

    /**
     * One undo/redo record: an action code plus fields whose meaning depends on the code, such as
     * MOVE holding the centre in firstFloat/secondFloat, ROTATE the angle in firstInteger,
     * CHANGED_FILTER blur then brightness, CHANGED_CROP crop left, top, width, height then object
     * left and top. Each constructor fills only the fields its codes use.
     */
    public class Action {
        private static final int ADD = 0;
        private static final int DELETE = 1;
        private static final int FORWARD = 2;
        private static final int BACK = 3;
        private static final int FLIP = 4;
        private static final int MOVE = 5;
        private static final int SCALE = 6;
        private static final int SCALE_MOVE = 7;
        private static final int ROTATE = 8;
        private static final int CHANGED_LIGHTNING = 9;
        private static final int CHANGED_ASSET = 10;
        private static final int CHANGED_MATERIAL = 11;
        private static final int CHANGED_FILTER = 12;
        private static final int CHANGED_CROP = 13;
        private static final int CHANGED_PERSPECTIVE = 14;
        private static final int CHANGED_COLORFILTER = 15;

        /**
         * Public fields so outside code can read and rebuild records, for example through
         * getAction.
         */
        public int action;
        public ObjectView view;
        public float firstFloat;
        public float secondFloat;
        public float thirdFloat;
        public float fourthFloat;
        public float fifthFloat;
        public float sixthFloat;
        public int firstInteger;
        public int secondInteger;
        public Light light;
        public Asset asset;
        public Color color;
        public Filter filter;

        public Action(int action, ObjectView view, float firstFloat, float secondFloat, float thirdFloat, float fourthFloat, float
                fifthFloat, float sixthFloat, int firstInteger, int secondInteger, Light light, Asset asset, Color color, Filter filter) {
            this.action = action;
            this.view = view;
            this.firstFloat = firstFloat;
            this.secondFloat = secondFloat;
            this.thirdFloat = thirdFloat;
            this.fourthFloat = fourthFloat;
            this.fifthFloat = fifthFloat;
            this.sixthFloat = sixthFloat;
            this.firstInteger = firstInteger;
            this.secondInteger = secondInteger;
            this.light = light;
            this.asset = asset;
            this.color = color;
            this.filter = filter;
        }

        public Action(int action, Light light) {
            this.action = action;
            this.light = light;
        }

        public Action(int action, ObjectView view, Asset asset) {
            this.action = action;
            this.view = view;
            this.asset = asset;
        }

        public Action(int action, ObjectView view, Color color) {
            this.action = action;
            this.view = view;
            this.color = color;
        }

        public Action(int action, ObjectView view, Asset asset, Color color) {
            this.action = action;
            this.view = view;
            this.asset = asset;
            this.color = color;
        }

        public Action(int action, ObjectView view) {
            this.action = action;
            this.view = view;
        }

        public Action(int action, ObjectView view, int firstInteger) {
            this.action = action;
            this.view = view;
            this.firstInteger = firstInteger;
        }

        public Action(int action, ObjectView view, int firstInteger, int secondInteger) {
            this.action = action;
            this.view = view;
            this.firstInteger = firstInteger;
            this.secondInteger = secondInteger;
        }

        public Action(int action, ObjectView view, Filter filter) {
            this.action = action;
            this.view = view;
            this.filter = filter;
        }

        public Action(int action, ObjectView view, float firstFloat, float secondFloat) {
            this.action = action;
            this.view = view;
            this.firstFloat = firstFloat;
            this.secondFloat = secondFloat;
        }

        public Action(int action, ObjectView view, float firstFloat, float secondFloat, float thirdFloat, float fourthFloat) {
            this.action = action;
            this.view = view;
            this.firstFloat = firstFloat;
            this.secondFloat = secondFloat;
            this.thirdFloat = thirdFloat;
            this.fourthFloat = fourthFloat;
        }

        public Action(int action, ObjectView view, float firstFloat, float secondFloat, float thirdFloat, float fourthFloat, float fifthFloat, float sixthFloat) {
            this.action = action;
            this.view = view;
            this.firstFloat = firstFloat;
            this.secondFloat = secondFloat;
            this.thirdFloat = thirdFloat;
            this.fourthFloat = fourthFloat;
            this.fifthFloat = fifthFloat;
            this.sixthFloat = sixthFloat;
        }

        /**
         * Dispatches to the edit method for the code with the stored values. fromUndo true means
         * the inverse goes to the redo stack, false sends it to undo; for example a MOVE record
         * (10, 20) moves the object to 10, 20 and pushes a MOVE holding the position it left.
         */
        public void runAction(boolean fromUndo) {
            switch (action) {
                case ADD:
                    add(view, fromUndo, firstInteger);
                    break;
                case DELETE:
                    delete(view, fromUndo, firstInteger);
                    break;

                case FORWARD:
                    forward(view, fromUndo);
                    break;
                case BACK:
                    back(view, fromUndo);
                    break;
                case FLIP:
                    flip(view, fromUndo);
                    break;
                case MOVE:
                    move(view, fromUndo, firstFloat, secondFloat);
                    break;
                case SCALE:
                    scale(view, fromUndo, firstFloat, secondFloat);
                    break;
                case SCALE_MOVE:
                    scaleMove(view, fromUndo, firstFloat, secondFloat, thirdFloat, fourthFloat);
                    break;
                case ROTATE:
                    rotate(view, fromUndo, firstInteger);
                    break;
                case CHANGED_LIGHTNING:
                    changeLightning(fromUndo, light);
                    break;
                case CHANGED_ASSET:
                    changeAsset(view, fromUndo, asset);
                    break;
                case CHANGED_MATERIAL:
                    changeMaterials(view, fromUndo, asset, color);
                    break;
                case CHANGED_FILTER:
                    changeFilter(view, fromUndo, firstFloat, secondFloat);
                    break;
                case CHANGED_CROP:
                    changeCrop(view, fromUndo, new Crop(firstFloat, secondFloat, thirdFloat, fourthFloat), fifthFloat, sixthFloat);
                    break;
                case CHANGED_PERSPECTIVE:
                    changePerspective(view, fromUndo, filter);
                    break;
                case CHANGED_COLORFILTER:
                    changeColorFilter(view, fromUndo, color);
                    break;
            }
            // Redraws the canvas and its parent after every replay, whatever the action.
            invalidate();
        }
    }

    public CreateCanvas(Context context) {
        super(context);
        init(context);
    }

    public CreateCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreateCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets up the gesture detectors and the touch listener, then starts the loading poll; the poll
     * keeps running until objectViews is set and fully loaded.
     */
    private void init(Context context) {
        setWillNotDraw(true);
        padding = getResources().getDimensionPixelOffset(R.dimen.focused_rect_padding);
        singleTapDetector = new GestureDetector(context, new SingleTapConfirm());
        // Children are scaled and translated through view properties, so their content can extend
        // past their layout bounds; turning off clipping keeps that content visible.
        setClipChildren(false);
        setBackgroundColor(android.graphics.Color.BLACK);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        // Only reached when dispatchTouchEvent found no rectangle that consumed the event.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                // Touch is processed when not disabled, or always in picture mode, so picture mode
                // can still pan and zoom.
                if (pictureMode ||  !disableTouch) {
                    // A confirmed single tap (SingleTapConfirm returns true on the up event) picks
                    // the topmost selectable object whose visible pixel is under the finger;
                    // tapping the already focused object deselects it through handleChildClick,
                    // and tapping empty space changes nothing.
                    if (!pictureMode && !cropMode && singleTapDetector.onTouchEvent(event)) {
                        Log.i(TAG, "SingleTap!");
                        // Walks children from the highest index down, so the object drawn on top
                        // wins when several overlap.
                        for (int i = getChildCount(); i >= 0; i--) {
                            if (getChildAt(i) instanceof ObjectView) {
                                ObjectView temp = ((ObjectView) getChildAt(i));
                                if (temp.getObject().isSelectable() && touchInsideObjectView(event, temp, true)) {
                                    Log.i(TAG, "Inside: " + temp.getAssetID());
                                    handleChildClick(temp);
                                    return true;
                                }
                            }
                        }
                        return true;
                    } else if ((!pictureMode && focusedView != null && !focusedView.getObject().isTemplateObject()) && (cropMode || focusedView != null) && (focusedMode != MODE_NONE || touchInsideObjectView(event, focusedView, false))) {
                        handleFocusedChildMotionEvent(event);
                        handled = true;
                    } else {
                        // Otherwise the gesture pans or zooms the whole canvas.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // A drag starts only when the canvas is zoomed above MIN_ZOOM.
                                // With prevDx −50 and the finger at 200, startX becomes 250, so a
                                // move to 230 gives dx −20 and the pan resumes where it ended.
                                if (scale > MIN_ZOOM) {
                                    prevMode = mode;
                                    mode = MODE_DRAG;
                                    startX = event.getX() - prevDx;
                                    startY = event.getY() - prevDy;
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (mode == MODE_DRAG) {
                                    // The first move after a pinch re-anchors the start point so
                                    // the finger's position at the end of the pinch does not
                                    // produce a jump.
                                    if (prevMode == MODE_ZOOM) {
                                        prevMode = MODE_NONE;
                                        startX = event.getX() - prevDx;
                                        startY = event.getY() - prevDy;
                                    } else {
                                        dx = event.getX() - startX;
                                        dy = event.getY() - startY;
                                    }


                                }
                                break;

                            // Keeps the final translation so the next drag continues from it.
                            case MotionEvent.ACTION_UP:
                                prevMode = mode;
                                mode = MODE_NONE;
                                prevDx = dx;
                                prevDy = dy;
                                break;
                            // A second finger switches to zoom; lifting one finger returns to
                            // drag.
                            case MotionEvent.ACTION_POINTER_DOWN:
                                prevMode = mode;
                                mode = MODE_ZOOM;
                                break;
                            case MotionEvent.ACTION_POINTER_UP:

                                prevMode = mode;
                                mode = MODE_DRAG;
                                break;
                        }

                        // Always fed so onScale can update scale during any canvas pinch.
                        scaleDetector.onTouchEvent(event);

                        // While panning or zooming, the parent is told not to intercept, the
                        // translation is clamped to the scene, and every child gets the new
                        // values.
                        if ((mode == MODE_DRAG && scale >= MIN_ZOOM) || mode == MODE_ZOOM) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            clampTranslation();
                            applyScaleAndTranslation();
                            if (pictureMode)
                                updatePictureModeView();
                        }
                        handled = true;
                    }
                }

                return handled;
            }
        });
        // Starts the loading poll; it reschedules itself every 20 ms until everything has loaded.
        handler.post(runnable);
    }

    /**
     * The overlay is a child of the canvas, but applyScaleAndTranslation skips it, so its border
     * stays in screen coordinates.
     */
    public void startPictureMode() {
        mPicturemodeView = new PicturemodeView(getContext());
        float[] border = getPictureModeborder();
        mPicturemodeView.setBorderRect(new RectF(border[0], border[1], border[2], border[3]));
        addView(mPicturemodeView);
        Log.i(TAG, "startPictureMode");
        pictureMode = true;

    }


    public void updatePictureModeView() {
        if (mPicturemodeView != null) {
            float[] border = getPictureModeborder();
            mPicturemodeView.updateBorderRect(border[0], border[1], border[2], border[3]);
        }
    }

    /**
     * Returns the screen rectangle covered by the scaled scene, placed centred and clamped to the
     * view. With screenWidth 1080, canvasWidth 2000 and scale 0.5 the width is 1000, so left is 40
     * and right 1040; at scale 1 left clamps to 0 and right to 1080.
     */
    private float[] getPictureModeborder() {

        float left = (screenWidth - (canvasWidth * scale)) / 2;
        float top = (getHeight() - (canvasHeight * scale)) / 2;

        left = left > 0 ? left : 0;
        top = top > 0 ? top : 0;

        float right = left + (canvasWidth * scale);
        float bottom = top + (canvasHeight * scale);

        right = screenWidth < right ? screenWidth : right;
        bottom = getHeight() < bottom ? getHeight() : bottom;

        return new float[]{left, top, right, bottom};

    }

    /**
     * Returns the visible region in canvas units as {left, top, width, height}. The term (size ×
     * scale − size)/2 is how far scaling about the centre moves a view's edge; with width 1000,
     * scale 2 and dx −200, topDX is 500 and left is (500 + 200)/2 = 350, and width is
     * screenWidth/2.
     */
    public int[] getCameraPosition() {
        float topDX = (getWidth() - (getWidth() / scale)) / 2;
        float topDY = (getHeight() - (getHeight() / scale)) / 2;

        topDX *= scale;
        topDY *= scale;

        int left = Math.round((topDX - dx) / scale);
        int top = Math.round((topDY - dy) / scale);

        // Left and top never go below 0, and width and height never exceed the canvas size;
        // getBitmap takes this array as its crop.
        left = left < 0 ? 0 : left;
        top = top < 0 ? 0 : top;

        int width = Math.round(screenWidth / scale);
        int height = Math.round(getHeight() / scale);

        width = width >= canvasWidth ? canvasWidth : width;
        height = height >= canvasHeight ? canvasHeight : height;

        return new int[]{left, top, width, height};
    }

    public void flashPictureMode() {
        if (mPicturemodeView != null) {
            mPicturemodeView.flash();
        }
    }


    /**
     * Hit test for one object. Locked objects never match, so they can be neither tapped nor
     * dragged; useAlpha adds a per-pixel check so transparent parts of the image do not count.
     */
    private boolean touchInsideObjectView(MotionEvent event, ObjectView v, boolean useAlpha) {
        boolean result;

        if (v.getObject().isLocked())
            result = false;
        else {
            // The touch is mapped into canvas units and then rotated back by the object's angle
            // about its centre, which turns the test into a plain axis-aligned box check.
            float[] cords = mapCords(event, v);

            Matrix invertRotation = new Matrix();
            invertRotation.invert(invertRotation);
            invertRotation.setRotate(-v.getObject().getAngle(), v.getObject().getLeft(), v.getObject().getTop());
            invertRotation.mapPoints(cords);


            float objLeft = v.getLeftPosition();
            float objTop = v.getTopPosition();
            float objRight = v.getRightPosition();
            float objBottom = v.getBottomPosition();

            result = cords[0] > objLeft && cords[0] < objRight && cords[1] > objTop && cords[1] < objBottom;
            if (useAlpha && result) {
                // Pixel coordinates are measured from the object's unrotated top-left edge.
                int x = (int) (cords[0] - v.getLeftPosition());
                int y = (int) (cords[1] - v.getTopPosition());
                result = v.isPixelVisible(x, y);
            }
        }
        return result;
    }

    /**
     * Moves the focused object (and the crop copy in crop mode) with the finger and records MOVE
     * and SCALE undo entries at the points where one gesture ends or turns into another. Scaling
     * and rotation themselves are done by the detectors fed below, which call into the ObjectView.
     */
    private void handleFocusedChildMotionEvent(MotionEvent motionEvent) {

        float[] cords = mapCords(motionEvent, focusedView);
        Log.i(TAG, "handleFocusedChildMotionEvent!");
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            // Saves the grip offset from the object's edges and its centre before the drag, which
            // the MOVE undo record will hold.
            case MotionEvent.ACTION_DOWN:
                focusedMode = MODE_DRAG;
                focusedStartDragPointX = cords[0] - focusedView.getLeftPosition();
                focusedStartDragPointY = cords[1] - focusedView.getTopPosition();
                moveObjectStartX = focusedView.getObject().getLeft();
                moveObjectStartY = focusedView.getObject().getTop();

                break;
            case MotionEvent.ACTION_MOVE:
                // Because MODE_ZOOM equals MODE_SCALE, this also matches after a pinch ended by
                // lifting one finger; re-anchoring the grip means the first move after the pinch
                // causes no jump.
                if (focusedMode == MODE_DRAG && focusedPrevMode == MODE_ZOOM) {
                    focusedPrevMode = MODE_NONE;
                    focusedStartDragPointX = cords[0] - focusedView.getLeftPosition();
                    focusedStartDragPointY = cords[1] - focusedView.getTopPosition();
                }
                break;
            // Finishing a drag or a pinch pushes one undo record with the start values and clears
            // redo, since a new edit makes the redo history unusable.
            case MotionEvent.ACTION_UP:
                focusedPrevMode = focusedMode;
                focusedMode = MODE_NONE;
                if (focusedPrevMode == MODE_DRAG) {

                    addUndo(new Action(Action.MOVE, focusedView, moveObjectStartX, moveObjectStartY));
                    redo.clear();
                    mCreateToolbarListener.unableRedo();
                }
                if (focusedPrevMode == MODE_SCALE) {
                    Log.i(TAG, "ACTION_UP add undo scale!");
                    addUndo(new Action(Action.SCALE, focusedView, objectStartScaleX, objectStartScaleY));
                    redo.clear();
                    mCreateToolbarListener.unableRedo();
                }
                break;
            // A second finger ends the drag (recorded as MOVE) and starts a scale from the current
            // scale values.
            case MotionEvent.ACTION_POINTER_DOWN:
                focusedPrevMode = focusedMode;
                focusedMode = MODE_SCALE;
                objectStartScaleX = focusedView.getObject().getScaleX();
                objectStartScaleY = focusedView.getObject().getScaleY();
                if (focusedPrevMode == MODE_DRAG) {
                    addUndo(new Action(Action.MOVE, focusedView, moveObjectStartX, moveObjectStartY));
                    redo.clear();
                    mCreateToolbarListener.unableRedo();

                }
                break;
            // Lifting one finger ends the scale (recorded as SCALE) and starts a new drag from the
            // current centre.
            case MotionEvent.ACTION_POINTER_UP:
                focusedPrevMode = focusedMode;
                focusedMode = MODE_DRAG;
                moveObjectStartX = focusedView.getObject().getLeft();
                moveObjectStartY = focusedView.getObject().getTop();
                if (focusedPrevMode == MODE_SCALE) {
                    Log.i(TAG, "ACTION_POINTER_UP add undo scale!");
                    addUndo(new Action(Action.SCALE, focusedView, objectStartScaleX, objectStartScaleY));
                    redo.clear();
                    mCreateToolbarListener.unableRedo();
                }
                break;
        }

        // The detectors are only fed for non-template objects, and rotation only when the object's
        // rotation is not locked.
        if (focusedScaleDetector != null && focusedView != null && !focusedView.getObject().isTemplateObject())
            focusedScaleDetector.onTouchEvent(motionEvent);

        if (focusedRotateDetector != null && focusedView != null && !focusedView.getObject().isTemplateObject() && !focusedView.getObject()
                .isLockRotation())
            focusedRotateDetector.onTouchEvent(motionEvent);

        if (cropMode && cropScaleDetector != null)
            cropScaleDetector.onTouchEvent(motionEvent);

        if (cropMode && cropRotateDetector != null)
            cropRotateDetector.onTouchEvent(motionEvent);


        // Drag moves the centre: the grip offset was measured from the left edge, so half the
        // cropped width is added back. With the left edge at 100, the finger at 130 (offset 30)
        // and width 80, moving to 150 sets the centre to 160, shifting the object by 20.
        if (focusedMode == MODE_DRAG && focusedPrevMode != MODE_SCALE) {
            if (!focusedView.getObject().isLockMovementX()) {
                Log.i(TAG, "MODE_DRAG: " + (cords[0] + focusedView.getCroppedScaledWidth() / 2 - focusedStartDragPointX));
                focusedView.setObjectLeft(cords[0] + focusedView.getCroppedScaledWidth() / 2 - focusedStartDragPointX);

                // The crop copy uses its full uncropped width, because its left/top describe the
                // centre of the whole image.
                if (cropMode && cropObjectView != null)
                    cropObjectView.setObjectLeft(cords[0] + cropObjectView.getScaledWidth() / 2 - focusedStartDragPointX);
            }
            if (!focusedView.getObject().isLockMovementY()) {

                focusedView.setObjectTop(cords[1] + focusedView.getCroppedScaledHeight() / 2 - focusedStartDragPointY);

                if (cropMode && cropObjectView != null)
                    cropObjectView.setObjectTop(cords[1] + cropObjectView.getScaledHeight() / 2 - focusedStartDragPointY);
            }
        }


        // During drag or scale the focus rectangle is resized to the object, and in crop mode the
        // crop rectangle and its rotation pivot follow as well.
        if (focusedMode == MODE_DRAG || focusedMode == MODE_SCALE) {
            mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
            mFocusedRectangle.invalidate();
            if (cropMode) {
                mCropRectangle.setFocusedRect(cropObjectView.getCropRect(), cropObjectView.getCropRect(padding));
                mCropRectangle.updatePivot(focusedView.getObject().getLeft(), focusedView.getObject().getTop());
                mCropRectangle.invalidate();
                cropObjectView.invalidate();
            }
            focusedView.invalidate();
            invalidate();
            Log.i(TAG, "MODE_DRAG");
        }

    }

    public void disableTouch(boolean disable) {
        disableTouch = disable;
    }

    /**
     * Clears the selection without touching the undo stacks; the rectangle is removed from the
     * layout but the field still points to it.
     */
    public void unSelectFocused() {
        removeView(mFocusedRectangle);
        focusedMode = MODE_NONE;
        focusedPrevMode = MODE_NONE;
        focusedView = null;
        mCreateToolbarListener.hideObjectToolbar();
    }

    /**
     * Selects v, or clears the selection when v is null or already focused; either way the old
     * rectangle is removed and object gesture modes are reset.
     */
    private void handleChildClick(ObjectView v) {
        removeView(mFocusedRectangle);
        focusedMode = MODE_NONE;
        focusedPrevMode = MODE_NONE;

        if (v != null && (focusedView == null || (!v.equals(focusedView)))) {
            Log.i(TAG, "else");
            // Each selection creates a new focus rectangle sized by the object and given the
            // canvas zoom and pan so it lines up with the object.
            v.click();
            mFocusedRectangle = v.getFocusedRect(padding);
            mFocusedRectangle.setFocusedRectangleListener(this);
            mFocusedRectangle.setScaleX(scale);
            mFocusedRectangle.setScaleY(scale);
            mFocusedRectangle.setTranslationX(dx);
            mFocusedRectangle.setTranslationY(dy);
            // When rotation and every kind of scaling are locked, the rectangle goes directly
            // above the object instead of on top of all children.
            if (v.getObject().isLockRotation() && v.getObject().isLockScalingX() && v.getObject().isLockScalingY() && v.getObject()
                    .isLockUniScaling())
                addView(mFocusedRectangle, indexOfChild(v) + 1);
            else
                addView(mFocusedRectangle);
            focusedView = v;
            updateControllers(v.getObject());

            // The scale detector exists only when isLockUniScaling is true; the rotate detector
            // only when rotation is not locked. Null detectors are skipped in
            // handleFocusedChildMotionEvent.
            if (v.getObject().isLockUniScaling())
                focusedScaleDetector = new ScaleGestureDetector(getContext(), focusedView);
            else
                focusedScaleDetector = null;

            if (!v.getObject().isLockRotation())
                focusedRotateDetector = new RotationGestureDetector(getContext(), focusedView);
            else
                focusedRotateDetector = null;


        } else {
            // Deselecting hides the toolbar; the detectors are left as they are and are replaced
            // at the next selection.
            focusedView = null;
            mCreateToolbarListener.hideObjectToolbar();
        }
    }

    /**
     * Builds the object toolbar from the object's flags. Edits started here clear redo. The lock
     * item finds itself in items, so it can relabel after toggling.
     */
    private void updateControllers(final Object object) {
        List<ToolbarAdapter.Item> items = new ArrayList<>();
        // Each item is added only when the object's flags allow it; filter and info are always
        // present.
        if (object.isDeletable())
            items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_delete, getContext().getString(R.string.delete), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current child index is passed so that undo can put the object back at
                    // the same place in the stack.
                    delete(focusedView, false, indexOfChild(focusedView));
                    redo.clear();
                    mCreateToolbarListener.unableRedo();
                    invalidate();
                }
            }));

        // Depth-locked objects get neither the forward nor the back item.
        if (!object.isLockDepth()) {
            items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_front, getContext().getString(R.string.forward), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    forward(focusedView, false);
                    redo.clear();
                    mCreateToolbarListener.unableRedo();
                    invalidate();
                }
            }));

            items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_back, getContext().getString(R.string.back), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(focusedView, false);
                    redo.clear();
                    mCreateToolbarListener.unableRedo();
                    invalidate();
                }
            }));
        }
        // The materials item shows the first asset's thumbnail and opens the material bar for the
        // object's asset group.
        if (!object.isLockMaterial())
        items.add(new ToolbarAdapter.Item(object.getAssets().get(0).getImageName(), getContext().getString(R.string.materials), object
                .getAssets().get(0).getThumbnailCropping(), R.drawable.ic_toolbar_textures, object.getAssets().get(0).getCloudinaryVersion
                (), new OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeMaterials(object.getAssetGroupId(), object.getIndexGroup());
            }
        }));



        // The views item appears only when the first asset has masks; 0 is passed when the object
        // has no view yet.
        if (object.getAssets().get(0).getMasks() != null && !object.getAssets().get(0).getMasks().isEmpty())
            items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_views, getContext().getString(R.string.views), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChangeViewBar(object.getView() == null ? 0 : object.getView().getId(), object.getInteriorObjectId());
                }
            }));

        // The angles item appears only when the object has more than one angle.
        if (object.getNumberOfAngles() > 1)
            items.add(new ToolbarAdapter.Item(object.getAssets().get(0).getImageName(), getContext().getString(R.string.angles), object
                    .getAssets().get(0).getThumbnailCropping(), R.drawable.ic_toolbar_angles, object.getAssets().get(0).getCloudinaryVersion(),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openChangeAngles(object, object.getInteriorObjectId());
                        }
                    }));

        if (object.isFlippable())
            items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_flip, getContext().getString(R.string.flip), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    flip(focusedView, false);
                    redo.clear();
                    mCreateToolbarListener.unableRedo();
                    invalidate();
                }
            }));

        // The clone is a copy of the object's data in a new ObjectView, placed one cropped width
        // to the right, or one width to the left if that would pass the canvas width.
        if (object.isClonable())
            items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_clone, getContext().getString(R.string.clone), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (focusedView != null) {
                        Object copyObject = focusedView.getObject().copy();
                        if (copyObject == null) {
                            Log.i(TAG, "focusedView.getObject().copy() wen't bad not much we can do!");
                        } else {
                            ObjectView cloneView = new ObjectView(getContext(), copyObject, CreateCanvas.this, CreateCanvas.this);
                            float cloneOffset = cloneView.getCroppedScaledWidth();
                            float cloneLeft = cloneView.getObject().getLeft() + cloneOffset;
                            if (cloneLeft > canvasWidth)
                                cloneLeft = cloneView.getObject().getLeft() - cloneOffset;

                            Log.i(TAG, "cloneLeft: " + cloneLeft);


                            cloneView.setObjectLeft(cloneLeft);
                            cloneView.setScaleX(scale);
                            cloneView.setScaleY(scale);
                            cloneView.setTranslationX(dx);
                            cloneView.setTranslationY(dy);
                            // The clone is inserted one index below the light view so the light
                            // view stays above it; without a light view, −1 makes add append it at
                            // the end.
                            int position = indexOfChild(light) != -1 ? indexOfChild(light) - 1 : -1;
                            // add records a DELETE undo for the clone, and scrollToObject animates
                            // to it and selects it.
                            add(cloneView, false, position);
                            scrollToObject(cloneView);
                            redo.clear();
                            mCreateToolbarListener.unableRedo();
                        }
                    }
                }
            }));

        // Opens the filter bar with the object's current brightness and sharpness.
        items.add(new ToolbarAdapter.Item(R.drawable.icon_toolbar_filter, getContext().getString(R.string.filter), new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Filter> filters = object.getFilters();
                float brightness = 0, sharpness = 0;
                // Reads the Brightness filter's brightness and the Convolute filter's blur; each
                // stays 0 when its filter is missing.
                for (int i = 0; i < filters.size(); i++) {
                    if (filters.get(i).getType().equals("Brightness"))
                        brightness = filters.get(i).getBrightness();
                    else if (filters.get(i).getType().equals("Convolute"))
                        sharpness = filters.get(i).getBlur();
                }
                final float finalBrightness = brightness;
                final float finalSharpness = sharpness;
                // The undo record holding the old values is pushed when the bar opens, before any
                // slider is moved.
                addUndo(new Action(Action.CHANGED_FILTER, focusedView, finalSharpness, finalBrightness));
                mCreateToolbarListener.showFilterbar(focusedView, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCreateToolbarListener.hideFilterbar();
                    }
                }, finalSharpness, finalBrightness);
            }
        }));

        // Tintable objects get the colorize item, which loads a colour list before showing the
        // bar.
        if (object.isTintable())
            items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_colorize, getContext().getString(R.string.colorize), new OnClickListener
                    () {
                @Override
                public void onClick(View v) {
                    mCreateToolbarListener.showLoadingColorizebar();
                    final Color oldColor = focusedView.getObject().getColor();
                    float alpha = 1;
                    // The slider starts at the current colour's intensity, or 1 when there is no
                    // colour.
                    if (oldColor != null)
                        alpha = oldColor.getIntensity();

                    final float finalAlpha = alpha;
                    ServiceGenerator.neybersRestApiInterface(getContext()).colors("14", "YOUR_API_KEY"
                            , 25, "en", focusedView.getObject().getInteriorObjectId(), UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(new Callback<com.dradenia.neybers.Responses.Color>() {
                        @Override
                        public void onResponse(Call<com.dradenia.neybers.Responses.Color> call, Response<com.dradenia.neybers.Responses.Color> response) {
                            if(response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                                List<ColorizebarAdapter.Item> items = new ArrayList<>();
                                List<Color> colors = response.body().getData().getColors();
                                int i=0;
                                // Every returned colour is given the current intensity, so
                                // choosing one keeps the strength the object already had.
                                for(i=0;i<colors.size();i++) {
                                    colors.get(i).setIntensity(finalAlpha);
                                }

                                Color oldColor = focusedView.getObject().getColor();
                                // Item 0 removes the colour filter; it starts selected when the
                                // object has no colour.
                                items.add(0, new ColorizebarAdapter.Item(R.mipmap.colorize_no_color, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        focusedView.setColorFilter(null);
                                        focusedView.invalidate();
                                        invalidate();
                                        mCreateToolbarListener.getColorizebarAdapter().select(-1);
                                        // oldColor is the colour held when the list arrived, so
                                        // every tap, including repeated ones, pushes an undo
                                        // record back to that colour.
                                        addUndo(new Action(Action.CHANGED_COLORFILTER, focusedView, oldColor));
                                    }
                                }, focusedView.getObject().getColor() == null));

                                for(i=0;i<colors.size();i++) {
                                    final Color color = colors.get(i);
                                    ColorizebarAdapter.Item item = new ColorizebarAdapter.Item(focusedView.getObject().getAssets().get(0).getImageName(), colors.get(i), new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            focusedView.setColorFilter(color);
                                            focusedView.invalidate();
                                            invalidate();
                                            mCreateToolbarListener.getColorizebarAdapter().select(color.getId());
                                            addUndo(new Action(Action.CHANGED_COLORFILTER, focusedView, oldColor));
                                        }
                                    }, focusedView.getObject().getAssets().get(0).getCloudinaryVersion(), focusedView.getObject().getColor() != null && focusedView.getObject().getColor().getId() == colors.get(i).getId());
                                    items.add(item);
                                }

                                // The first listener only hides the bar; the second puts back the
                                // colour held when the list arrived and then hides it.
                                mCreateToolbarListener.updateColorizebar(items, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mCreateToolbarListener.hideColorizebar();
                                    }
                                },  new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (focusedView != null) {
                                            focusedView.setColorFilter(oldColor);
                                            focusedView.invalidate();
                                            invalidate();
                                            mCreateToolbarListener.hideColorizebar();
                                        }
                                    }
                                }, finalAlpha);
                            }
                        }

                        @Override
                        public void onFailure(Call<com.dradenia.neybers.Responses.Color> call, Throwable t) {

                        }
                    });
                }
            }));





        // Crop mode shows a cropped copy on top of the full, uncropped object, with the rest of
        // the scene blurred while the crop rectangle is edited.
        if (object.isCropable())
            items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_crop, getContext().getString(R.string.crop), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFocusedRectangle.setVisibility(GONE);
                    // The copy will become the edited object if the crop is applied; if copying
                    // fails nothing changes apart from the hidden focus rectangle.
                    Object copyObject = focusedView.getObject().copy();
                    if (copyObject == null) {
                        Log.i(TAG, "focusedView.getObject().copy() wen't bad not much we can do!");
                    } else {
                        // Old centre and crop are kept for the cancel listener and for the
                        // CHANGED_CROP undo record.
                        final float oldLeft = focusedView.getObject().getLeft();
                        final float oldTop = focusedView.getObject().getTop();

                        final float cropLeft = focusedView.getObject().getCropNotNull().getLeft();
                        final float cropTop = focusedView.getObject().getCropNotNull().getTop();
                        final float cropWidth = focusedView.getObject().getCropNotNull().getWidth();
                        final float cropHeight = focusedView.getObject().getCropNotNull().getHeight();
                        final Crop oldCrop = new Crop(cropLeft, cropTop, cropWidth, cropHeight);

                        cropObjectView = new ObjectView(getContext(), copyObject, CreateCanvas.this, CreateCanvas.this);

                        // The copy's crop is set to a new Crop with the same values, so editing it
                        // does not change the values kept for cancel.
                        cropObjectView.getObject().setCrop(oldCrop);
                        cropObjectView.setCropView(true);

                        Matrix rotate = new Matrix();
                        rotate.setRotate(focusedView.getObject().getAngle(), focusedView.getObject().getLeft(), focusedView.getObject()
                                .getTop());
                        // Moves the centre from the crop's middle to the whole image's middle:
                        // centre − crop middle × scale + full width × scale / 2. With scale 1, a
                        // 400-wide image and crop left 0 width 200, the centre shifts 100 to the
                        // right; a centred crop shifts nothing.
                        float centerX = oldLeft - ((oldCrop.getLeft() * focusedView.getObject().getScaleX() + oldCrop.getWidth() *
                                focusedView.getObject().getScaleX() / 2)) + focusedView.getScaledWidth() / 2;
                        float centerY = oldTop - ((oldCrop.getTop() * focusedView.getObject().getScaleY() + oldCrop.getHeight() * focusedView
                                .getObject().getScaleY() / 2)) + focusedView.getScaledHeight() / 2;
                        float[] rotatedPoint = new float[]{centerX, centerY};
                        rotate.mapPoints(rotatedPoint);
                        // The shifted centre is rotated about the old centre so the full image
                        // lines up with the rotated crop, and both views use it.
                        focusedView.getObject().setLeft(rotatedPoint[0]);
                        focusedView.getObject().setTop(rotatedPoint[1]);

                        cropObjectView.getObject().setLeft(rotatedPoint[0]);
                        cropObjectView.getObject().setTop(rotatedPoint[1]);

                        // With the crop removed the focused view shows the whole image behind the
                        // copy.
                        focusedView.getObject().setCrop(null);
                        focusedView.updateBitmap();

                        cropObjectView.setScaleX(scale);
                        cropObjectView.setScaleY(scale);
                        cropObjectView.setTranslationX(dx);
                        cropObjectView.setTranslationY(dy);
                        cropMode = true;



                        // The crop rectangle starts transparent; blurView fades it in once every
                        // object has been blurred.
                        mCropRectangle = new CropRectangleView(getContext());
                        mCropRectangle.setFocusedRect(cropObjectView.getCropRect(), cropObjectView.getCropRect(padding));
                        mCropRectangle.updatePivot(focusedView.getObject().getLeft(), focusedView.getObject().getTop());
                        mCropRectangle.setCropRectangleListener(CreateCanvas.this);
                        mCropRectangle.setAngle(cropObjectView.getObject().getAngle());
                        mCropRectangle.setScaleX(scale);
                        mCropRectangle.setScaleY(scale);
                        mCropRectangle.setTranslationX(dx);
                        mCropRectangle.setTranslationY(dy);
                        addView(cropObjectView);
                        addView(mCropRectangle);

                        // Same detector rules as for selection, built for the copy.
                        if (cropObjectView.getObject().isLockUniScaling())
                            cropScaleDetector = new ScaleGestureDetector(getContext(), cropObjectView);
                        else
                            cropScaleDetector = null;

                        if (!cropObjectView.getObject().isLockRotation())
                            cropRotateDetector = new RotationGestureDetector(getContext(), cropObjectView);
                        else
                            cropRotateDetector = null;

                        mCropRectangle.animate().alpha(0).setDuration(0).start();


                        // The first listener cancels and the second applies; the animator listener
                        // starts blurring the scene once the crop toolbar animation ends.
                        mCreateToolbarListener.openCropMode(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Cancel removes the copy and the rectangle and puts back the
                                // original crop and centre on the focused view.
                                removeView(cropObjectView);
                                removeView(mCropRectangle);
                                focusedView.getObject().setCrop(new Crop(cropLeft, cropTop, cropWidth, cropHeight));
                                focusedView.getObject().setLeft(oldLeft);
                                focusedView.getObject().setTop(oldTop);
                                focusedView.updateBitmap();

                                mFocusedRectangle.setVisibility(VISIBLE);
                                // The focus rectangle is shown at alpha 0 and faded in after the
                                // scene is unblurred.
                                mFocusedRectangle.animate().setDuration(0).alpha(0).start();
                                mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));

                                mCreateToolbarListener.closeCropMode(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        unblurView(0);
                                        mFocusedRectangle.animate().setDuration(300).alpha(1).start();


                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                });
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // Apply replaces the focused view with the copy at the same child
                                // index and list index, so stacking order is kept.
                                int index = indexOfChild(focusedView);
                                int oIndex = objectViews.indexOf(focusedView);
                                if (oIndex != -1)
                                    objectViews.remove(oIndex);
                                cropObjectView.setCropView(false);
                                Matrix rotate = new Matrix();
                                rotate.setRotate(focusedView.getObject().getAngle(), focusedView.getObject().getLeft(), focusedView.getObject()
                                        .getTop());
                                // New centre: the full image's left/top edge plus the new crop's
                                // middle times scale, rotated about the full image's centre. With
                                // scale 1, a left edge at 0 and crop left 50 width 100, the centre
                                // x is 100 before rotation.
                                float centerX = focusedView.getLeftPosition() + cropObjectView.getObject().getCropNotNull().getLeft() *
                                        cropObjectView.getObject().getScaleX() + cropObjectView.getObject().getCropNotNull().getWidth() *
                                        cropObjectView.getObject().getScaleX() / 2;
                                float centerY = focusedView.getTopPosition() + cropObjectView.getObject().getCropNotNull().getTop() *
                                        cropObjectView.getObject().getScaleY() + cropObjectView.getObject().getCropNotNull().getHeight() *
                                        cropObjectView.getObject().getScaleY() / 2;

                                float[] rotatedPoint = new float[]{centerX, centerY};
                                rotate.mapPoints(rotatedPoint);

                                cropObjectView.getObject().setLeft(rotatedPoint[0]);
                                cropObjectView.getObject().setTop(rotatedPoint[1]);


                                removeView(focusedView);
                                removeView(mCropRectangle);
                                removeView(cropObjectView);

                                if (index != -1)
                                    addView(cropObjectView, index);
                                else
                                    addView(cropObjectView);

                                if (oIndex != -1)
                                    objectViews.add(oIndex, cropObjectView);
                                else
                                    objectViews.add(cropObjectView);


                                // Selects the copy; from here focusedView is the copy, so the undo
                                // record below targets it.
                                handleChildClick(cropObjectView);

                                cropObjectView = null;
                                mFocusedRectangle.setVisibility(VISIBLE);
                                mFocusedRectangle.animate().setDuration(0).alpha(0).start();
                                mCreateToolbarListener.closeCropMode(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        unblurView(0);
                                        mFocusedRectangle.animate().setDuration(300).alpha(1).start();


                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });

                                // The record holds the old crop and the old centre, and undo
                                // restores both on the new view.
                                addUndo(new Action(Action.CHANGED_CROP, focusedView, cropLeft, cropTop, cropWidth, cropHeight, oldLeft,
                                        oldTop));

                            }
                        }, new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                // Blurring starts only after the crop toolbar animation ends.
                                blurView(0);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });


                    }
                }
            }));

        // The perspective item appears only when the object allows some skew.
        if (object.getMaxSkewX() != 0 || object.getMaxSkewY() != 0)
            items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_perspective, getContext().getString(R.string.perspective), new
                    OnClickListener() {
                @Override
                public void onClick(View v) {
                    Filter oldFilter = null;
                    // Takes the last Perspective filter found, or null when there is none.
                    for (int i = 0; i < focusedView.getObject().getFilters().size(); i++) {
                        if (focusedView.getObject().getFilters().get(i).getType().equals("Perspective"))
                            oldFilter = focusedView.getObject().getFilters().get(i);
                    }
                    float perspectiveAngle = 0;
                    boolean horizontal = true;
                    if (oldFilter != null) {
                        // Horizontal angle is (topRightY − topLeftY) × 4 and vertical is
                        // (bottomLeftX − topLeftX) × 4; a zero horizontal value selects the
                        // vertical one. With topLeftY 0 and topRightY 5 the bar opens at 20,
                        // horizontal.
                        float horizontalAngle = (-oldFilter.getTopLeftY() + oldFilter.getTopRightY()) * 4;
                        float verticalAngle = (-oldFilter.getTopLeftX() + oldFilter.getBottomLeftX()) * 4;
                        if(horizontalAngle == 0) {
                            perspectiveAngle = verticalAngle;
                            horizontal = false;
                        } else {
                            perspectiveAngle = horizontalAngle;
                            horizontal = true;
                        }
                    }
                    // The undo record with the old filter (null when none) is pushed when the bar
                    // opens.
                    addUndo(new Action(Action.CHANGED_PERSPECTIVE, focusedView, oldFilter));
                    mCreateToolbarListener.showPerspectivebar(focusedView, perspectiveAngle, horizontal, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCreateToolbarListener.hidePerspectivebar();
                        }
                    });
                }
            }));
        // The label shows the action the next tap will do: unlock when locked, lock otherwise.
        if (object.isLockable())
            items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_lock, focusedView.getObject().isLocked() ?
                    getContext().getString(R.string.unlock) : getContext().getString(R.string.lock), new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Locking makes touchInsideObjectView reject the object, so it can no longer
                    // be tapped or dragged.
                    focusedView.getObject().setLocked(!focusedView.getObject().isLocked());
                    Log.d(TAG, "lock");
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getResID() == R.drawable.ic_toolbar_lock) {
                            items.get(i).setImageName(focusedView.getObject().isLocked() ? getContext().getString(R.string.unlock) :
                                    getContext().getString(R.string.lock));
                            mCreateToolbarListener.updateObjectToolbarItem(i, focusedView.getObject().isLocked() ? getContext().getString
                                    (R.string.unlock) : getContext().getString(R.string.lock));
                            break;
                        }
                    }

                }
            }));
        // The info item opens details for the object's interior object id.
        items.add(new ToolbarAdapter.Item(R.drawable.ic_toolbar_info, getContext().getString(R.string.info), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCreateToolbarListener.openInfoFragment(focusedView.getObject().getInteriorObjectId());
            }
        }));
        // Replaces the whole toolbar with this selection's items.
        mCreateToolbarListener.updateObjectToolbar(items);
    }

    private static Filter getBlurFilter() {
        if (blurFilter == null) {
            blurFilter = new Filter();
            blurFilter.setType(ObjectView.BLUR_CROP_MODE_FILTER_TYPE);
            blurFilter.setBlur(6);
        }
        return blurFilter;
    }

    // Blurs the children one after another, then fades in the crop rectangle.
    private void blurView(final int index) {
        Log.i("CREATE_MODE20", "blurView: " + index + " getChildCount(): " + getChildCount());
        // Each object's updateBitmap calls this listener when done, so objects are blurred one at
        // a time in child order.
        UpdateBitmapListener updateBitmapListener = new UpdateBitmapListener() {
            @Override
            public void updated() {
                blurView(index + 1);
            }
        };
        // Past the last child getChildAt gives null, which fails the instanceof test and reaches
        // the end branch.
        View v = getChildAt(index);
        // The light view and the crop copy are never blurred; non-object children are skipped.
        if (!(v instanceof ObjectView) || v == light || v == cropObjectView) {
            if (index < getChildCount())
                updateBitmapListener.updated();
            else {
                Log.i("CREATE_MODE20", "getChildCount: " + getChildCount());
                // After the last child the crop rectangle fades in over 300 ms.
                mCropRectangle.animate().alpha(1).setDuration(300).start();
            }
        } else {

            ((ObjectView) v).getObject().getFilters().add(getBlurFilter());
            ((ObjectView) v).updateBitmap(updateBitmapListener);

        }
    }


    /**
     * Walks the children the same way as blurView, removing the blur filter and rebuilding each
     * bitmap before moving to the next; the walk ends quietly after the last child.
     */
    private void unblurView(final int index) {
        UpdateBitmapListener updateBitmapListener = new UpdateBitmapListener() {
            @Override
            public void updated() {
                unblurView(index + 1);
            }
        };
        View v = getChildAt(index);
        if (!(v instanceof ObjectView) || v == light || v == cropObjectView) {
            if (index < getChildCount())
                updateBitmapListener.updated();
        } else {

            // Objects without the blur filter move straight on to the next child.
            boolean needsUpdate = false;
            for (int j = 0; j < ((ObjectView) v).getObject().getFilters().size(); j++) {
                if (((ObjectView) v).getObject().getFilters().get(j).getType().equals(ObjectView.BLUR_CROP_MODE_FILTER_TYPE)) {
                    ((ObjectView) v).getObject().getFilters().remove(j);
                    ((ObjectView) v).updateBitmap(updateBitmapListener);
                    needsUpdate = true;
                }
            }
            if(!needsUpdate)
                updateBitmapListener.updated();

        }
    }

    /**
     * Shows a loading bar, then requests the materials for the group; the reused callback gets the
     * new ids and the object's current asset and colour first.
     */
    private void openChangeMaterials(int assetGroupId, int indexGroup) {
        mCreateToolbarListener.showLoadingMaterialsbar(getResources().getString(R.string.materials));
        if (materialsCallback == null)
            materialsCallback = new MaterialCallback();
        materialsCallback.setAssetGroupId(assetGroupId);
        materialsCallback.setIndexGroup(indexGroup);
        materialsCallback.oldAsset = focusedView.getObject().getAssets().get(0);
        materialsCallback.oldColor = focusedView.getObject().getColor();
        // This request carries no material type; MaterialCallback decides from the answer whether
        // to send per-type follow-ups.
        ServiceGenerator.neybersRestApiInterface(getContext()).materials("14", assetGroupId, "YOUR_API_KEY", indexGroup, "en", UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(materialsCallback);
    }



    /**
     * Shows a loading bar and asks for the object's views; viewId is the view to mark selected and
     * to restore on close.
     */
    private void openChangeViewBar(int viewId, int objectId) {
        mCreateToolbarListener.showLoadingViewsbar(getResources().getString(R.string.views));
        if(viewCallback== null)
            viewCallback = new ViewCallback();
        viewCallback.setSelectedViewId(viewId);
        viewCallback.setObjectId(objectId);
        ServiceGenerator.neybersRestApiInterface(getContext()).views("14", "YOUR_API_KEY", 100, "en", objectId, UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext())).enqueue(viewCallback);
    }

    /**
     * Shows a loading bar and asks for the object's angle assets; no undo or state changes until
     * an item is tapped.
     */
    private void openChangeAngles(final Object object, final int interiorObjectId) {
        mCreateToolbarListener.showLoadingChangebar(getResources().getString(R.string.change_angle));

        ServiceGenerator.neybersRestApiInterface(getContext()).angles("14", "YOUR_API_KEY", interiorObjectId, 1000, "en", UsefullData.getSessionID(getContext()), UsefullData.getUserAccessToken(getContext()))
                .enqueue(new Callback<Angles>() {
                    @Override
                    public void onResponse(Call<Angles> call, Response<Angles> response) {
                        if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) {
                            final List<Asset> assets = response.body().getData().getAngles();
                            ArrayList<ChangebarAdapter.Item> changeBarItems = new ArrayList<>();
                            // The asset shown when the list arrived; both item taps and Close use
                            // it as the value to go back to.
                            final Asset oldAsset = object.getAssets().get(0);
                            // Undo stack height when the list arrived, used by Close to tell
                            // whether a tap added a record.
                            final int undoSize = undo.size();
                            for (int i = 0; i < assets.size(); i++) {
                                final Asset asset = assets.get(i);
                                // A tap swaps the object's asset, resizes the focus rectangle, and
                                // pushes a CHANGED_ASSET record back to the first asset; each tap
                                // pushes one.
                                final ChangebarAdapter.Item changeBarItem = new ChangebarAdapter.Item(asset.getId(), asset.getImageName(), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        object.setAssetId(asset.getId());
                                        focusedView.updateAsset(asset);
                                        if (mFocusedRectangle != null) {
                                            mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
                                            mFocusedRectangle.invalidate();
                                        }
                                        addUndo(new Action(Action.CHANGED_ASSET, focusedView, oldAsset));
                                        mCreateToolbarListener.getChangebar().select(asset.getId());
                                        if (focusedView != null) {
                                            focusedView.invalidate();
                                            invalidate();
                                        }
                                    }
                                }, asset.getThumbnailCropping(), asset.getCloudinaryVersion(), asset.getId() == object.getAssetId());
                                changeBarItems.add(changeBarItem);
                            }

                            Log.i(TAG, "object.getAssets().size(): " + object.getAssets().size() + " changeBarItems: " + changeBarItems.size());
                                // Close puts back the first asset, pops the top undo record if the
                                // stack grew since the list arrived, and disables undo when the
                                // stack is empty.
                                mCreateToolbarListener.showChangebar(getResources().getString(R.string.change_angle), changeBarItems, new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                object.setAssetId(oldAsset.getId());
                                                focusedView.updateAsset(oldAsset);
                                                if (mFocusedRectangle != null) {
                                                    mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
                                                    mFocusedRectangle.invalidate();
                                                }
                                                if (undo.size() > undoSize)
                                                    undo.pop();
                                                if (undo.isEmpty())
                                                    mCreateToolbarListener.unableUndo();
                                                mCreateToolbarListener.hideChangebar();
                                                if (focusedView != null) {
                                                    focusedView.invalidate();
                                                    invalidate();
                                                }
                                            }
                                        }, false,"Angles View");


                        }
                    }

                    @Override
                    public void onFailure(Call<Angles> call, Throwable t) {
                    }
                });
    }

    private void updateFocusedRectanglePosition() {
        mFocusedRectangle.invalidate();
        invalidate();
    }

    public void disableCropMode() {
        cropMode = false;
    }

    /**
     * Requires picture mode to be active, since it uses mPicturemodeView directly.
     */
    public void disableTakePictureMode() {
        mPicturemodeView.setVisibility(GONE);
        removeView(mPicturemodeView);
        mPicturemodeView = null;
        pictureMode = false;
    }

    /**
     * Both axes are clamped from the current scale, so call this after any change to scale, dx or
     * dy.
     */
    private void clampTranslation() {
        dx = dxClamp(dx);
        dy = dyClamp(dy);
    }

    /**
     * Keeps the scaled scene covering the screen: dx stays between −(width − screenWidth) and 0.
     * With canvasWidth 3000 at scale 1 and screenWidth 1080 the range is −1920 to 0.
     */
    private float dxClamp(float dxIn) {
        float dxOut = dxIn;

        float topDX = 0;
        float width = canvasWidth * scale;


        float bottomDX = -(width - screenWidth);
        dxOut = Math.min(Math.max(dxIn, bottomDX), topDX);
        // When the scaled scene is narrower than the screen, half the leftover space is added to
        // centre it. With width 1000 on a 1080 screen, the clamp gives 0 and the result is 40.
        if (width < screenWidth)
            dxOut += (screenWidth - width) / 2;

        return dxOut;
    }

    /**
     * Vertical clamp that allows for scaling about the view's centre.
     */
    private float dyClamp(float dyIn) {
        float dyOut = dyIn;

        // topDY = (height × scale − height)/2, the shift that centre-pivot scaling adds; with
        // height 1000 and scale 2 it is 500.
        float topDY = (getHeight() - (getHeight() / scale)) / 2;
        topDY *= scale;


        float height = canvasHeight * scale;
        // With canvasHeight 1000, height 1000 and scale 2, bottomDY is −(2000 − 2000 + 500) =
        // −500, so dy stays between −500 and 500.
        float bottomDY = -(height - (getHeight() * scale) + topDY);

        dyOut = Math.min(Math.max(dyIn, bottomDY), topDY);
        if (height < getHeight())
            dyOut += (getHeight() - height) / 2;

        return dyOut;
    }

    /**
     * Puts l into the layout with the canvas zoom and pan; l must not be null. With startup set it
     * stays hidden until imageLoaded shows it, and addToStack pushes a record holding the previous
     * light view.
     */
    public void setLight(Light l, boolean addToStack, boolean startup) {
        Light oldLight = light;
        // The previous light view is removed only when a new one is given.
        if (l != null)
            removeView(light);
        light = l;

        addView(light);
        light.setScaleX(scale);
        light.setScaleY(scale);
        light.setTranslationX(dx);
        light.setTranslationY(dy);
        light.invalidate();

        if (startup)
            l.setVisibility(GONE);


        if (addToStack)
            addUndo(new Action(Action.CHANGED_LIGHTNING, oldLight));

        invalidate();

    }

    /**
     * Stores the caller's list itself, so later adds and removals here change that list too; with
     * animate set each view starts transparent until imageLoaded fades it in.
     */
    public void setObjectViews(List<ObjectView> objectViews, boolean animate) {
        Log.i(TAG, "setObjectViews");
        fadeInObjects = animate;
        this.objectViews = objectViews;
        for (int i = 0; i < objectViews.size(); i++) {
            if (animate)
                objectViews.get(i).animate().alpha(0).setDuration(0).start();
            addView(objectViews.get(i));
        }
    }

    // Returns how many object views have loaded; once everything is loaded the views are shown.
    private int imageLoaded() {
        // Returns 0 until both the light view and the object list exist; otherwise it returns the
        // index of the first unloaded object, which equals the number loaded before it.
        if (light != null && objectViews != null) {
            for (int i = 0; i < objectViews.size(); i++) {
                if (!objectViews.get(i).isLoaded())
                    return i;
            }
            // Only when every object and the light view have loaded are they shown and the canvas
            // fitted, and the full count is returned.
            if (light.isLoaded()) {
                if (fadeInObjects) {
                    for (int i = 0; i < objectViews.size(); i++) {
                        // Objects fade in one after another; with three objects the delays are 0,
                        // 100 and 200 ms, and the light view starts after 300 ms.
                        objectViews.get(i).animate().alpha(1).setStartDelay(OFFSET * i).setDuration(500).start();
                    }
                    light.animate().alpha(0).setDuration(0).start();
                    light.setVisibility(VISIBLE);
                    light.animate().alpha(1).setStartDelay(OFFSET * objectViews.size()).setDuration(500).start();
                }else
                    light.setVisibility(VISIBLE);
                // Fitting runs on the same call that shows the scene, before any further polls.
                fitHeight();
                Log.i(TAG, "Is loaded!");
                applyScaleAndTranslation();
                return objectViews.size();
            }
        }
        return 0;
    }

    /**
     * Zooms so the scene's height fills the view and centres it horizontally. With a view height
     * 1500 and canvasHeight 3000 the scale is 0.5; a 4000-wide canvas then spans 2000, so on a
     * 1080 screen dx is −460.
     */
    private void fitHeight() {
        scale = (float) getHeight() / (float) canvasHeight;
        scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));

        dx = -((canvasWidth * scale) - screenWidth) / 2;
        prevDx = dx;
        Log.i(TAG, "fitHeight - dx: " + dx);
        clampTranslation();
        applyScaleAndTranslation();
    }

    // Polls the loading progress until all images are loaded.
    private Runnable runnable = new Runnable() {
        public void run() {

            // imageLoaded also fades the scene in once everything is ready, so this poll drives
            // the whole loading sequence.
            int loadedImages = imageLoaded();
            if (objectViews != null && loadedImages >= objectViews.size()) {
                Log.i(TAG, "setWillNotDraw(false)");
                mCreateToolbarListener.loaded(100);
                // The poll ends after reporting 100; it is not rescheduled.
                setWillNotDraw(true);
            } else {
                // Reports a percentage while loading; with 2 of 5 objects loaded it reports 40.
                // Nothing is reported while objectViews is still null.
                if(objectViews != null)
                    mCreateToolbarListener.loaded(Math.round((float)loadedImages / (float)objectViews.size() * 100));
                handler.postDelayed(this, 20);
            }
        }
    };

    // The poll ends with the screen: it holds the view and would run on after the screen closed.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(runnable);
    }

    /**
     * Animates the pan over 500 ms so the object's centre comes to the screen centre, then hands
     * the view to handleChildClick, which selects it, or deselects it if it was already focused.
     */
    public void scrollToObject(ObjectView v) {
        final float dxStart = dx;
        final float dyStart = dy;
        // Horizontal target: screenWidth/2 − left × scale, clamped like a normal pan.
        final float dxEnd = dxClamp((screenWidth / 2) + (-v.getObject().getLeft() * scale));
        // This simplifies to scale × (screenHeight/2 − top); with scale 2, screenHeight 1000 and
        // top 300 the target is 400 before clamping.
        final float dyEnd = dyClamp((screenHeight * 0.5f * scale) - (screenHeight * 0.5f) - (v.getObject().getTop() * scale) + (screenHeight /
                2));
        // Only the animated fraction is used, so the 0–400 range of values does not affect the
        // result.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 400);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                dx = dxStart + (dxEnd - dxStart) * fraction;
                dy = dyStart + (dyEnd - dyStart) * fraction;
                prevDx = dx;
                prevDy = dy;
                applyScaleAndTranslation();
            }
        });
        anim.setDuration(500);
        anim.start();

        handleChildClick(v);
    }

    /**
     * Stores the scene size and the display size; it must run before the first layout because
     * setupZoomClamp and the clamps read these fields.
     */
    public void setWidthAndHeight(int w, int h) {
        canvasWidth = w;
        canvasHeight = h;
        halfWidth = w / 2;
        halfHeight = h / 2;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        Log.i(TAG, "Screen width: " + size.x + " width: " + w + " Z: " + w / (float) size.x + " Z2: " + size.x / (float) w);

        screenWidth = size.x;
        screenHeight = size.y;

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setupZoomClamp();
    }

    /**
     * Derives the zoom limits from the scene and view size on each layout. A tall scene fits
     * height at the minimum and width at the maximum; for a wide scene on a taller-than-wide
     * screen the minimum fits width and the maximum fits height; otherwise as for a tall scene.
     */
    private void setupZoomClamp() {

        Log.i(TAG, "screenWidth: " + screenWidth + " getHeight(): " + getHeight());
        Log.i(TAG, "canvasWidth: " + canvasWidth + " canvasHeight: " + canvasHeight);
        if (canvasHeight > canvasWidth) {
            MIN_ZOOM = (float) getHeight() / (float) canvasHeight;
            MAX_ZOOM = (float) screenWidth / (float) canvasWidth;
        } else if (screenWidth < getHeight()) {
            MIN_ZOOM = (float) screenWidth / (float) canvasWidth;
            MAX_ZOOM = (float) getHeight() / (float) canvasHeight;
        } else {
            MIN_ZOOM = (float) getHeight() / (float) canvasHeight;
            MAX_ZOOM = (float) screenWidth / (float) canvasWidth;
        }
        Log.i(TAG, "MIN_ZOOM: " + MIN_ZOOM + " MAX_ZOOM: " + MAX_ZOOM);

        // The maximum is kept at least 0.75 above the minimum, so with limits 0.9 and 1.2 the
        // maximum becomes 1.65 and pinching always has some range.
        if (MAX_ZOOM < MIN_ZOOM + 0.75f)
            MAX_ZOOM = MIN_ZOOM + 0.75f;

        Log.i(TAG, "MIN_ZOOM: " + MIN_ZOOM + " MAX_ZOOM: " + MAX_ZOOM);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        Log.i(TAG, "onScaleBegin");
        return true;
    }

    /**
     * Applies each pinch step to scale and keeps the horizontal translation anchored at the screen
     * centre; the children get the new values when the touch listener calls
     * applyScaleAndTranslation.
     */
    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            scale *= scaleFactor;
            // The anchor test uses the unclamped product, so a step that crosses a limit is
            // clamped below without moving dx.
            if (scale > MIN_ZOOM && scale < MAX_ZOOM) {
                // dx is scaled about the screen centre: dx' = (dx − mid) × factor + mid. With mid
                // 540, dx 0 and factor 1.1, dx becomes −54.
                float middle = screenWidth / 2;
                sp = new float[]{dx - middle, dy};
                Matrix scaleM = new Matrix();
                scaleM.postScale(scaleFactor, scaleFactor);
                scaleM.mapPoints(sp);
                dx = sp[0] + middle;


                prevDx = dx;


            }
            scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
            lastScaleFactor = scaleFactor;


            // Visible rectangles are redrawn so their outlines keep up with the zoom.
            if (mFocusedRectangle != null && mFocusedRectangle.getVisibility() == VISIBLE) {
                mFocusedRectangle.invalidate();
                invalidate();
            }
            if (mCropRectangle != null && mCropRectangle.getVisibility() == VISIBLE) {
                mCropRectangle.invalidate();
                invalidate();
            }

        } else {
            lastScaleFactor = 0;
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        Log.i(TAG, "onScaleEnd");
    }

    private void applyScaleAndTranslation() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child except the picture-mode overlay gets the same scale and translation,
            // which mapCords relies on when it uses one child's matrix for all of them.
            if (!getChildAt(i).equals(mPicturemodeView)) {
                getChildAt(i).setScaleX(scale);
                getChildAt(i).setScaleY(scale);
                getChildAt(i).setTranslationX(dx);
                getChildAt(i).setTranslationY(dy);
            }
        }
    }

    @Override
    public void storeOriginalBitmap(int assetID, Bitmap bitmap) {
        bitmapMap.put(assetID, bitmap);
    }

    @Override
    public boolean containsOriginalBitmap(int assetID) {
        return bitmapMap.containsKey(assetID);
    }

    /**
     * Changes the intensity on the Color instance itself, so any undo record holding that same
     * instance now sees the new value too.
     */
    public void updateFocusedViewColorFilterAlpha(float alpha) {
        if(focusedView != null && focusedView.getObject().getColor() != null) {
            Color color = focusedView.getObject().getColor();
            color.setIntensity(alpha);
            focusedView.setColorFilter(color);
            focusedView.invalidate();
            invalidate();
        }
    }

    @Override
    public Bitmap getOriginalBitmap(int assetID) {
        return bitmapMap.get(assetID);
    }

    @Override
    public void destroyStoredBitmaps() {
        Log.i(TAG, "destroyStoredBitmaps()");
        if (bitmapMap != null)
            bitmapMap.clear();
    }

    /**
     * Removes the view from the layout and the list, and drops its cached bitmap only when no
     * remaining object uses the same asset id.
     */
    private void removeObjectView(ObjectView v) {
        removeView(v);
        objectViews.remove(v);
        if (v == null || v.getObject() == null)
            Log.i(TAG, "v == null: " + (v == null));
        else {
            boolean remove = true;
            for (int i = 0; i < objectViews.size(); i++) {
                if (objectViews.get(i).getObject().getAssetId() == v.getObject().getAssetId()) {
                    remove = false;
                    break;
                }
            }
            if (remove)
                bitmapMap.remove(v.getObject().getAssetId());
        }
    }

    /**
     * Captures the crop edges when a crop handle is grabbed and derives the minimum crop side;
     * every crop* call until endUsingCRW works from these values.
     */
    @Override
    public void startUsingCRW() {


        Crop crop = cropObjectView.getObject().getCropNotNull();
        startCropLeft = crop.getLeft();
        startCropTop = crop.getTop();
        // Right and bottom are the margins left outside the crop, so with width 400, crop left 50
        // and width 200 the right margin is 150.
        startCropRight = cropObjectView.getObject().getWidth() - (crop.getLeft() + crop.getWidth());
        startCropBottom = cropObjectView.getObject().getHeight() - (crop.getTop() + crop.getHeight());
        startCropWidht = crop.getWidth();
        startCropHeight = crop.getHeight();

        mCropRectangle.setFocusedRect(cropObjectView.getCropRect(), cropObjectView.getCropRect(padding));
        mCropRectangle.updatePivot(focusedView.getObject().getLeft(), focusedView.getObject().getTop());

        Log.i(TAG, "cropObjectLeft: " + cropObjectLeft + " cropObjectTop: " + cropObjectTop + " cropObjectRight: " + cropObjectRight + " " +
                "cropObjectBottom: " + cropObjectBottom);

        // minCropSize is the average side × (1 − maxCropPercent); for a 400 × 200 object and 0.8
        // that is 300 × 0.2 = 60.
        minCropSize = (cropObjectView.getObject().getWidth() + cropObjectView.getObject().getHeight()) / 2 - cropObjectView.getObject().getMaxCropPercent() * ((cropObjectView.getObject().getWidth() + cropObjectView.getObject().getHeight()) / 2);
        Log.i(TAG, "minCropSize: " + minCropSize);

        // A non-positive result (percent 1 or more) is raised to 1 so a crop can never shrink to
        // nothing.
        if (minCropSize <= 0)
            minCropSize = 1f;

    }

    /**
     * Refreshes the crop rectangle from the final crop when the handle is released; no undo is
     * recorded until crop mode is applied.
     */
    @Override
    public void endUsingCRW(int state) {
        mCropRectangle.setFocusedRect(cropObjectView.getCropRect(), cropObjectView.getCropRect(padding));
        mCropRectangle.updatePivot(focusedView.getObject().getLeft(), focusedView.getObject().getTop());

    }

    private Crop getCropObjectViewCrop() {
        return cropObjectView.getObject().getCropNotNull();
    }

    private void updateObjectCropViewAndMCropRectangle(Crop crop) {
        cropObjectView.updateCrop(crop);
        mCropRectangle.setFocusedRect(cropObjectView.getCropRect(), cropObjectView.getCropRect(padding));
        mCropRectangle.invalidate();
        invalidate();
    }

    /**
     * The parent is invalidated too, since children drawn outside the canvas bounds would
     * otherwise leave stale pixels.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (getParent() != null)
            ((ViewGroup) getParent()).invalidate();
        Log.i(TAG, "invalidate CreateCanvas");
    }

    /**
     * Offsets arrive in scaled canvas units and are divided by the object's scale to get image
     * pixels. The right and bottom edges stay fixed: with start left 50 and width 200, a 30-pixel
     * drag gives left 80 and width 170.
     */
    @Override
    public void cropTopLeft(float dx, float dy) {
        Crop crop = getCropObjectViewCrop();
        dx = dx / focusedView.getObject().getScaleX();
        dy = dy / focusedView.getObject().getScaleY();

        float clamped = clampCropLeft(dx);
        crop.setLeft(clamped);
        crop.setWidth(startCropWidht + startCropLeft - clamped);
        clamped = clampCropTop(dy);
        crop.setTop(clamped);
        crop.setHeight(startCropHeight + startCropTop - clamped);

        updateObjectCropViewAndMCropRectangle(crop);
    }

    /**
     * Moves the top edge with the bottom fixed, and grows the width to the right from the fixed
     * left edge.
     */
    @Override
    public void cropTopRight(float dx, float dy) {
        Crop crop = getCropObjectViewCrop();
        dx = dx / focusedView.getObject().getScaleX();
        dy = dy / focusedView.getObject().getScaleY();
        crop.setWidth(clampCropWidth(dx));

        float clamped = clampCropTop(dy);
        crop.setTop(clamped);
        crop.setHeight(startCropHeight + startCropTop - clamped);

        updateObjectCropViewAndMCropRectangle(crop);
    }

    /**
     * Moves the left edge with the right fixed and changes the height from the fixed top edge.
     */
    @Override
    public void cropBottomLeft(float dx, float dy) {
        Crop crop = getCropObjectViewCrop();
        dx = dx / focusedView.getObject().getScaleX();
        dy = dy / focusedView.getObject().getScaleY();
        float clamped = clampCropLeft(dx);
        crop.setLeft(clamped);
        crop.setWidth(startCropWidht + startCropLeft - clamped);
        clamped = clampCropHeight(dy);
        crop.setHeight(clamped);

        updateObjectCropViewAndMCropRectangle(crop);
    }

    /**
     * Both sizes change from the fixed top-left corner.
     */
    @Override
    public void cropBottomRight(float dx, float dy) {
        Crop crop = getCropObjectViewCrop();
        dx = dx / focusedView.getObject().getScaleX();
        dy = dy / focusedView.getObject().getScaleY();
        crop.setWidth(clampCropWidth(dx));
        crop.setHeight(clampCropHeight(dy));

        updateObjectCropViewAndMCropRectangle(crop);
    }

    /**
     * Only the top edge moves; the height absorbs the change so the bottom edge stays put.
     */
    @Override
    public void cropMiddleTop(float dy) {
        Crop crop = getCropObjectViewCrop();
        float clamped = clampCropTop(dy / focusedView.getObject().getScaleY());
        crop.setTop(clamped);
        crop.setHeight((startCropHeight + startCropTop) - clamped);

        updateObjectCropViewAndMCropRectangle(crop);
    }

    @Override
    public void cropMiddleBottom(float dy) {
        Crop crop = getCropObjectViewCrop();
        crop.setHeight(clampCropHeight(dy / focusedView.getObject().getScaleY()));

        updateObjectCropViewAndMCropRectangle(crop);
    }

    @Override
    public void cropMiddleLeft(float dx) {
        Crop crop = getCropObjectViewCrop();
        float clamped = clampCropLeft(dx / focusedView.getObject().getScaleX());
        crop.setLeft(clamped);
        crop.setWidth(startCropWidht + startCropLeft - clamped);

        updateObjectCropViewAndMCropRectangle(crop);
    }

    /**
     * Only the width changes; the left edge stays.
     */
    @Override
    public void cropMiddleRight(float dx) {
        Crop crop = getCropObjectViewCrop();
        crop.setWidth(clampCropWidth(dx / focusedView.getObject().getScaleX()));

        updateObjectCropViewAndMCropRectangle(crop);
    }

    /**
     * Returns the new top edge: never below 0, and never so low that fewer than minCropSize pixels
     * remain above the fixed bottom edge. With height 200, start top 20, bottom margin 30, minimum
     * 60 and dy 100, only 50 would remain, so top becomes 150 + 20 − 60 = 110.
     */
    private float clampCropTop(float dy) {
        float top = 0;
        if (startCropTop + dy > 0) {
            if (minCropSize <= cropObjectView.getObject().getHeight() - startCropBottom - (startCropTop + dy))
                top = startCropTop + dy;
            else
                top = startCropHeight + startCropTop - minCropSize;
        }
        return top;
    }

    /**
     * Returns the new height: at least minCropSize and at most the object height below the start
     * top. With height 200, start top 20, start height 150 and dy 50, the wanted 200 exceeds 180,
     * so 180 is returned.
     */
    private float clampCropHeight(float dy) {
        float height;
        if (startCropHeight + dy > minCropSize) {
            height = cropObjectView.getObject().getHeight() - startCropTop;
            if (0 <= height - (startCropHeight + dy)) height = dy + startCropHeight;
        } else
            height = minCropSize;
        return height;
    }

    /**
     * Horizontal counterpart of clampCropTop, measured against the fixed right margin.
     */
    private float clampCropLeft(float dx) {
        float left = 0;
        if (startCropLeft + dx > 0) {
            if (minCropSize <= cropObjectView.getObject().getWidth() - startCropRight - (startCropLeft + dx))
                left = startCropLeft + dx;
            else
                left = startCropWidht + startCropLeft - minCropSize;
        }
        return left;
    }

    /**
     * Horizontal counterpart of clampCropHeight, capped at the width to the right of the start
     * left edge.
     */
    private float clampCropWidth(float dx) {
        float width;
        if (startCropWidht + dx > minCropSize) {
            width = cropObjectView.getObject().getWidth() - startCropLeft;
            if (0 <= width - (startCropWidht + dx)) width = dx + startCropWidht;
        } else
            width = minCropSize;
        return width;
    }


    /**
     * Returning true from onSingleTapUp makes GestureDetector.onTouchEvent return true on the
     * lifting event of a tap, which the touch listener treats as a selection tap.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    /**
     * Keeps the visible rectangles turned to the same angle as the object being rotated.
     */
    @Override
    public void rotationUpdated(int angle) {
        if (mFocusedRectangle != null && mFocusedRectangle.getVisibility() == VISIBLE) {
            mFocusedRectangle.setAngle(angle);
            mFocusedRectangle.invalidate();
            invalidate();
        }
        if (mCropRectangle != null && mCropRectangle.getVisibility() == VISIBLE) {
            mCropRectangle.setAngle(angle);
            mCropRectangle.invalidate();
            invalidate();
        }
    }

    /**
     * Animates the background colour of the canvas and, if attached, of its parent over 300 ms;
     * ObjectAnimator calls setBackgroundColor on each by reflection.
     */
    public void setBackgroundToWhite() {
        ObjectAnimator colorFade = ObjectAnimator.ofObject(this, "backgroundColor", new ArgbEvaluator(), android.graphics.Color.BLACK, android.graphics.Color.WHITE);
        colorFade.setDuration(300);
        colorFade.start();
        if (getParent() != null) {
            ObjectAnimator colorFade2 = ObjectAnimator.ofObject(getParent(), "backgroundColor", new ArgbEvaluator(), android.graphics.Color.BLACK, android.graphics.Color.WHITE);
            colorFade2.setDuration(300);
            colorFade2.start();
        }
    }

    /**
     * Turns the rotation handle's offset from the centre into degrees: atan2 gives the direction,
     * and adding 90 makes a handle straight above the centre (dx 0, dy −1) mean 0 degrees and one
     * to the right (dx 1, dy 0) mean 90.
     */
    @Override
    public void rotate(float dx, float dy) {
        Log.i(TAG, "dx: " + dx + " dy: " + dy);
        int angle = (int) Math.round(Math.atan2(dy, dx) * (180 / Math.PI)) + 90;
        Log.i(TAG, "angle: " + angle);
        focusedView.setObjectAngle(angle);
        mFocusedRectangle.setAngle(angle);
        mFocusedRectangle.invalidate();
        updateFocusedRectanglePosition();
        focusedView.invalidate();
        invalidate();
    }

    /**
     * Captures the focused object's state when a rectangle handle is grabbed; every scale* and
     * getRotatedPoints call during that drag depends on these values, so it must run first.
     */
    @Override
    public void startUsingFRW() {
        objectStartScaleX = focusedView.getObject().getScaleX();
        objectStartScaleY = focusedView.getObject().getScaleY();
        objectStartAngle = focusedView.getObject().getAngle();
        objectStartRad = (float) Math.toRadians(objectStartAngle);
        objectSin = (float) Math.sin(objectStartRad);
        objectCos = (float) Math.cos(objectStartRad);
        objectWidth = focusedView.getCroppedScaledWidth();
        objectHeight = focusedView.getCroppedScaledHeight();

        objectStartX = focusedView.getLeftPosition();
        objectStartY = focusedView.getTopPosition();

        objectStartCX = focusedView.getObject().getLeft();
        objectStartCY = focusedView.getObject().getTop();

        // startTop and startLeft are the bottom and right edges of the unrotated box, used by the
        // middle-edge scalers to keep the opposite edge in place.
        startTop = objectStartCY + objectHeight / 2;
        startLeft = objectStartCX + objectWidth / 2;

        // The start diagonal; the corner scalers divide the current finger distance by it. A 300 ×
        // 400 box gives 500.
        original_distance = (float) Math.sqrt(Math.pow(objectWidth, 2) + Math.pow(objectHeight, 2));


        Log.i(TAG + 3, "original_distance: " + original_distance);

    }

    /**
     * STATE_ROTATION records a rotation; any other state records the start centre and scale.
     */
    @Override
    public void endUsingFRW(int state) {
        // Only a rotation records the angle; every other handle records centre and scale together,
        // since corner and edge scaling also move the centre.
        if (state == FocusedRectangleView.STATE_ROTATION) {
            addUndo(new Action(Action.ROTATE, focusedView, objectStartAngle));
            redo.clear();
        } else {
            addUndo(new Action(Action.SCALE_MOVE, focusedView, objectStartCX, objectStartCY, objectStartScaleX, objectStartScaleY));
            redo.clear();
        }


    }

    /**
     * Rotates the box edges by the start angle about the centre: [0] and [1] are the x values of
     * the left and right ends of the chosen horizontal edge, [2] and [3] the y values of the top
     * and bottom ends of the chosen vertical side.
     */
    public float[] getRotatedPoints(ObjectView v, float sx, float sy, boolean left, boolean top) {

        float[] viewPoints = getMesurementPoints(v, sx, sy);
        float irad = (float) Math.toRadians(objectStartAngle);
        /*
            viewPoints[0] = center x
            viewPoints[1] = left
            viewPoints[2] = right
            viewPoints[3] = center y
            viewPoints[4] = top
            viewPoints[5] = bottom
         */
        return new float[]{(float) (viewPoints[0] + (viewPoints[1] - viewPoints[0]) * Math.cos(irad) + ((top ? viewPoints[4] :
                        viewPoints[5]) - viewPoints[3]) *
                        Math.sin(irad)),
                (float) (viewPoints[0] + (viewPoints[2] - viewPoints[0]) * Math.cos(irad) + ((top ? viewPoints[4] : viewPoints[5]) - viewPoints[3]) *
                        Math.sin(irad)),
                (float) (viewPoints[3] - ((left ? viewPoints[1] : viewPoints[2]) - viewPoints[0]) * Math.sin(irad) + (viewPoints[4] -
                        viewPoints[3]) * Math.cos(irad)),
                (float) (viewPoints[3] - ((left ? viewPoints[1] : viewPoints[2]) - viewPoints[0]) * Math.sin(irad) + (viewPoints[5] -
                        viewPoints[3]) * Math.cos(irad))
        };
    }

    /**
     * Returns {centre x, left, right, centre y, top, bottom} for the given scales, using the crop
     * size when the object is cropped. A crop width of 200 at scale 0.5 with centre x 300 gives
     * left 250 and right 350.
     */
    public float[] getMesurementPoints(ObjectView v, float sx, float sy) {
        float width, height;
        if (v.getObject().getCrop() != null) {
            width = v.getObject().getCrop().getWidth();
            height = v.getObject().getCrop().getHeight();
        } else {
            width = v.getObject().getWidth();
            height = v.getObject().getHeight();
        }

        float cx = v.getObject().getLeft();
        float lp = cx - width * sx / 2;
        float rp = cx + width * sx / 2;
        float cy = v.getObject().getTop();
        float tp = cy - height * sy / 2;
        float bp = cy + height * sy / 2;

        return new float[]{cx, lp, rp, cy, tp, bp};
    }

    /**
     * Selects the child at index when it is an object view; handleChildClick deselects it if it
     * was already focused.
     */
    public void setFocusedViewFromIndex(int index) {
        if (getChildAt(index) instanceof ObjectView)
            handleChildClick((ObjectView) getChildAt(index));
    }

    public int getFocusedViewIndex() {
        return focusedView == null ? -1 : indexOfChild(focusedView);
    }

    public ObjectView getFocusedView() {
        return focusedView;
    }

    /**
     * Deletes the focused object with an ADD undo record so it can be put back at its index.
     */
    public void deleteFromInventory() {
        if (focusedView != null)
            delete(focusedView, false, indexOfChild(focusedView));
    }

    /**
     * Requires a focused object; returns the new locked state.
     */
    public boolean lockFromInventory() {
        focusedView.getObject().setLocked(!focusedView.getObject().isLocked());
        return focusedView.getObject().isLocked();
    }

    /**
     * Stores the box points for the top-left handle at the current scale; scaleTopLeft keeps these
     * coordinates fixed.
     */
    @Override
    public void startScaleTopLeft() {
        originalPoint = getRotatedPoints(focusedView, focusedView.getObject().getScaleX(), focusedView.getObject().getScaleY(), true, true);
    }

    /**
     * Scales both axes by the same factor, the finger's distance from the fixed point over the
     * start diagonal, then moves the centre so the fixed point does not move. With a diagonal of
     * 500, a distance of 600 and start scale 0.5, the new scale is 0.6.
     */
    @Override
    public void scaleTopLeft(float dx, float dy) {
        // The handle sits padding pixels outside the object along the rotated vertical direction;
        // this shift removes that offset before measuring.
        dx -= padding * objectSin;
        dy += padding * objectCos;

        float current_distance = (float) Math.sqrt(Math.pow(dx - originalPoint[1], 2) + Math.pow(dy - originalPoint[3], 2));
        float scale_factor = current_distance / original_distance;
        float sx = objectStartScaleX * scale_factor;
        float sy = objectStartScaleY * scale_factor;
        float[] newPoints = getRotatedPoints(focusedView, sx, sy, true, true);
        focusedView.scaleX(sx, false);
        focusedView.scaleY(sy, true);

        // The difference between the stored and the new corner coordinates is added to the centre,
        // pulling the box back onto the fixed point.
        float xDiff = originalPoint[1] - newPoints[1];
        float yDiff = originalPoint[3] - newPoints[3];
        Log.i(TAG + 3, "xDiff: " + xDiff + " originalPoint[1]: " + originalPoint[1] + " newPoints[1]: " + newPoints[1]);
        focusedView.setObjectLeft(focusedView.getObject().getLeft() + xDiff);
        focusedView.setObjectTop(focusedView.getObject().getTop() + yDiff);
        focusedView.invalidate();

        mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
        mFocusedRectangle.invalidate();
        invalidate();
    }

    @Override
    public void startScaleTopRight() {
        originalPoint = getRotatedPoints(focusedView, focusedView.getObject().getScaleX(), focusedView.getObject().getScaleY(), false, true);

    }

    /**
     * Same as scaleTopLeft with the right end of the top edge as the handle.
     */
    @Override
    public void scaleTopRight(float dx, float dy) {
        dx -= padding * objectSin;
        dy += padding * objectCos;

        float current_distance = (float) Math.sqrt(Math.pow(dx - originalPoint[0], 2) + Math.pow(dy - originalPoint[3], 2));
        float scale_factor = current_distance / original_distance;
        float sx = objectStartScaleX * scale_factor;
        float sy = objectStartScaleY * scale_factor;

        float[] newPoints = getRotatedPoints(focusedView, sx, sy, false, true);
        focusedView.scaleX(sx, false);
        focusedView.scaleY(sy, true);
        float xDiff = originalPoint[0] - newPoints[0];
        float yDiff = originalPoint[3] - newPoints[3];
        focusedView.setObjectLeft(focusedView.getObject().getLeft() + xDiff);
        focusedView.setObjectTop(focusedView.getObject().getTop() + yDiff);

        mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
        mFocusedRectangle.invalidate();
        invalidate();
    }

    @Override
    public void startScaleBottomLeft() {
        originalPoint = getRotatedPoints(focusedView, focusedView.getObject().getScaleX(), focusedView.getObject().getScaleY(), true, false);
    }

    /**
     * Same as scaleTopLeft for the bottom-left handle; the padding shift is reversed because the
     * handle lies below the object.
     */
    @Override
    public void scaleBottomLeft(float dx, float dy) {
        dx += padding * objectSin;
        dy -= padding * objectCos;
        float current_distance = (float) Math.sqrt(Math.pow(dx - originalPoint[1], 2) + Math.pow(dy - originalPoint[2], 2));
        float scale_factor = current_distance / original_distance;
        float sx = objectStartScaleX * scale_factor;
        float sy = objectStartScaleY * scale_factor;

        float[] newPoints = getRotatedPoints(focusedView, sx, sy, true, false);
        focusedView.scaleX(sx, false);
        focusedView.scaleY(sy, true);
        float xDiff = originalPoint[1] - newPoints[1];
        float yDiff = originalPoint[2] - newPoints[2];
        focusedView.setObjectLeft(focusedView.getObject().getLeft() + xDiff);
        focusedView.setObjectTop(focusedView.getObject().getTop() + yDiff);

        mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
        mFocusedRectangle.invalidate();
        invalidate();
    }

    @Override
    public void startScaleBottomRight() {
        originalPoint = getRotatedPoints(focusedView, focusedView.getObject().getScaleX(), focusedView.getObject().getScaleY(), false, false);
    }

    /**
     * Same as scaleBottomLeft for the bottom-right handle.
     */
    @Override
    public void scaleBottomRight(float dx, float dy) {
        dx += padding * objectSin;
        dy -= padding * objectCos;
        float current_distance = (float) Math.sqrt(Math.pow(dx - originalPoint[0], 2) + Math.pow(dy - originalPoint[2], 2));
        float scale_factor = current_distance / original_distance;
        float sx = objectStartScaleX * scale_factor;
        float sy = objectStartScaleY * scale_factor;

        float[] newPoints = getRotatedPoints(focusedView, sx, sy, false, false);
        focusedView.scaleX(sx, false);
        focusedView.scaleY(sy, true);
        float xDiff = originalPoint[0] - newPoints[0];
        float yDiff = originalPoint[2] - newPoints[2];
        focusedView.setObjectLeft(focusedView.getObject().getLeft() + xDiff);
        focusedView.setObjectTop(focusedView.getObject().getTop() + yDiff);

        mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
        mFocusedRectangle.invalidate();
        invalidate();

    }

    /**
     * Scales vertically from the fixed bottom edge: the factor is (start height − dy)/start
     * height, so dragging up 50 on a 200-high object gives 1.25.
     */
    @Override
    public void scaleMiddleTop(float dx, float dy) {
        float scale_factor = (objectHeight - dy) / objectHeight;
        float sy = objectStartScaleY * scale_factor;

        // Position changes only when the object accepts the new scale.
        if (focusedView.scaleY(sy, true)) {

            float newHalfHeight;
            if (focusedView.getObject().getCrop() != null)
                newHalfHeight = (focusedView.getObject().getCrop().getHeight() * sy) / 2;
            else
                newHalfHeight = (focusedView.getObject().getHeight() * sy) / 2;
            // diff is how much half the height grew; with 200 growing to 250 it is 25, and the
            // centre moves 25 up along the rotated axis so the bottom edge stays in place.
            float edgeY = objectStartCY + newHalfHeight;
            float diff = edgeY - startTop;
            focusedView.getObject().setLeft(objectStartCX + objectSin * diff);
            focusedView.getObject().setTop(objectStartCY - objectCos * diff);

            mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
            mFocusedRectangle.invalidate();
            invalidate();
        }
    }

    /**
     * Mirror of scaleMiddleTop: the top edge stays fixed and the centre moves down along the
     * rotated axis.
     */
    @Override
    public void scaleMiddleBottom(float dx, float dy) {

        float scale_factor = (objectHeight + dy) / objectHeight;
        float sy = objectStartScaleY * scale_factor;
        if (focusedView.scaleY(sy, true)) {
            float newHalfHeight;
            if (focusedView.getObject().getCrop() != null)
                newHalfHeight = (focusedView.getObject().getCrop().getHeight() * sy) / 2;
            else
                newHalfHeight = (focusedView.getObject().getHeight() * sy) / 2;
            float edgeY = objectStartCY + newHalfHeight;
            float diff = edgeY - startTop;

            focusedView.getObject().setLeft(objectStartCX - objectSin * diff);
            focusedView.getObject().setTop(objectStartCY + objectCos * diff);

            mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
            mFocusedRectangle.invalidate();
            invalidate();
        }
    }


    /**
     * Scales horizontally from the fixed right edge, moving the centre left along the rotated axis
     * by the growth of half the width.
     */
    @Override
    public void scaleMiddleLeft(float dx, float dy) {
        float scale_factor = (objectWidth - dx) / objectWidth;
        float sx = objectStartScaleX * scale_factor;

        if (focusedView.scaleX(sx, true)) {

            float newWidth;
            if (focusedView.getObject().getCrop() != null)
                newWidth = (focusedView.getObject().getCrop().getWidth() * sx) / 2;
            else
                newWidth = (focusedView.getObject().getWidth() * sx) / 2;
            float edgeX = objectStartCX + newWidth;

            float diff = edgeX - startLeft;


            focusedView.getObject().setLeft(objectStartCX - objectCos * diff);
            focusedView.getObject().setTop(objectStartCY - objectSin * diff);

            mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
            mFocusedRectangle.invalidate();
            invalidate();
        }

    }

    /**
     * Mirror of scaleMiddleLeft: the left edge stays fixed and the centre moves right.
     */
    @Override
    public void scaleMiddleRight(float dx, float dy) {


        float scale_factor = (objectWidth + dx) / objectWidth;
        float sx = objectStartScaleX * scale_factor;

        if (focusedView.scaleX(sx, true)) {

            float newWidth;
            if (focusedView.getObject().getCrop() != null)
                newWidth = (focusedView.getObject().getCrop().getWidth() * sx) / 2;
            else
                newWidth = (focusedView.getObject().getWidth() * sx) / 2;

            float edgeX = objectStartCX + newWidth;
            float diff = edgeX - startLeft;

            focusedView.getObject().setLeft(objectStartCX + objectCos * diff);
            focusedView.getObject().setTop(objectStartCY + objectSin * diff);
            mFocusedRectangle.setFocusedRect(focusedView.getRect(padding));
            mFocusedRectangle.invalidate();
            invalidate();
        }
    }

    /**
     * Adds a new object at scale 1 in the middle of the canvas, selects it, and pushes a DELETE
     * undo record so undo removes it again.
     */
    public void addItem(ObjectView v) {
        v.getObject().setScaleX(1);
        v.getObject().setScaleY(1);
        v.getObject().setLeft(canvasWidth / 2);
        v.getObject().setTop(canvasHeight / 2);
        v.setScaleX(scale);
        v.setScaleY(scale);
        v.setTranslationX(dx);
        v.setTranslationY(dy);

        objectViews.add(v);
        // The object goes below the last child, and also below the focus rectangle when it is in
        // the layout; with 10 children and a rectangle present the index is 8.
        int offset = 1;
        if (indexOfChild(mFocusedRectangle) != -1)
            offset += 1;
        int index = getChildCount() - offset;
        addView(v, index);
        handleChildClick(v);
        addUndo(new Action(Action.DELETE, v, index));

    }



    public void setCreateToolbarListener(CreateToolbarListener mCreateToolbarListener) {
        this.mCreateToolbarListener = mCreateToolbarListener;
    }


    public List<ObjectView> getObjectViews() {
        return objectViews;
    }

    /**
     * Applies the colour and records the previous one. Like every edit method below, it pushes the
     * inverse onto redo when replayed from undo, and onto undo otherwise, so redo replays feed
     * back into undo.
     */
    private void changeColorFilter(ObjectView v, boolean fromUndo, Color color) {
        Color oldColor = v.getObject().getColor();
        v.setColorFilter(color);
        if (fromUndo)
            addRedo(new Action(Action.CHANGED_COLORFILTER, v, oldColor));
        else
            addUndo(new Action(Action.CHANGED_COLORFILTER, v, oldColor));

    }

    /**
     * Removes the object's Perspective filters, keeping the last one found as the value to
     * restore, adds newFilter when it is not null, and rebuilds the bitmap.
     */
    private void changePerspective(ObjectView v, boolean fromUndo, Filter newFilter) {
        List<Filter> filters = v.getObject().getFilters();
        Filter oldFilter = null;
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).getType().equals("Perspective")) {
                oldFilter = filters.get(i);
                filters.remove(i);
            }
        }
        if (newFilter != null)
            v.getObject().getFilters().add(newFilter);
        v.updateBitmap();
        if (fromUndo)
            addRedo(new Action(Action.CHANGED_PERSPECTIVE, v, oldFilter));
        else
            addUndo(new Action(Action.CHANGED_PERSPECTIVE, v, oldFilter));
    }

    /**
     * Sets the object's centre and crop together and records both old values; when the object had
     * no crop, the record holds a crop of zeros.
     */
    private void changeCrop(ObjectView v, boolean fromUndo, Crop crop, float left, float top) {
        Crop oldCrop = v.getObject().getCrop();
        float oldCropLeft = 0, oldCropTop = 0, oldCropWidth = 0, oldCropHeight = 0;
        if (oldCrop != null) {
            oldCropLeft = oldCrop.getLeft();
            oldCropTop = oldCrop.getTop();
            oldCropWidth = oldCrop.getWidth();
            oldCropHeight = oldCrop.getHeight();
        }
        float oldLeft = v.getObject().getLeft();
        float oldTop = v.getObject().getTop();

        v.getObject().setLeft(left);
        v.getObject().setTop(top);

        v.updateCrop(crop);

        if (fromUndo)
            addRedo(new Action(Action.CHANGED_CROP, v, oldCropLeft, oldCropTop, oldCropWidth, oldCropHeight, oldLeft, oldTop));
        else
            addUndo(new Action(Action.CHANGED_CROP, v, oldCropLeft, oldCropTop, oldCropWidth, oldCropHeight, oldLeft, oldTop));
    }

    /**
     * Replaces the Brightness and Convolute filters; i-- keeps the loop from skipping the entry
     * that shifts into the removed slot.
     */
    private void changeFilter(ObjectView v, boolean fromUndo, float blur, float brightness) {
        List<Filter> filters = v.getObject().getFilters();
        float oldBrightness = 0, oldBlur = 0;
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).getType().equals("Brightness")) {
                oldBrightness = filters.get(i).getBrightness();
                filters.remove(i--);
            } else if (filters.get(i).getType().equals("Convolute")) {
                oldBlur = filters.get(i).getBlur();
                filters.remove(i--);
            }
        }
        // A Convolute filter is added only for a positive blur, while a Brightness filter is
        // always added; blur 0 with brightness 0.2 leaves only the brightness filter.
        if (blur > 0) {
            Filter convoluteFilter = new Filter();
            convoluteFilter.setType("Convolute");
            convoluteFilter.setBlur(blur);
            v.getObject().getFilters().add(convoluteFilter);
        }

        Filter brightnessFilter = new Filter();
        brightnessFilter.setType("Brightness");
        brightnessFilter.setBrightness(brightness);
        v.getObject().getFilters().add(brightnessFilter);

        v.updateBitmap();

        if (fromUndo)
            addRedo(new Action(Action.CHANGED_FILTER, v, oldBlur, oldBrightness));
        else
            addUndo(new Action(Action.CHANGED_FILTER, v, oldBlur, oldBrightness));


    }

    /**
     * Swaps the first asset and the colour together, resizes the focus rectangle to the new image,
     * and records the previous pair.
     */
    private void changeMaterials(ObjectView v, boolean fromUndo, Asset a, Color c) {

        final Asset oldAsset = v.getObject().getAssets().get(0);
        final Color oldColor = v.getObject().getColor();
        v.updateAsset(a);

        if (mFocusedRectangle != null) {
            mFocusedRectangle.setFocusedRect(v.getRect(padding));
            mFocusedRectangle.invalidate();
        }

        v.setColorFilter(c);

        if (fromUndo)
            addRedo(new Action(Action.CHANGED_MATERIAL, v, oldAsset, oldColor));
        else
            addUndo(new Action(Action.CHANGED_MATERIAL, v, oldAsset, oldColor));
    }

    /**
     * Swaps only the first asset and records the previous one, as used for angle changes.
     */
    private void changeAsset(ObjectView v, boolean fromUndo, Asset a) {
        final Asset oldAsset = v.getObject().getAssets().get(0);
        v.updateAsset(a);
        if (mFocusedRectangle != null) {
            mFocusedRectangle.setFocusedRect(v.getRect(padding));
            mFocusedRectangle.invalidate();
        }
        if (fromUndo)
            addRedo(new Action(Action.CHANGED_ASSET, v, oldAsset));
        else
            addUndo(new Action(Action.CHANGED_ASSET, v, oldAsset));
    }

    /**
     * Swaps the light view without setLight's own undo push, then records the previous one here.
     */
    private void changeLightning(boolean fromUndo, Light light) {
        Light oldLight = this.light;
        setLight(light, false, false);
        if (fromUndo)
            addRedo(new Action(Action.CHANGED_LIGHTNING, oldLight));
        else
            addUndo(new Action(Action.CHANGED_LIGHTNING, oldLight));
    }

    /**
     * Sets the angle while fading the object out and back in over 100 ms, and records the previous
     * angle.
     */
    private void rotate(final ObjectView v, boolean fromUndo, int angle) {
        v.animate().alpha(0).setDuration(100).setListener(null).start();
        int oldAngle = v.getObject().getAngle();
        v.getObject().setAngle(angle);
        v.invalidate();
        v.animate().alpha(1).setDuration(100).setListener(null).start();

        if (fromUndo)
            addRedo(new Action(Action.ROTATE, v, oldAngle));
        else
            addUndo(new Action(Action.ROTATE, v, oldAngle));
    }

    /**
     * Sets both scales and rebuilds the bitmap, recording the previous scales.
     */
    private void scale(final ObjectView v, boolean fromUndo, float scaleX, float scaleY) {
        v.animate().alpha(0).setDuration(100).setListener(null).start();
        Log.i(TAG, "Scale, scaleX:" + scaleX + " scaleY: " + scaleY);
        float oldScaleX, oldScaleY;


        oldScaleX = v.getObject().getScaleX();
        oldScaleY = v.getObject().getScaleY();

        v.getObject().setScaleX(scaleX);
        v.getObject().setScaleY(scaleY);

        v.updateBitmap();

        v.animate().alpha(1).setDuration(100).setListener(null).start();
        if (fromUndo)
            addRedo(new Action(Action.SCALE, v, oldScaleX, oldScaleY));
        else
            addUndo(new Action(Action.SCALE, v, oldScaleX, oldScaleY));
    }

    /**
     * Moves the centre to left/top through the view's setters and records the previous centre.
     */
    private void move(final ObjectView v, boolean fromUndo, float left, float top) {
        v.animate().alpha(0).setDuration(100).setListener(null).start();
        float oldX = v.getObject().getLeft();
        float oldY = v.getObject().getTop();

        v.setObjectLeft(left);
        v.setObjectTop(top);

        v.animate().alpha(1).setDuration(100).setListener(null).start();
        v.invalidate();

        if (fromUndo)
            addRedo(new Action(Action.MOVE, v, oldX, oldY));
        else
            addUndo(new Action(Action.MOVE, v, oldX, oldY));
    }

    /**
     * Restores centre and scale in one step, used for rectangle handle drags, and records the
     * previous pair.
     */
    private void scaleMove(final ObjectView v, boolean fromUndo, float left, float top, float scaleX, float scaleY) {
        v.animate().alpha(0).setDuration(100).setListener(null).start();
        float oldScaleX, oldScaleY;


        oldScaleX = v.getObject().getScaleX();
        oldScaleY = v.getObject().getScaleY();

        v.getObject().setScaleX(scaleX);
        v.getObject().setScaleY(scaleY);
        float oldX = v.getObject().getLeft();
        float oldY = v.getObject().getTop();
        v.setObjectLeft(left);
        v.setObjectTop(top);

        v.updateBitmap();

        v.animate().alpha(1).setDuration(100).setListener(null).start();

        if (fromUndo)
            addRedo(new Action(Action.SCALE_MOVE, v, oldX, oldY, oldScaleX, oldScaleY));
        else
            addUndo(new Action(Action.SCALE_MOVE, v, oldX, oldY, oldScaleX, oldScaleY));
    }

    /**
     * Removes the object, clears the selection, and records an ADD with the index it was removed
     * from.
     */
    private void delete(ObjectView v, boolean fromUndo, int currentPosition) {
        removeObjectView(v);
        Log.i(TAG + 13, "currentPosition: " + currentPosition);
        handleChildClick(null);
        if (v != null) {
            if (fromUndo)
                addRedo(new Action(Action.ADD, v, currentPosition));
            else
                addUndo(new Action(Action.ADD, v, currentPosition));
        }
    }

    /**
     * Moves the object up to the first overlapping object above it, or one step up when none
     * overlap; the last object is left in place. The BACK record it pushes moves it down by the
     * same overlap rule rather than to a stored index.
     */
    private void forward(ObjectView v, boolean fromUndo) {
        int startIndex = objectViews.indexOf(v);
        if (startIndex + 1 < objectViews.size()) {
            int addIndex = getIndexOverView(startIndex, objectViews.get(startIndex));
            objectViews.remove(startIndex);
            objectViews.add(addIndex, v);
            removeView(v);
            addView(v, addIndex);
            if (fromUndo) addRedo(new Action(Action.BACK, v));
            else addUndo(new Action(Action.BACK, v));
        }
    }

    // Finds the first view above that overlaps the given view.
    private int getIndexOverView(int startIndex, ObjectView inObjectView) {
        float inLeft = inObjectView.getLeftPosition();
        float inRight = inObjectView.getRightPosition();
        float inTop = inObjectView.getTopPosition();
        float inBottom = inObjectView.getBottomPosition();

        // Bounds are axis-aligned, so rotation is not taken into account.
        for (int i = startIndex + 1; i < objectViews.size(); i++) {
            float left = objectViews.get(i).getLeftPosition();
            float right = objectViews.get(i).getRightPosition();
            float top = objectViews.get(i).getTopPosition();
            float bottom = objectViews.get(i).getBottomPosition();

            if (inLeft < right && inRight > left && inTop < bottom && inBottom > top)
                return i;
        }
        // With no overlap the object still moves up by one.
        return startIndex + 1;
    }

    /**
     * Moves the object down to the first overlapping object below it; only objects at index 2 or
     * higher move, so nothing is placed at index 0.
     */
    private void back(ObjectView v, boolean fromUndo) {
        int startIndex = objectViews.indexOf(v);
        if (startIndex - 1 > 0) {
            int addIndex = getIndexBelowView(startIndex, objectViews.get(startIndex));
            objectViews.remove(startIndex);
            objectViews.add(addIndex, v);
            removeView(v);
            addView(v, addIndex);
            if (fromUndo) addRedo(new Action(Action.FORWARD, v));
            else addUndo(new Action(Action.FORWARD, v));
        }
    }

    // Finds the first view below that overlaps the given view.
    private int getIndexBelowView(int startIndex, ObjectView inObjectView) {
        float inLeft = inObjectView.getLeftPosition();
        float inRight = inObjectView.getRightPosition();
        float inTop = inObjectView.getTopPosition();
        float inBottom = inObjectView.getBottomPosition();

        // The search stops before index 0, matching the rule in back.
        for (int i = startIndex - 1; i > 0 && i <= objectViews.size(); i--) {
            float left = objectViews.get(i).getLeftPosition();
            float right = objectViews.get(i).getRightPosition();
            float top = objectViews.get(i).getTopPosition();
            float bottom = objectViews.get(i).getBottomPosition();

            if (inLeft < right && inRight > left && inTop < bottom && inBottom > top)
                return i;
        }
        return startIndex - 1;
    }

    /**
     * Flipping is its own inverse, so the record it pushes is another FLIP.
     */
    private void flip(final ObjectView v, boolean fromUndo) {
        v.flipImage();
        if (fromUndo)
            addRedo(new Action(Action.FLIP, v));
        else
            addUndo(new Action(Action.FLIP, v));
    }

    /**
     * Puts the view back at position when that index is valid, otherwise at the end, and records a
     * DELETE so the next undo removes it again.
     */
    private void add(final ObjectView objectView, boolean fromUndo, int position) {

        Log.i(TAG + 13, "position: " + position);
        focusedView = null;
        // Replaces the view's load listener with one that only logs.
        objectView.setObjectAddedListener(new ObjectAddedListener() {
            @Override
            public void imageLoaded() {
                Log.i(TAG, "imageLoaded");
            }
        });
        // The bitmap may have been dropped from the shared cache while the view was out of the
        // scene, so it is reloaded if needed.
        objectView.reloadBitmapIfNecessary();


        Log.i(TAG+13, "position: " + position + " getChildCount(): " + getChildCount());
        if (position != -1 && getChildCount() > position) {
            objectViews.add(position, objectView);
            addView(objectView, position);
        } else {
            objectViews.add(objectView);
            addView(objectView);
        }
        // The selection was cleared above, so the focus rectangle is taken out of the layout.
        removeView(mFocusedRectangle);
        if (fromUndo)
            addRedo(new Action(Action.DELETE, objectView, position));
        else
            addUndo(new Action(Action.DELETE, objectView, position));

    }

    /**
     * Replays the newest undo record, which pushes its inverse onto redo, then disables the undo
     * button once the stack is empty.
     */
    @Override
    public void undoTopAction() {
        if (!undo.empty())
            undo.pop().runAction(true);

        if (undo.isEmpty())
            mCreateToolbarListener.unableUndo();
    }

    /**
     * Replays the newest redo record, which pushes its inverse onto undo, then disables the redo
     * button once the stack is empty.
     */
    @Override
    public void redoTopAction() {
        if (!redo.empty())
            redo.pop().runAction(false);
        if (redo.isEmpty())
            mCreateToolbarListener.unableRedo();
    }

    /**
     * Every new record enables undo and reports a change to the listener.
     */
    public void addUndo(Action action) {
        undo.push(action);
        mCreateToolbarListener.enableUndo();
        mCreateToolbarListener.change();
    }

    public void addRedo(Action action) {
        redo.push(action);
        mCreateToolbarListener.enableRedo();
        mCreateToolbarListener.change();
    }

    public Stack<Action> getUndo() {
        return undo;
    }

    public Stack<Action> getRedo() {
        return redo;
    }

    public boolean isUndoEmpty() {
        return undo.isEmpty();
    }

    public boolean isRedoEmpty() {
        return redo.isEmpty();
    }

    /**
     * Renders the objects in list order onto a white bitmap the size of the canvas, without the
     * light view; View.draw ignores the zoom and pan properties, which the parent applies, so the
     * output is in canvas units.
     */
    public Bitmap getBitmapWithoutLigthning() {

        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(android.graphics.Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(0, 0, canvasWidth, canvasHeight, paint);


        for (int i = 0; i < objectViews.size(); i++) {
            ObjectView v = objectViews.get(i);
            v.draw(canvas);
        }

        return bitmap;
    }

    /**
     * cropRect is {left, top, width, height} in canvas units, as returned by getCameraPosition;
     * picture mode must be active because the log line reads mPicturemodeView.
     */
    public Bitmap getBitmap(int[] cropRect) {

        Bitmap bitmap = Bitmap.createBitmap(cropRect[2], cropRect[3], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);


        Log.i(TAG, "left: " + mPicturemodeView.borderRect.left + " top: " + mPicturemodeView.borderRect.top);


        // Shifting by the crop origin puts the visible region at 0, 0 in the output bitmap.
        canvas.translate(-cropRect[0], -cropRect[1]);

        Paint paint = new Paint();
        paint.setColor(android.graphics.Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(0, 0, canvasWidth, canvasHeight, paint);

        // Object views are drawn in child order, so stacking matches the screen, and the light
        // view is drawn last, above everything.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ObjectView) {
                ObjectView v = (ObjectView) getChildAt(i);

                v.draw(canvas);
            }
        }

        light.draw(canvas);
        return bitmap;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Lets outside code build a record with every field set, whatever its code.
     */
    public Action getAction(int action, ObjectView view, float firstFloat, float secondFloat, float thirdFloat, float fourthFloat, float
            fifthFloat, float sixthFloat, int firstInteger, int secondInteger, Light light,
                            Asset asset, Color color, Filter filter) {
        return new Action(action, view, firstFloat, secondFloat, thirdFloat, fourthFloat, fifthFloat, sixthFloat,
                firstInteger, secondInteger, light, asset, color, filter);
    }

    // The rectangles get the event in canvas coordinates; the children get the original one.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A single-pointer copy of the event at the first pointer's canvas position, used only for
        // the rectangles.
        float[] tempPoint = mapCords(event, light);
        MotionEvent mappedEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), tempPoint[0], tempPoint[1], event
                .getMetaState());
        // The crop rectangle gets the first try, only in crop mode; then the focus rectangle; only
        // if neither consumes the event does the normal dispatch run, which reaches the touch
        // listener from init.
        return (mCropRectangle != null && focusedView != null && cropObjectView != null && mCropRectangle.dispatchTouchEvent(mappedEvent)) || (mFocusedRectangle != null && focusedView != null && mFocusedRectangle.dispatchTouchEvent(mappedEvent)) || super.dispatchTouchEvent(event);
    }
}
