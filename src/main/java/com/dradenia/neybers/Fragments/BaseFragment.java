/*
 * Shared base for the app's fragments. It reads display settings from its arguments in onCreate
 * (images, title, back text, bar visibility and a left button listener value) and exposes them
 * through getters. onAttach requires the context to implement OnBaseFragmentInteractionListener
 * and keeps it in mListener until onDetach. Subclasses override the hooks for the left button,
 * back press, toggle button and tab reselection, whose defaults only log, do nothing or return
 * false. They can also log screen views through trackScreen.
 */
package com.dradenia.neybers.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ToggleButton;

import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.NeybersApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.leakcanary.RefWatcher;

public class BaseFragment extends Fragment {

    /**
     * Argument keys read in onCreate; newInstance methods such as the one in
     * ActivityViewPagerFragment fill them.
     */
    public static final String ARG_CENTRAL_IMAGE = "arg_central_image";
    public static final String ARG_LEFT_BUTTON = "arg_left_button";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_BACK_TEXT = "arg_back";
    public static final String ARG_LANDSCAPE_ENABLED = "arg_landscape_enabled";
    public static final String ARG_SHOW_BOTTOM_BAR = "arg_show_button_bar";
    public static final String ARG_SHOW_TOP_BAR = "arg_show_top_bar";
    public static final String ARG_LEFT_BUTTON_LISTENER = "arg_left_button_listener";

    /**
     * -1 is kept when the argument is missing or when no arguments were given.
     */
    protected int centerImage = -1;
    protected int leftImage = -1;
    protected String title;
    protected String backText;
    protected boolean showBottomBar;
    protected boolean showTopBar;

    protected int leftImageListener;

    protected OnBaseFragmentInteractionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their initial values, so title is null and both bar
        // flags are false. With arguments but no entry for a key, the title becomes "" and the bar
        // flags become true.
        if (getArguments() != null) {
            centerImage = getArguments().getInt(ARG_CENTRAL_IMAGE, -1);
            leftImage = getArguments().getInt(ARG_LEFT_BUTTON, -1);
            title = getArguments().getString(ARG_TITLE, "");
            backText = getArguments().getString(ARG_BACK_TEXT, "");
            showBottomBar = getArguments().getBoolean(ARG_SHOW_BOTTOM_BAR, true);
            showTopBar = getArguments().getBoolean(ARG_SHOW_TOP_BAR, true);
            leftImageListener = getArguments().getInt(ARG_LEFT_BUTTON_LISTENER, -1);

            Log.i("onCreate", "CenterImage: " + centerImage + " LeftImage: " + leftImage + " Title: " + title
                    + " BackText: " + backText + " leftImageListener: " + leftImageListener);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException unless the context implements the listener.
        if (context instanceof OnBaseFragmentInteractionListener) {
            mListener = (OnBaseFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on mListener is null, so it may be used only while the fragment is attached.
        mListener = null;
    }

    public int getCenterImage(){
        Log.i(getClass().getName(), "centerImage: " + centerImage);
        return centerImage;
    }

    public int getLeftImage(){
        return leftImage;
    }

    public String getFragmentTitle(){
        return title;
    }

    public String getBackText(){
        return backText;
    }

    public boolean isShowBottomBar(){
        return showBottomBar;
    }

    public boolean isShowTopBar() {return showTopBar;}

    public int getLeftImageListener(){
        Log.i(getClass().getName(), "leftImageListener: " + leftImageListener);
        return leftImageListener;
    }

    public void preformLeftImageClickListener(){
        Log.i(getClass().getName(), "This method should be overridden!");
    }

    /**
     * Returns false by default.
     */
    public boolean overrideBackPress(){ return false;}

    public void setUpToggleButton(ToggleButton toggleButton){
        Log.i(getClass().getName(), "override this method!");
    }

    public void reselectedTab(){}

    protected void trackScreen(String name){
        // Requires the fragment to be attached to an activity whose application is a
        // NeybersApplication; otherwise getActivity or the cast fails.
        NeybersApplication application = (NeybersApplication) getActivity().getApplication();
        Tracker tracker =  application.getDefaultTracker();
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary's RefWatcher reports the fragment if it is still reachable after garbage
        // collection, which catches fragments kept alive after being destroyed.
        RefWatcher refWatcher = NeybersApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
