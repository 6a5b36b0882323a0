/*
 * Keeps one back stack of fragments for each bottom tab and uses FragmentManager transactions to
 * show the top fragment of the selected tab in a single container. The constructor gives each
 * stack its root fragment, or rebuilds the stacks from a saved Bundle. switchToTab must run first,
 * because push, replace, pop and clearStack index the stack list with mSelectedTabIndex, which
 * starts at -1. Fragments are tracked by tags built from a shared counter, so onSaveInstanceState
 * can write them and the restoring constructor can find them again in the recreated
 * FragmentManager.
 */
package com.dradenia.neybers.Controllers;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.transition.Fade;
import android.util.Log;
import android.view.View;

import com.dradenia.neybers.DetailsTransition;
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;

public class FragmentNavigationController {
    /**
     * Callbacks run after each transaction has been committed and the stacks updated. Push and
     * replace pass the new fragment first, while pop passes the popped fragment first.
     */
    public interface NavListener {
        void onTabTransaction(BaseFragment currentFragment, int index);

        void onPushFragmentTransaction(boolean animated, BaseFragment toFragment, BaseFragment fromFragment);

        void onReplaceFragmentTransaction(boolean animated, BaseFragment toFragment, BaseFragment fromFragment);

        void onPopFragmentTransaction(boolean animated, BaseFragment fromFragment, BaseFragment toFragment);
    }

    /**
     * Tab indexes into the stack list. These five values are also the only saved indexes that
     * onRestoreFromBundle accepts.
     */
    public static final int FEED_TAB = 0;
    public static final int BROWSE_TAB = 1;
    public static final int CREATE_TAB = 2;
    public static final int ACTIVITY_TAB = 3;
    public static final int ME_TAB = 4;

    /**
     * Bundle keys carry the class name as a prefix so they don't clash with other entries in the
     * same Bundle.
     */
    private static final String EXTRA_TAG_COUNT = FragmentNavigationController.class.getName() + ":EXTRA_TAG_COUNT";

    private static final String EXTRA_SELECTED_TAB_INDEX = FragmentNavigationController.class.getName()
            + ":EXTRA_SELECTED_TAB_INDEX";

    private static final String EXTRA_CURRENT_FRAGMENT = FragmentNavigationController.class.getName()
            + ":EXTRA_CURRENT_FRAGMENT";

    private static final String EXTRA_FRAGMENT_STACK = FragmentNavigationController.class.getName()
            + ":EXTRA_FRAGMENT_STACK";

    private NavListener mNavListener;

    /**
     * -1 means no tab has been chosen yet. getCurrentStack falls back to stack 0 in that case, but
     * the other methods pass this value straight to the list.
     */
    int mSelectedTabIndex = -1;

    /**
     * Transition style set on every push, replace, pop and clearStack transaction.
     */
    int mTransitionMode = FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;

    /**
     * Incremented before each use in generateTag, so the first tag ends in 1. It is saved and
     * restored so that tags made after recreation don't repeat earlier ones.
     */
    private int mTagCount;

    @IdRes
    private int mContainerId;

    @NonNull
    private final FragmentManager mFragmentManager;

    /**
     * One stack per tab, in the order of the constructor's array. The top of each stack is the
     * fragment that tab shows.
     */
    @NonNull
    private final List<Stack<BaseFragment>> mFragmentStacks;

    /**
     * Fragment last placed in the container. It is null until the first switchToTab, unless it was
     * restored from a saved tag.
     */
    private BaseFragment mCurrentFrag;

    /**
     * With no saved state, each stack holds only its root from baseFragments. With saved state, a
     * given root is used only for a stack whose saved entry is a single null tag.
     */
    public FragmentNavigationController(Bundle savedInstanceState, @NonNull FragmentManager fragmentManager,
                                        @IdRes int containerId, @NonNull BaseFragment[] baseFragments) {
        Log.i(getClass().getName(), "baseFragments.length: " + baseFragments.length);
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mFragmentStacks = new ArrayList<>(baseFragments.length);
        if (savedInstanceState == null) {
            Log.i(getClass().getName(), "savedInstanceState == null");
            for (final BaseFragment fragment : baseFragments) {
                final Stack<BaseFragment> stack = new Stack<>();
                stack.add(fragment);
                mFragmentStacks.add(stack);
            }
        } else {
            Log.i(getClass().getName(), "onRestoreFromBundle");
            onRestoreFromBundle(savedInstanceState, baseFragments);
        }
    }

