/*
 * Robolectric tests of the Browse tab's shop. They cover the home list of promos and categories, a
 * category's header, link and order tabs, search with paging and an empty view, liking, a
 * product's page, and a locked Plus product whose offer goes through PaidStore. Tests share one
 * MainActivity in m, set by shopHome, and reach the current screen through its navigation
 * controller. Helpers lay lists out 1080 wide so rows are bound, and they read product ids from
 * the adapter's private list by reflection. Server state is checked by calling the REST interface
 * directly with the session and token that the login stored.
 */
package com.dradenia.neybers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.android.billingclient.api.PaidStore;
import com.dradenia.neybers.Controllers.FragmentNavigationController;
import com.dradenia.neybers.Fragments.BaseFragment;
import com.dradenia.neybers.Fragments.ProductFragment;
import com.dradenia.neybers.Fragments.ProductInfoFragment;
import com.dradenia.neybers.Fragments.ShopFragment;
import com.dradenia.neybers.Fragments.ShopProductsFragment;
import com.dradenia.neybers.Models.Product;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrowseTest extends AppHarness {

    /**
     * Set by shopHome. current(), products() and search() read it, so shopHome must run first in
     * each test.
     */
    private MainActivity m;

    @After
    public void takeBackThePaidAnswer() {
        // Sets the store back to answering unpaid after each test, so a paid answer set by one
        // test does not carry into the next.
        PaidStore.answerUnpaid();
    }

    /** Logs in and opens the Browse tab on the shop's home, its rows laid out. */
    private RecyclerView shopHome() throws Exception {
        logIn();
        m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) m.findViewById(R.id.bottom_bar)).getTabAt(FragmentNavigationController.BROWSE_TAB).select();
        waitFor(() -> current() instanceof ShopFragment && current().getView() != null && list(current()).getAdapter() != null);
        // Laid out 1920 high so the home's first rows are bound and clickable.
        return laidOut(list(current()), 1920);
    }

    private BaseFragment current() {
        return m.getNavController().getCurrentFrag();
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Returns v so the call can be chained. The height decides how many rows a RecyclerView binds,
     * and the search test uses a short 200 so that a small scroll reaches the end of the list.
     */
    private static <T extends View> T laidOut(T v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
        return v;
    }

    private static View row(RecyclerView rv, int position) {
        // Throws NullPointerException if the last layout did not bind this position.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the home's row at this position and waits for its products. */
    private ShopProductsFragment category(int position) throws Exception {
        row(shopHome(), position).performClick();
        return loaded(products());
    }

    /** The product list on screen: the screen itself, or the first page of a category's pager. */
    private ShopProductsFragment products() {
        // A search result takes over the whole screen as a ShopProductsFragment. A category
        // instead opens a pager screen whose product list is one of its child fragments.
        if (current() instanceof ShopProductsFragment) {
            return (ShopProductsFragment) current();
        }
        // The container is laid out 1500 high before the child fragments are listed, giving the
        // pager a layout pass in which to add its pages.
        laidOut(m.findViewById(R.id.container), 1500);
        waitFor(() -> true);
        for (Fragment child : current().getChildFragmentManager().getFragments()) {
            if (child instanceof ShopProductsFragment) {
                return (ShopProductsFragment) child;
            }
        }
        throw new AssertionError("no product list on screen");
    }

    private static ShopProductsFragment loaded(ShopProductsFragment f) {
        // Waits until the fragment hides its loading view; the ids checks that follow rely on the
        // first answer being shown.
        waitFor(() -> f.getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        return f;
    }

    private static List<Integer> ids(Fragment f) {
        List<Integer> ids = new ArrayList<>();
        if (list(f).getAdapter() != null) {
            // The adapter keeps its products in the private field mProducts, read here by
            // reflection. A list with no adapter yet gives an empty id list instead of throwing.
            for (Product p : ReflectionHelpers.<List<Product>>getField(list(f).getAdapter(), "mProducts")) {
                ids.add(p.getId());
            }
        }
        return ids;
    }

    private ShopProductsFragment search(String query) {
        EditText search = m.findViewById(R.id.top_search);
        search.setText(query);
        // The query is sent through the search editor action, as the keyboard's search key would
        // send it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result is read from current(), so a search that updates the list already shown
        // returns the same fragment; the search test asserts this.
        return loaded((ShopProductsFragment) current());
    }

    /** Whether the stand-in has Anna liking the product. */
    private boolean liked(int id) {
        try {
            // Asks the server for product id with the stored session and token and returns its
            // liked flag. An IOException fails the test.
            return ServiceGenerator.neybersRestApiInterface(app).product("14", "YOUR_API_KEY", 0, "en", id, UsefullData.getSessionID(app),
                    0, UsefullData.getUserAccessToken(app)).execute().body().getData().getProduct().isYouAreLiking();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private boolean serverPlus() throws Exception {
        // Reads whether the server has Plus active for the logged-in user, apart from the app's
        // local flag.
        return ServiceGenerator.neybersRestApiInterface(app).profile_stats("14", "YOUR_API_KEY", "en", UsefullData.getSessionID(app),
                UsefullData.getUserAccessToken(app)).execute().body().getData().getNeybersPlus().isActive();
    }

    @Test
    public void theShopHomeListsPromosAndCategoriesAndOpensOne() throws Exception {
        RecyclerView rv = shopHome();
        // The stand-in's promos (Summer collection, Nordhus), then its top categories.
        assertEquals(7, rv.getAdapter().getItemCount());
        assertEquals("Summer collection", text(row(rv, 0), R.id.headerText));
        assertEquals("Nordhus", text(row(rv, 1), R.id.headerText));
        assertEquals("Living room", text(row(rv, 2), R.id.rowText));
        assertEquals("6 items", text(row(rv, 2), R.id.itemText));
        waitFor(() -> true);
        assertEquals(View.VISIBLE, m.findViewById(R.id.top_search).getVisibility());

        row(rv, 2).performClick();
        assertEquals("Living room", current().getFragmentTitle());
        // The six products arrive in the server's order, not sorted by id.
        assertEquals(Arrays.asList(1005, 1001, 1013, 1002, 1003, 1004), ids(loaded(products())));
    }

    @Test
    public void aCategoryShowsItsHeaderAndAnOrderTabReordersItsProducts() throws Exception {
        ShopProductsFragment f = category(1);   // Nordhus, a brand with a header
        View v = f.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.headerSection).getVisibility());
        assertEquals("Nordhus", text(v, R.id.headerText));
        v.findViewById(R.id.linkText).performClick();
        // The link tap starts an ACTION_VIEW intent, which the application shadow records instead
        // of running.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/nordhus", link.getDataString());

        // Popular first; then A-Z.
        assertEquals(Arrays.asList(1001, 1002, 1014, 1004), ids(f));
        // Three order tabs: child 0 is the default order and child 2 is A-Z.
        LinearLayout tabs = v.findViewById(R.id.tab);
        assertEquals(3, tabs.getChildCount());
        assertEquals("A-Z", text(tabs.getChildAt(2), R.id.tabText));
        tabs.getChildAt(2).performClick();
        // Polled, because the list changes only after the tap's request comes back.
        waitFor(() -> ids(f).equals(Arrays.asList(1002, 1004, 1014, 1001)));
        // Only the selected tab shows its indicator.
        assertEquals(View.VISIBLE, tabs.getChildAt(2).findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(0).findViewById(R.id.indicator).getVisibility());
    }

    @Test
    public void aSearchNarrowsTheProductsLoadsMoreAndShowsTheEmptyView() throws Exception {
        shopHome();
        ShopProductsFragment f = search("o");   // 13 of the 14 products: a page of 9, then the rest
        assertEquals(View.GONE, f.getView().findViewById(R.id.tab).getVisibility());   // no order tabs on search results
        RecyclerView rv = list(f);
        RecyclerView.Adapter firstPage = rv.getAdapter();
        // At 200 high only a few rows fit, so scrolling by 100 reaches the last bound rows and
        // asks for the next page.
        laidOut(rv, 200).scrollBy(0, 100);
        waitFor(() -> ids(f).size() == 13);
        // The next page is appended into the same adapter instance rather than replacing it.
        assertEquals(firstPage, rv.getAdapter());
        // 13 distinct ids, so the appended page repeats none of the first 9.
        assertEquals(13, new java.util.HashSet<>(ids(f)).size());
        // 1005 is the one product of 14 that the query leaves out.
        assertFalse(ids(f).contains(1005));

        assertEquals(f, search("lamp"));
        assertEquals(Arrays.asList(1005, 1003, 1004), ids(f));
        search("sideboard");
        // With no matches, the empty view is shown and the list is hidden.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void anOrderTabLoadsNoMoreUntilItsFirstPageArrives() throws Exception {
        shopHome();
        // Nordhus's four products in pages of two (no seeded category has more than a page of 9).
        ShopProductsFragment f = ShopProductsFragment.newInstance("Nordhus", "Back", 2, 20, 5, -1, -1, -1);
        // Pushed straight onto the navigation stack, so it becomes the current screen without
        // going through a home row.
        m.getNavController().push(f);
        // One task at a time, to stop as the first page of 2 shows, before its layout asks for more.
        long end = System.currentTimeMillis() + 10000;
        while (f.getView() == null || ids(f).size() != 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        ((LinearLayout) f.getView().findViewById(R.id.tab)).getChildAt(1).performClick();
        // The list is empty until the new order arrives: a load more now has no last id to go on.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(list(f), "mScrollListener"), "onLoadMore");
        // The test passes once the loading view is hidden again after both the order change and
        // this early load.
        waitFor(() -> f.getView().findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    @Test
    public void aProductIsLikedAndUnliked() throws Exception {
        ShopProductsFragment f = category(1);
        // Row 0 of this category is product 1001, whose like button starts checked.
        ToggleButton like = row(laidOut(list(f), 1920), 0).findViewById(R.id.likeButton);   // 1001, which Anna likes
        assertTrue(like.isChecked());
        like.performClick();
        // Each tap flips the like on the server, which liked polls until it agrees.
        waitFor(() -> !liked(1001));
        like.performClick();
        waitFor(() -> liked(1001));
    }

    @Test
    public void aProductPageShowsItsImagesSimilarProductsAndDesigns() throws Exception {
        ShopProductsFragment f = category(1);
        row(laidOut(list(f), 1920), 0).performClick();   // 1001, the Velvet sofa
        assertTrue(current() instanceof ProductFragment);
        View v = current().getView();
        waitFor(() -> v.findViewById(R.id.loading).getVisibility() == View.GONE);
        // Three images in the pager and four similar products. The designs are two child views
        // added straight to a ViewGroup, not a list.
        assertEquals(3, ((ViewPager) v.findViewById(R.id.productImages)).getAdapter().getCount());
        assertEquals(4, ((RecyclerView) v.findViewById(R.id.similarProducts)).getAdapter().getItemCount());
        assertEquals("Used in 2 designs", text(v, R.id.designsTitle));
        assertEquals(2, ((ViewGroup) v.findViewById(R.id.designs)).getChildCount());

        ToggleButton like = v.findViewById(R.id.likeButton);
        assertTrue(like.isChecked());
        like.performClick();
        waitFor(() -> !liked(1001));
        assertFalse(like.isChecked());
    }

    /** Opens the locked Plus product 1002 of Nordhus and taps the offer's first subscription. */
    private void buyTheLockedProduct() throws Exception {
        ShopProductsFragment f = category(1);
        // Row 1 is product 1002, which is locked without Plus, so it opens the offer screen
        // instead of the product page.
        row(laidOut(list(f), 1920), 1).performClick();
        assertTrue(current() instanceof ProductInfoFragment);
        View v = current().getView();
        // The offers are added after loading, so both conditions are polled together.
        waitFor(() -> v.findViewById(R.id.loading).getVisibility() == View.GONE && ((ViewGroup) v.findViewById(R.id.offers)).getChildCount() > 0);
        assertEquals("Unlock with Neybers Plus", text(v, R.id.title));
        assertEquals("Nordhus corner sofa", text(v, R.id.name));
        ViewGroup offers = v.findViewById(R.id.offers);
        assertEquals(2, offers.getChildCount());   // the subscriptions, not the coins
        assertEquals("Neybers Plus, monthly", ((Button) offers.getChildAt(0)).getText().toString());
        offers.getChildAt(0).performClick();
        // An offer tap ends in an alert dialog whichever answer the store gives, and the callers
        // then read that dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    /** Back on the product list, taps the Plus product again. */
    private void tapTheProductAgain() {
        // Back pops the offer screen. products() is polled because the category's pages may be
        // rebuilt on return.
        m.onBackPressed();
        waitFor(() -> products().getView() != null);
        row(laidOut(list(loaded(products())), 1920), 1).performClick();
    }

    @Test
    public void aPlusItemsOfferIsRefusedByTheStoreAndTheItemStaysLocked() throws Exception {
        buyTheLockedProduct();
        // With the default unpaid answer, the dialog reports that nothing was bought, and neither
        // the local flag nor the server shows Plus.
        ShadowAlertDialog told = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Not purchased", told.getTitle().toString());
        assertEquals("The store took no payment, so Nordhus corner sofa stays locked.", told.getMessage().toString());
        assertFalse(UsefullData.isNeybersPlus(app));
        assertFalse(serverPlus());
        tapTheProductAgain();
        // The product is still locked, so the offer screen opens again.
        assertTrue(current() instanceof ProductInfoFragment);
    }

    @Test
    public void aLapsedSubscriptionOpensTheOfferAgainAfterTheNextStart() throws Exception {
        UsefullData.setNeybersPlus(app, true);   // as the last login left it; the stand-in's Anna has no Plus now
        ShopProductsFragment f = category(1);
        // The local flag set true above is expected to clear once the app starts and hears from
        // the server; the wait polls for that.
        waitFor(() -> !UsefullData.isNeybersPlus(app));
        row(laidOut(list(f), 1920), 1).performClick();
        assertTrue(current() instanceof ProductInfoFragment);
    }

    @Test
    public void onlyAPaidAnswerRegistersThePurchaseAndUnlocksPlus() throws Exception {
        // Tells the store to answer paid with this token; the @After method resets it.
        PaidStore.answerPaid("paid-token");
        buyTheLockedProduct();
        // The welcome dialog follows the purchase's registration, so its title is polled.
        waitFor(() -> "Welcome to Neybers Plus".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertTrue(UsefullData.isNeybersPlus(app));
        assertTrue(serverPlus());
        tapTheProductAgain();
        // Plus now unlocks the product, so the full product page opens instead of the offer.
        assertTrue(current() instanceof ProductFragment);
    }
}
