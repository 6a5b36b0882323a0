/*
 * Binds a list of Product objects to product cards in a RecyclerView. Each card shows the
 * product's images in a ViewPager with a dot indicator and has a like toggle. When the adapter is
 * hosted by CreateActivity, each card also gets an add or unlock button. onBindViewHolder wires
 * each card's controls to the bound product. The like toggle sends its new state through a
 * Retrofit call and writes the server's answer back into the Product, while taps on the card
 * itself go to OnBaseFragmentInteractionListener. The list given to the constructor is kept and
 * grown by addMore, and getLastID reads its last element.
 */
package com.dradenia.neybers.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenia.neybers.CreateActivity;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Listeners.OnCreateInteractionListener;
import com.dradenia.neybers.Models.Product;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.IsAcctive;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopProductAdapter extends RecyclerView.Adapter<ShopProductAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Fixed once at construction from the type of the context; the cast to CreateActivity in
     * onBindViewHolder is only reached when this is true.
     */
    private boolean inCreate;
    /**
     * This is the caller's list itself, not a copy, so addMore also appends to the caller's list
     * and changes made outside show up here.
     */
    private List<Product> mProducts;
    private OnBaseFragmentInteractionListener onBaseFragmentInteractionListener;
    private OnCreateInteractionListener onCreateInteractionListener;

    public ShopProductAdapter(Context mContext, List<Product> products, OnBaseFragmentInteractionListener onBaseFragmentInteractionListener,
                              OnCreateInteractionListener onCreateInteractionListener) {
        this.mContext = mContext;
        inCreate = (mContext instanceof CreateActivity);
        mProducts = products;
        this.onBaseFragmentInteractionListener = onBaseFragmentInteractionListener;
        this.onCreateInteractionListener = onCreateInteractionListener;
    }

    private Product getItem(int position) {
        return mProducts.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Product product = getItem(position);

        // Copies the ownership flag, plus flag and id into the holder because holders are recycled
        // and the card's click handler reads these values rather than the product.
        holder.setId(product.isOwnedByYou(), product.isNeybersPlus(), product.getId());

        // Both views come from the inflated layout; if either is missing, all of the binding below
        // is skipped and only a log line is written.
        if (holder.viewPager != null && holder.pagerIndicator != null) {

            final ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(mContext, product.getAssets(), false, holder,
                    R.dimen.product_height);

            holder.viewPager.setAdapter(adapter);
            // A recycled holder may still show a later page of its previous product, so every bind
            // starts again at the first image.
            holder.viewPager.setCurrentItem(0);

            // Drops the dots left over from the previous binding before new ones are built.
            holder.pagerIndicator.removeAllViews();

            // Dots are built only for two or more images. Three assets give three dots with the
            // first marked selected, while one asset gives an empty dots array and a hidden
            // indicator.
            if(product.getAssets().size() > 1) {

                holder.viewPager.addOnPageChangeListener(holder);

                holder.dots = new ImageView[adapter.getCount()];
                for (int i = 0; i < adapter.getCount(); i++) {
                    holder.dots[i] = new ImageView(mContext);
                    holder.dots[i].setImageDrawable(getNotSelectedDotDrawable());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels, leaving 8 pixels between neighbouring dots.
                    params.setMargins(4, 0, 4, 0);

                    holder.pagerIndicator.addView(holder.dots[i], params);

                }
                holder.dots[0].setImageDrawable(getSelectedDotDrawable());
                holder.pagerIndicator.setVisibility(View.VISIBLE);
            }
            else{
                holder.dots = new ImageView[0];
                holder.pagerIndicator.setVisibility(View.GONE);
            }

            if(product.isNeybersPlus()){
                holder.plusTextView.setVisibility(View.VISIBLE);
            }
            else{
                holder.plusTextView.setVisibility(View.GONE);
            }

            // Restores the toggle from the product's flag, which the like callback updates once
            // the server answers.
            holder.likeToggleButton.setChecked(product.isYouAreLiking());
            holder.likeToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Log.i(getClass().getName(), "likeToggleButton");

                    // The toggle has already flipped by the time onClick runs, so a now-checked
                    // button sends 1 and an unchecked one sends 0.
                    int like = (((ToggleButton)view).isChecked()) ? 1 : 0;
                    Call<IsAcctive> call = ServiceGenerator.neybersRestApiInterface(view.getContext()).like("14", "YOUR_CLIENT_ID",
                            like, "en", UsefullData.getSessionID(view.getContext()), product.getId(), product.getTypeId(),
                            UsefullData.getUserAccessToken(view.getContext()));
                    call.enqueue(new Callback<IsAcctive>() {
                        @Override
                        public void onResponse(Call<IsAcctive> call, Response<IsAcctive> response) {

                            // Only a body with status 1 and non-null data counts as success, and
                            // the product flag then follows the server's isActive value rather
                            // than the toggle. Any other answer, including an HTTP error with no
                            // body, goes to Utils.handleError with the generic error strings.
                            if(response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null){
                                product.setYouAreLiking(response.body().getData().getIsActive() == 1);
                            }
                            else {
                                Utils.handleError(new android.app.AlertDialog.Builder(mContext), response.errorBody(), response.body(),
                                        mContext.getString(R.string.an_error_occurred), mContext.getString(R.string.please_try_again_later_),
                                        mContext.getString(R.string.OK));
                            }
                        }

                        @Override
                        public void onFailure(Call<IsAcctive> call, Throwable t) {
                            // Network or conversion failures arrive here instead of in onResponse.
                            Utils.handleOnFailure(mContext, t);
                        }
                    });
                }
            });

            if(inCreate){
                holder.addOrUnlockButton.setVisibility(View.VISIBLE);
                holder.horizontalDivider.setVisibility(View.VISIBLE);

                final CreateActivity activity = (CreateActivity)mContext;

                // Same rule as ViewHolder.onClick: a plus product that the user neither owns nor
                // has a plus account for gets an unlock button, which opens the product info
                // screen with 3. Every other product gets an add button.
                if(product.isNeybersPlus() && !UsefullData.isNeybersPlus(mContext) && !product.isOwnedByYou()){
                    holder.addOrUnlockButton.setText(mContext.getString(R.string.unlock));
                    holder.addOrUnlockButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBaseFragmentInteractionListener.onOpenProductInfoFragment(product.getId(), 3);
                        }
                    });
                }
                else{
                    holder.addOrUnlockButton.setText(mContext.getString(R.string.add));
                    holder.addOrUnlockButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A zero-length animation first drops the icon to fully transparent,
                            // so the following 1000 ms fade always starts from 0 even if an
                            // earlier tap left it visible.
                            holder.addIcon.animate()
                                    .setDuration(0)
                                    .alpha(0f)
                                    .setListener(null).start();
                            holder.addIcon.setVisibility(View.VISIBLE);
                            holder.addIcon.animate()
                                    .alpha(1f)
                                    .setListener(null)
                                    .setDuration(1000)
                                    .start();

                            // The progress drawable is started before it is set on the check
                            // image, so it animates at once.
                            AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.progress_animation);
                            animation.start();
                            holder.check.setImageDrawable(animation);

                            // Adds the asset shown on the pager's current page rather than always
                            // the first, so page 2 of a product adds the third asset's id. addIcon
                            // is handed to the activity together with the ids.
                            activity.addItem(product.getAssets().get(holder.viewPager.getCurrentItem()).getId(), product.getTypeId(), holder.addIcon);
                        }
                    });
                }
            }
            else{
                holder.addOrUnlockButton.setVisibility(View.GONE);
                holder.horizontalDivider.setVisibility(View.GONE);
            }
        }
        else{
            Log.i(getClass().getName(), "viewPager or pagerIndicator can not be null!");
        }
    }

    /**
     * Appends and announces only the new range; with 10 products and 5 new ones, rows 10 to 14 are
     * reported as inserted.
     */
    public void addMore(List<Product> products){
        int savedSize = mProducts.size();
        mProducts.addAll(products);
        notifyItemRangeInserted(savedSize, products.size());
    }

    @Override
    public int getItemCount(){
        return mProducts.size();
    }

    /**
     * Holds one card's views plus the product data its click handler needs. It acts as both the
     * card's click listener and the pager's page listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ViewPager.OnPageChangeListener {

        ViewPager viewPager;
        LinearLayout pagerIndicator;
        ImageView[] dots;
        int id;
        TextView plusTextView;
        View horizontalDivider;
        Button addOrUnlockButton;
        ToggleButton likeToggleButton;
        RelativeLayout addIcon;
        ImageView check;

        boolean neyberPlus;
        boolean ownedByYou;

        /**
         * Looks up every child view once; clicks on both the card and the pager go to onClick.
         */
        public ViewHolder(ViewGroup itemView) {
            super(itemView);
            viewPager = (ViewPager)itemView.findViewById(R.id.product_view_pager);
            pagerIndicator = (LinearLayout)itemView.findViewById(R.id.viewPagerCountDots);
            plusTextView = (TextView)itemView.findViewById(R.id.plus_product);
            horizontalDivider = itemView.findViewById(R.id.horizontalDivider);
            addOrUnlockButton = (Button)itemView.findViewById(R.id.addOrUnlockButton);
            likeToggleButton = (ToggleButton)itemView.findViewById(R.id.likeButton);
            addIcon = (RelativeLayout)itemView.findViewById(R.id.addIcon);
            check = (ImageView)itemView.findViewById(R.id.check);

            itemView.setOnClickListener(this);
            viewPager.setOnClickListener(this);
        }

        public void setId(boolean ownedByYou, boolean neyberPlus, int id){
            this.ownedByYou = ownedByYou;
            this.neyberPlus = neyberPlus;
            this.id = id;
        }

        @Override
        public void onClick(View view) {
            // Sends a user without a plus account to the product info screen, with 3, for plus
            // products they do not own; every other case opens the product screen by id.
            if(neyberPlus && !UsefullData.isNeybersPlus(mContext) && !ownedByYou){
                onBaseFragmentInteractionListener.onOpenProductInfoFragment(id, 3);
            }
            else {
                onBaseFragmentInteractionListener.onStartProductFragment(id);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Resets every dot, then marks the one for the new page; the indicator holds one dot per
         * image, so position is also a dots index.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dots.length; i++) {
                dots[i].setImageDrawable(getNotSelectedDotDrawable());
            }

            dots[position].setImageDrawable(getSelectedDotDrawable());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private Drawable getSelectedDotDrawable(){
        return ContextCompat.getDrawable(mContext, R.drawable.selected_item_dot);
    }

    private Drawable getNotSelectedDotDrawable(){
        return ContextCompat.getDrawable(mContext, R.drawable.not_selected_item_dot);
    }

    /**
     * Reads the last element of the list; on an empty list, get(-1) throws
     * IndexOutOfBoundsException.
     */
    public int getLastID(){
        return mProducts.get(mProducts.size() -1).getId();
    }
}