    public void setNavListener(NavListener navListener) {
        mNavListener = navListener;
    }

    /**
     * Detaches rather than removes the current fragment, so the previous tab keeps its fragment
     * and state in the manager. In the same transaction it reattaches the new tab's top. Choosing
     * the tab that is already selected does nothing. The size check guards only the upper bound.
     */
    public void switchToTab(int index) {
        Log.i(getClass().getName(), "switchToTab");
        Log.i(getClass().getName(), "mSelectedTabIndex: " + mSelectedTabIndex + " index: " + index +
                "  mFragmentStacks.size(): " + mFragmentStacks.size());
        if (index >= mFragmentStacks.size()) {
            throw new IndexOutOfBoundsException("Can't switch to a tab that hasn't been " +
                    "initialized. Make sure to create all of the tabs you need in the Constructor");
        }
        if (mSelectedTabIndex == index) return;

        mSelectedTabIndex = index;

        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        detachCurrentFragment(ft);
        // Attach the selected tab fragment to the container.
        BaseFragment fragment = reattachPreviousFragment(ft);

        if (fragment != null) {
            Log.i(getClass().getName(), "fragment != null");
            ft.commit();
        }else {
            Log.i(getClass().getName(), "fragment == null");
            // nothing to reattach, so use the root of the current stack
            fragment = mFragmentStacks.get(mSelectedTabIndex).peek();
            // A root shown for the first time gets a fresh tag: its class name plus the next
            // count, e.g. "…Fragment3" when mTagCount was 2.
            ft.add(mContainerId, fragment, generateTag(fragment));
            ft.commit();
        }
        mCurrentFrag = fragment;
        if (mNavListener != null) {
            mNavListener.onTabTransaction(mCurrentFrag, mSelectedTabIndex);
        }
    }

    /**
     * Push a fragment to the current stack.
     */
    public void push(BaseFragment fragment) {
        push(fragment, true);
    }

    public void push(final BaseFragment fragment, final boolean animated) {
        push(fragment, animated, null);
    }

