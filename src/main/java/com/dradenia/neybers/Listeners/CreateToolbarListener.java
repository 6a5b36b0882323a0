package com.dradenia.neybers.Listeners;

import android.animation.Animator;
import android.view.View;

import com.dradenia.neybers.Adapters.ChangebarAdapter;
import com.dradenia.neybers.Adapters.ColorizebarAdapter;
import com.dradenia.neybers.Adapters.MaterialAdapter;
import com.dradenia.neybers.Adapters.MaterialHeadersAdapter;
import com.dradenia.neybers.Adapters.ToolbarAdapter;
import com.dradenia.neybers.Adapters.ViewsAdapter;
import com.dradenia.neybers.Widgets.ObjectView;

import java.util.ArrayList;
import java.util.List;

/**
 * What CreateCanvas asks of the editor around it: loading progress, the undo and redo buttons, the
 * object toolbar and the bars that edit the focused object.
 */
public interface CreateToolbarListener {
    /**
     * Loading progress of the room's images, 0 to 100.
     */
    void loaded(int percent);

    /**
     * The room has changed since it was opened or saved.
     */
    void change();

    void enableUndo();

    void unableUndo();

    void enableRedo();

    void unableRedo();

    void updateObjectToolbar(List<ToolbarAdapter.Item> items);

    void updateObjectToolbarItem(int position, String text);

    void hideObjectToolbar();

    void showLoadingMaterialsbar(String title);

    /**
     * The material-type row above the materials.
     */
    void updateMaterialbar(List<MaterialHeadersAdapter.Item> items);

    void updateMaterialbar(List<MaterialAdapter.Item> items, View.OnClickListener close, View.OnClickListener apply);

    MaterialHeadersAdapter getMaterialHeadersAdapter();

    MaterialAdapter getMaterialAdapter();

    void hideMaterialsbar();

    void showLoadingViewsbar(String title);

    void updateViewsbar(List<ViewsAdapter.Item> items, View.OnClickListener close, View.OnClickListener apply);

    ViewsAdapter getViewsAdapter();

    void hideViewsbar();

    void showLoadingChangebar(String title);

    void showChangebar(String title, ArrayList<ChangebarAdapter.Item> items, View.OnClickListener close, boolean usePadding, String screenName);

    ChangebarAdapter getChangebar();

    void hideChangebar();

    void showLoadingColorizebar();

    /**
     * apply keeps the colour shown, close puts back the one held when the list arrived; intensity
     * is the slider's start value, 0 to 1.
     */
    void updateColorizebar(List<ColorizebarAdapter.Item> items, View.OnClickListener apply, View.OnClickListener close, float intensity);

    ColorizebarAdapter getColorizebarAdapter();

    void hideColorizebar();

    void showFilterbar(ObjectView view, View.OnClickListener close, float sharpness, float brightness);

    void hideFilterbar();

    void showPerspectivebar(ObjectView view, float angle, boolean horizontal, View.OnClickListener close);

    void hidePerspectivebar();

    /**
     * The listener is told when the crop bar has come in.
     */
    void openCropMode(View.OnClickListener cancel, View.OnClickListener apply, Animator.AnimatorListener listener);

    /**
     * Ends the canvas's crop mode; the listener is told when the crop bar has gone.
     */
    void closeCropMode(Animator.AnimatorListener listener);

    void openInfoFragment(int interiorObjectId);

    int getRoomId();
}
