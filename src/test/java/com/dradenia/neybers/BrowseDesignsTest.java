/*
 * Robolectric tests that open a category from a shop's home list, move its pager to the second
 * page and check where the designs listed there lead. A hashtag in a design's caption opens a feed
 * titled with that tag, including after the activity is recreated. A design image tapped inside
 * the editor's shop opens an image screen in that same container. The helpers find the first
 * RecyclerView under a view and lay views out at a fixed size so view holders exist. They also
 * poll with waitFor until an adapter holds the expected count, and each test logs in before
 * building its activity.
 */
package com.dradenia.neybers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.neybers.Controllers.FragmentNavigationController;
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.FeedFragment;
import com.dradenia.neybers.Fragments.ImageFragment;
import com.dradenia.neybers.Fragments.ShopAndFeedViewPagerFragment;
import com.dradenia.neybers.Fragments.ShopFragment;
import com.dradenia.neybers.Fragments.ShopProductsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Supplier;

/**
 * A category's designs beside its products, in the Browse tab and in the editor's shop.
 */
public class BrowseDesignsTest extends AppHarness {

    /**
     * Measures and lays out at exactly 1080 by 1920. A RecyclerView binds no view holders before a
     * layout, so findViewHolderForAdapterPosition would return null without this.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search that returns the first RecyclerView at or below v, in child order, or
     * null if there is none. The instanceof test sits in the loop condition, so a leaf view ends
     * the loop at once.
     */
    private static RecyclerView listIn(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView rv = listIn(((ViewGroup) v).getChildAt(i));
            if (rv != null) {
                return rv;
            }
        }
        return null;
    }

    /** Opens Living room from the Browse tab's shop home. */
    private static void openLivingRoom(MainActivity m) {
        ((TabLayout) m.findViewById(R.id.bottom_bar)).getTabAt(FragmentNavigationController.BROWSE_TAB).select();
        // Polls until the current screen is a ShopFragment with a view whose list has an adapter.
        // If listIn found no list here, the condition would throw rather than keep waiting.
        waitFor(() -> m.getNavController().getCurrentFrag() instanceof ShopFragment && m.getNavController().getCurrentFrag().getView() != null
                && listIn(m.getNavController().getCurrentFrag().getView()).getAdapter() != null);
        RecyclerView home = listIn(m.getNavController().getCurrentFrag().getView());
        layOut(home);
        // Adapter position 2 is the first category row, after the two promo rows at 0 and 1.
        home.findViewHolderForAdapterPosition(2).itemView.performClick();   // Living room
    }

    /** Taps #livingroom in the caption of the list's newest design. */
    private static void tapLivingroom(RecyclerView list) {
        // Laying out binds position 0, the newest design, so its caption view can be found.
        layOut(list);
        TextView caption = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageText);
        Spanned spanned = (Spanned) caption.getText();
        // Every clickable span whose covered text is exactly #livingroom gets clicked, so a
        // caption holding the tag twice would fire twice; other spans are skipped.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals("#livingroom")) {
                span.onClick(caption);
            }
        }
    }

    @Test
    public void aCategoryShowsTheDesignsThatUseItsProducts() throws Exception {
        logIn();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        openLivingRoom(m);
        // designs moves the category to its Designs page and returns that page's list only once it
        // holds four items.
        RecyclerView list = designs(m.getNavController().getCurrentFrag(), m.findViewById(R.id.container));

        // The #livingroom of the newest (Ben's velvet sofa) opens the designs that carry it.
        tapLivingroom(list);
        BaseFragment tagged = m.getNavController().getCurrentFrag();
        assertTrue(tagged instanceof FeedFragment);
        assertEquals("#livingroom", tagged.getFragmentTitle());
        waitFor(() -> listIn(tagged.getView()).getAdapter() != null && listIn(tagged.getView()).getAdapter().getItemCount() == 3);
    }

    @Test
    public void aCategorysDesignsStillOpenAHashtagAfterTheActivityIsRecreated() throws Exception {
        logIn();
        // The controller is kept so the activity can later be recreated, as a configuration change
        // would do.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openLivingRoom(controller.get());
        designs(controller.get().getNavController().getCurrentFrag(), controller.get().findViewById(R.id.container));
        // recreate replaces the activity, so m is the new instance and every view is looked up
        // again through it.
        MainActivity m = controller.recreate().get();
        tapLivingroom(designs(m.getNavController().getCurrentFrag(), m.findViewById(R.id.container)));
        assertEquals("#livingroom", m.getNavController().getCurrentFrag().getFragmentTitle());
    }

    /** The Designs page of a category, shown: the designs that use a product of Living room or its subcategories. */
    private static RecyclerView designs(Fragment category, View container) {
        // Only this fragment type carries the two-page pager, and the titles confirm that page 0
        // is Products and page 1 is Designs before page 1 is selected.
        assertTrue(category instanceof ShopAndFeedViewPagerFragment);
        ViewPager pager = category.getView().findViewById(R.id.viewPager);
        assertEquals("Products", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Designs", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        layOut(container);
        waitFor(() -> true);
        Fragment designs = null;
        // The last child that is not a ShopProductsFragment is taken as the Designs page. If every
        // child were a product list, designs would stay null and the wait below would throw.
        for (Fragment page : category.getChildFragmentManager().getFragments()) {
            if (!(page instanceof ShopProductsFragment)) {
                designs = page;
            }
        }
        // An effectively final copy, because the lambda cannot capture designs, which the loop
        // reassigns.
        Fragment shown = designs;
        // Four in the stand-in's seed.
        waitFor(() -> listIn(shown.getView()).getAdapter() != null && listIn(shown.getView()).getAdapter().getItemCount() == 4);
        return listIn(shown.getView());
    }

    @Test
    public void aDesignTappedInTheEditorsShopOpensThere() throws Exception {
        logIn();
        CreateActivity c = Robolectric.buildActivity(CreateActivity.class, new Intent(app, CreateActivity.class)
                .putExtra(CreateActivity.EXTRA_ROOM_ID, 701)).setup().get();
        // The shop is looked up again through the supplier on each use, because the fragment in
        // create_shop is replaced once a design is opened.
        c.findViewById(R.id.create_shop_button).performClick();
        Supplier<Fragment> shop = () -> c.getSupportFragmentManager().findFragmentById(R.id.create_shop);
        waitFor(() -> shop.get() instanceof ShopFragment && shop.get().getView() != null && listIn(shop.get().getView()).getAdapter() != null);
        RecyclerView home = listIn(shop.get().getView());
        layOut(home);
        home.findViewHolderForAdapterPosition(2).itemView.performClick();   // Living room
        // The editor's shop container is laid out here instead of the activity's main container,
        // because this category lives inside create_shop.
        RecyclerView designs = designs(shop.get(), c.findViewById(R.id.create_shop));
        ImageView design = designs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.roomImage);
        // The tap waits until the image view holds a BitmapDrawable, that is, until the design's
        // picture has been set.
        waitFor(() -> design.getDrawable() instanceof BitmapDrawable);
        design.performClick();
        assertTrue(shop.get() instanceof ImageFragment);
    }
}