    /**
     * Adds the new fragment over the old one without removing it. The old view then slides left
     * (animated) or fades out (not animated) over 500 ms, and its listener detaches it when done.
     * With a shared element on Lollipop or later, the incoming fragment gets transitions instead
     * of custom animations. oldFragment is dereferenced, so a current fragment must exist, i.e. a
     * tab must have been shown.
     */
    public void push(final BaseFragment fragment, final boolean animated, final View sharedElement) {
        if (fragment != null) {
            final BaseFragment oldFragment = mCurrentFrag;
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.setTransition(mTransitionMode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sharedElement != null) {
                // Gives the source view the name that shared-element transitions match views by.
                ViewCompat.setTransitionName(sharedElement, "sharedImage");
                fragment.setSharedElementEnterTransition(new DetailsTransition());
                fragment.setEnterTransition(new Fade());
                fragment.setExitTransition(new Fade());
                fragment.setSharedElementReturnTransition(new DetailsTransition());
            } else if (animated) {
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            // push to container
            ft.show(fragment);
            ft.add(mContainerId, fragment, generateTag(fragment));
            // Slides the old view left by its own width, e.g. a 1080-px-wide view ends at x =
            // -1080.
            if (animated && oldFragment.getView() != null) {
                oldFragment.getView().animate()
                        .translationX(-oldFragment.getView().getWidth())
                        .setDuration(500)
                        .setListener(
                                new Animator.AnimatorListener(){
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The screen was destroyed (the device turned) before the
                                        // slide ended: the restored screens are in place already.
                                        if (oldFragment.getView() == null) {
                                            return;
                                        }
                                        if (oldFragment == mCurrentFrag) {
                                            // A pop before the slide ended made it current again:
                                            // it is put back in place and stays attached.
                                            oldFragment.getView().animate().translationX(0).setDuration(0).setListener(null).start();
                                            return;
                                        }
                                        // The view is hidden before its translation is reset, so
                                        // it doesn't show at x = 0 again while the detach is
                                        // pending.
                                        oldFragment.getView().setVisibility(View.GONE);
                                        oldFragment.getView().animate().translationX(0).setDuration(0).setListener(null).start();
                                        FragmentTransaction ft = mFragmentManager.beginTransaction();
                                        ft.detach(oldFragment);
                                        ft.commit();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                }
                        ).start();
            } else if (oldFragment.getView() != null) {
                oldFragment.getView().animate()
                        .alpha(0f)
                        .setDuration(500)
                        .setListener(
                                new Animator.AnimatorListener(){
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (oldFragment.getView() == null) {
                                            return;
                                        }
                                        if (oldFragment == mCurrentFrag) {
                                            // A pop before the fade ended made it current again.
                                            oldFragment.getView().animate().alpha(1).setListener(null).setDuration(0).start();
                                            return;
                                        }
                                        oldFragment.getView().setVisibility(View.GONE);
                                        // Alpha goes back to 1 so that a later reattach shows the
                                        // view opaque.
                                        oldFragment.getView().animate().alpha(1).setListener(null).setDuration(0).start();
                                        FragmentTransaction ft = mFragmentManager.beginTransaction();
                                        ft.detach(oldFragment);
                                        ft.commit();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                }
                        ).start();
            }
            ft.commit();
            // Runs the add now, so the new fragment is in the manager before the stack is updated
            // and the listener is told.
            mFragmentManager.executePendingTransactions();
            mFragmentStacks.get(mSelectedTabIndex).push(fragment);
            mCurrentFrag = fragment;
            if (mNavListener != null) {
                mNavListener.onPushFragmentTransaction(animated, mCurrentFrag, oldFragment);
            }
        }
    }

    /**
     * Swaps the container contents. It then removes the old fragment from wherever it sits in the
     * stack and pushes the new one, so the depth stays the same: [A, B] with B current becomes [A,
     * C]. The listener is always told animated = true.
     */
    public void replace(BaseFragment fragment) {
        if (fragment != null) {
            final BaseFragment oldFragment = mCurrentFrag;
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.setTransition(mTransitionMode);
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.show(fragment);
            ft.replace(mContainerId, fragment, generateTag(fragment));
            ft.commit();
            mFragmentManager.executePendingTransactions();
            // remove the last old fragment.
            mFragmentStacks.get(mSelectedTabIndex).remove(oldFragment);
            // add the replacement.
            mFragmentStacks.get(mSelectedTabIndex).push(fragment);
            mCurrentFrag = fragment;
            if (mNavListener != null) {
                mNavListener.onReplaceFragmentTransaction(true, mCurrentFrag, oldFragment);
            }
        }
    }

    /**
     * Removes the last Fragment of the selected tab stack.
     */
    public void pop() {
        pop(true);
    }
    /**
     * Removes the current fragment, drops the top of the stack, then reattaches the new top if the
     * manager still holds it, or adds it if not. Popping a root leaves the stack empty and
     * mCurrentFrag null. After that, getCurrentFrag finds nothing and further pops do nothing.
     */
    public void pop(final boolean animated) {
        final BaseFragment poppingFrag = getCurrentFrag();
        if (poppingFrag != null) {
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.setTransition(mTransitionMode);
            if (animated) {
                ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            }
            // remove the current fragment and attach the previous one of the stack.
            ft.remove(poppingFrag);
            final Stack<BaseFragment> fragmentStack = mFragmentStacks.get(mSelectedTabIndex);
            if (!fragmentStack.isEmpty()) {
                fragmentStack.pop();
            }
            BaseFragment fragment = reattachPreviousFragment(ft);
            if (fragment == null && !fragmentStack.isEmpty()) {
                // nothing to reattach, so use the top of the current stack
                fragment = fragmentStack.peek();
                // Re-added under its existing tag, so tags already saved or held in stacks stay
                // valid.
                ft.add(mContainerId, fragment, fragment.getTag());
            }
            ft.commit();
            // Runs the removal and attach now, so the listener sees the finished state.
            mFragmentManager.executePendingTransactions();
            mCurrentFrag = fragment;
            if (mNavListener != null) {
                mNavListener.onPopFragmentTransaction(animated, poppingFrag, mCurrentFrag);
            }
        }
    }

    /**
     * Does nothing when the stack holds one fragment or fewer. Otherwise it pops down to the root
     * and removes each popped fragment that the manager still holds, then reattaches or re-adds
     * the root. For example, [A, B, C] removes C and B and shows A. Listeners are told through
     * onTabTransaction, not the pop callback.
     */
    public void clearStack() {
        final Stack<BaseFragment> fragmentStack = mFragmentStacks.get(mSelectedTabIndex);
        if (fragmentStack.size() > 1) {
            // execute a transaction, clear up to first fragment.
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.setTransition(mTransitionMode);
            // pop the delta count from stack and attach the first fragment
            // of that stack.
            while (fragmentStack.size() > 1) {
                // Looked up by tag, so only instances the manager holds are removed.
                final BaseFragment fragment = (BaseFragment) mFragmentManager
                        .findFragmentByTag(fragmentStack.peek().getTag());
                // The top leaves the stack even when the manager no longer holds it.
                fragmentStack.pop();
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            BaseFragment fragment = reattachPreviousFragment(ft);
            if (fragment != null) {
                ft.commit();
            } else if (!fragmentStack.isEmpty()) {
                // nothing to reattach, so use the root of the current stack
                fragment = fragmentStack.peek();
                ft.add(mContainerId, fragment, fragment.getTag());
                ft.commit();
            }
            mFragmentStacks.set(mSelectedTabIndex, fragmentStack);
            mCurrentFrag = fragment;
            if (mNavListener != null) {
                mNavListener.onTabTransaction(mCurrentFrag, mSelectedTabIndex);
            }
        }
    }

    /**
     * Save the tag count, the selected tab index, the current fragment and the fragment tags of each tab stack.
     *
     * @param outState Bundle in which to place your saved state.
     */
    public void onSaveInstanceState(Bundle outState) {
        // Stacks are written as a JSON array of tag arrays, e.g. [["…Feed1"], ["…Browse2",
        // "…Detail5"]]. A root that was never added has a null tag, which comes back as the text
        // null on restore. If writing fails, the stack key is left unset and only the stack trace
        // is printed.
        Log.i(getClass().getName(), "onSaveInstanceState");
        outState.putInt(EXTRA_TAG_COUNT, mTagCount);
        outState.putInt(EXTRA_SELECTED_TAB_INDEX, mSelectedTabIndex);

        if (mCurrentFrag != null) {
            outState.putString(EXTRA_CURRENT_FRAGMENT, mCurrentFrag.getTag());
        }

        try {
            Log.i(getClass().getName(), "Write stacks: start");
            final JSONArray stackArrays = new JSONArray();
            for (final Stack<BaseFragment> stack : mFragmentStacks) {
                final JSONArray stackArray = new JSONArray();
                for (final BaseFragment fragment : stack) {
                    stackArray.put(fragment.getTag());
                }
                stackArrays.put(stackArray);
            }
            outState.putString(EXTRA_FRAGMENT_STACK, stackArrays.toString());
            Log.i(getClass().getName(), "Write stacks: WENT GOOD: " + stackArrays.length());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Nullable
    private BaseFragment reattachPreviousFragment(FragmentTransaction ft) {
        final Stack<BaseFragment> fragmentStack = mFragmentStacks.get(mSelectedTabIndex);
        BaseFragment baseFragment = null;
        if (!fragmentStack.isEmpty()) {
            final BaseFragment fragment = fragmentStack.peek();
            baseFragment = (BaseFragment) mFragmentManager.findFragmentByTag(fragment.getTag());
            if (baseFragment != null) {
                ft.attach(baseFragment);
            }
        }
        return baseFragment;
    }

    /**
     * detach keeps the fragment and its state in the manager, unlike remove, so
     * reattachPreviousFragment can find it by tag later.
     */
    private void detachCurrentFragment(FragmentTransaction ft) {
        final BaseFragment oldFrag = getCurrentFrag();
        if (oldFrag != null) {
            ft.detach(oldFrag);
        }
    }

    /**
     * @return current tab fragment.
     */
    @Nullable
    public BaseFragment getCurrentFrag() {
        final BaseFragment baseFragment;
        if (this.mCurrentFrag != null) {
            baseFragment = this.mCurrentFrag;
        } else {
            final Stack<BaseFragment> fragmentStack = mFragmentStacks.get(mSelectedTabIndex);
            baseFragment = !fragmentStack.isEmpty()
                    ? (BaseFragment) mFragmentManager
                    .findFragmentByTag(mFragmentStacks.get(mSelectedTabIndex).peek().getTag())
                    : null;
        }
        return baseFragment;
    }

    private String generateTag(BaseFragment fragment) {
        // Pre-increment: a count of 4 gives the class name followed by 5.
        return fragment.getClass().getName() + ++mTagCount;
    }

    /**
     * Only saved indexes 0–4 are taken; any other value leaves mSelectedTabIndex at -1.
     * mCurrentFrag is looked up only when a non-empty tag was saved. If the stack string is
     * missing or unreadable, rebuilding stops and keeps whatever stacks were already added,
     * possibly none.
     */
    private void onRestoreFromBundle(Bundle savedInstanceState, BaseFragment[] baseFragments) {
        switch (savedInstanceState.getInt(EXTRA_SELECTED_TAB_INDEX, -1)) {
            case FEED_TAB:
                mSelectedTabIndex = FEED_TAB;
                break;
            case BROWSE_TAB:
                mSelectedTabIndex = BROWSE_TAB;
                break;
            case CREATE_TAB:
                mSelectedTabIndex = CREATE_TAB;
                break;
            case ACTIVITY_TAB:
                mSelectedTabIndex = ACTIVITY_TAB;
                break;
            case ME_TAB:
                mSelectedTabIndex = ME_TAB;
                break;
        }
        Log.i(getClass().getName(), "mSelectedTabIndex: " + mSelectedTabIndex);
        mTagCount = savedInstanceState.getInt(EXTRA_TAG_COUNT, 0);
        Log.i(getClass().getName(), "mTagCount: " + mTagCount);
        String currentFragString = savedInstanceState.getString(EXTRA_CURRENT_FRAGMENT, "");
        if (!currentFragString.isEmpty()) {
            mCurrentFrag = (BaseFragment) mFragmentManager.findFragmentByTag(savedInstanceState.getString(EXTRA_CURRENT_FRAGMENT));
        }
        Log.i(getClass().getName(), "mCurrentFrag: " + (mCurrentFrag == null));
        try {
            final JSONArray stackArrays = new JSONArray(savedInstanceState.getString(EXTRA_FRAGMENT_STACK));
            for (int x = 0; x < stackArrays.length(); x++) {
                final JSONArray stackArray = stackArrays.getJSONArray(x);
                final Stack<BaseFragment> stack = new Stack<>();
                // A single-entry stack whose tag is null holds a root that was never added. The
                // constructor's root at the same position x takes its place.
                if (stackArray.length() == 1) {
                    final String tag = stackArray.getString(0);
                    final BaseFragment fragment;
                    if (tag == null || "null".equalsIgnoreCase(tag)) {
                        fragment = baseFragments[x];
                    } else {
                        fragment = (BaseFragment) mFragmentManager.findFragmentByTag(tag);
                    }
                    if (fragment != null) {
                        stack.add(fragment);
                    }
                } else {
                    // In longer stacks, null tags and tags the manager no longer holds are
                    // skipped, so a restored stack can be shorter than the saved one.
                    for (int y = 0; y < stackArray.length(); y++) {
                        final String tag = stackArray.getString(y);
                        if (tag == null || "null".equalsIgnoreCase(tag)) {
                            // Skip;
                        } else {
                            final BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(tag);
                            if (fragment != null) {
                                stack.add(fragment);
                            }
                        }
                    }
                }
                mFragmentStacks.add(stack);
            }
        } catch (Throwable t) {
            Log.i(getClass().getName(), "mFragmentStacks: " + mFragmentStacks.size());
        }
    }

    /**
     * Returns the selected tab's live stack, not a copy, so changing it changes navigation. Before
     * any tab is chosen it returns tab 0's stack, and with no stacks it returns a new empty one.
     */
    public Stack<BaseFragment> getCurrentStack() {
        return (mFragmentStacks == null || mFragmentStacks.size() == 0) ? new Stack<BaseFragment>() :
                mSelectedTabIndex == -1 ? mFragmentStacks.get(0) :
                mFragmentStacks.get(mSelectedTabIndex);
    }
}
