/*
 * Shows a locked item and the subscriptions that unlock it. onCreateView starts two independent
 * requests: infoCallback fills the texts and a banner and stores the item name, and offerCallback
 * adds one button for each non-consumable product. A tap runs buy, which connects the billing
 * client and launches the subscription flow. The store's answer reaches onPurchasesUpdated, which
 * registers each purchase with the server. registerCallback then saves the Plus flag and tells the
 * user the outcome, using mItemName, which all the dialogs share.
 */
package com.dradenia.neybers.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Models.InAppPurchaseProduct;
import com.dradenia.neybers.Models.TransactionInformation;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Responses.InAppPurchaseProducts;
import com.dradenia.neybers.Responses.NeybersPlusResponse;
import com.dradenia.neybers.Responses.TransactionInfo;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A locked Plus product or template: its pre_transaction_information and the Neybers Plus offer
 * (the store's subscriptions from in_app_purchase_products). Buying goes through the store's
 * billing service; only a purchase the store reports as paid is registered with the server, and
 * only the server's answer sets the Plus flag.
 */
public class ProductInfoFragment extends BaseFragment implements PurchasesUpdatedListener {

    /**
     * Bundle keys for the locked item's id and its type id; both are sent to
     * pre_transaction_information.
     */
    private static final String ARG_TARGET_ID = "arg_target_id";
    private static final String ARG_TARGET_TYPE_ID = "arg_target_type_id";
    // The server's id of Google Play.
    private static final int STORE_ID = 2;

    /**
     * Holds -1 when the arguments lack the value.
     */
    private int mTargetID;
    private int mTargetTypeID;
    /**
     * Set by infoCallback and used in the dialogs' messages; a dialog shown before that answer
     * arrives gets this initial text.
     */
    private String mItemName = "";

    private ImageView mImage;
    private TextView mTitle;
    private TextView mNameText;
    private TextView mDescription;
    private TextView mCallToAction;
    private LinearLayout mOffers;
    private ProgressBar mLoading;
    /**
     * Created on the first buy and reused by later ones; onDestroy ends its connection.
     */
    private BillingClient mBillingClient;

    /**
     * Sets the same top-bar arguments as the other screens. The target id and type id choose which
     * locked item the info request describes.
     */
    public static ProductInfoFragment newInstance(String title, String backText, int targetID, int targetTypeID) {
        ProductInfoFragment fragment = new ProductInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CENTRAL_IMAGE, -1);
        args.putInt(ARG_LEFT_BUTTON, -1);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BACK_TEXT, backText);
        args.putInt(ARG_TARGET_ID, targetID);
        args.putInt(ARG_TARGET_TYPE_ID, targetTypeID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTargetID = getArguments().getInt(ARG_TARGET_ID, -1);
            mTargetTypeID = getArguments().getInt(ARG_TARGET_TYPE_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_info, container, false);
        mImage = (ImageView) view.findViewById(R.id.image);
        mTitle = (TextView) view.findViewById(R.id.title);
        mNameText = (TextView) view.findViewById(R.id.name);
        mDescription = (TextView) view.findViewById(R.id.description);
        mCallToAction = (TextView) view.findViewById(R.id.callToAction);
        mOffers = (LinearLayout) view.findViewById(R.id.offers);
        mLoading = (ProgressBar) view.findViewById(R.id.loading);

        // The info and offer requests run in parallel and fill separate views, so either one may
        // finish first.
        ServiceGenerator.neybersRestApiInterface(getActivity()).pre_transaction_information("14", "YOUR_API_KEY", "en",
                UsefullData.getSessionID(getActivity()), mTargetID, mTargetTypeID,
                UsefullData.getUserAccessToken(getActivity())).enqueue(infoCallback);
        // STORE_ID limits the offer to this store's products, whose store ids buy hands to the
        // billing client.
        ServiceGenerator.neybersRestApiInterface(getActivity()).in_app_purchase_products("14", "YOUR_API_KEY", "en",
                UsefullData.getSessionID(getActivity()), STORE_ID, UsefullData.getUserAccessToken(getActivity())).enqueue(offerCallback);
        return view;
    }

    @Override
    public void onDestroy() {
        // The client is null when the user never tapped an offer. Ending the connection releases
        // the billing service when the screen is destroyed.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Reuses the client but starts a connection on every call; the flow is launched only once
     * setup reports OK.
     */
    private void buy(final String sku) {
        if (mBillingClient == null) {
            // This fragment is the purchases listener, so the store's result arrives in
            // onPurchasesUpdated.
            mBillingClient = BillingClient.newBuilder(getActivity()).setListener(this).build();
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // The setup answer can arrive after the fragment has left; then nothing is
                // launched and no dialog is shown.
                if (!isAdded()) {
                    return;
                }
                // The || short-circuits, so launchBillingFlow is tried only after a successful
                // setup. A failed setup or a failed launch both show the not-purchased dialog.
                // SUBS matches offerCallback, which offers only non-consumables.
                if (responseCode != BillingClient.BillingResponse.OK
                        || mBillingClient.launchBillingFlow(getActivity(), BillingFlowParams.newBuilder().setSku(sku)
                        .setType(BillingClient.SkuType.SUBS).build()) != BillingClient.BillingResponse.OK) {
                    notPurchased();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * The store's answer. Anything but a paid purchase leaves the item locked.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (!isAdded()) {
            return;
        }
        // A cancelled flow, a store error and an empty or null list all count as not purchased,
        // and nothing is sent to the server.
        if (responseCode != BillingClient.BillingResponse.OK || purchases == null || purchases.isEmpty()) {
            notPurchased();
            return;
        }
        // Each purchase is registered on its own, with its sku and purchase token. Every answer
        // goes to the single registerCallback, so several purchases produce several dialogs.
        for (Purchase purchase : purchases) {
            ServiceGenerator.neybersRestApiInterface(getActivity()).in_app_purchase_register_purchase("14", "YOUR_API_KEY", "en",
                    UsefullData.getSessionID(getActivity()), UsefullData.getUserAccessToken(getActivity()), STORE_ID,
                    purchase.getSku(), purchase.getPurchaseToken()).enqueue(registerCallback);
        }
    }

    private void notPurchased() {
        // Needs a context for the dialog and its text; every caller checks isAdded before reaching
        // it.
        new AlertDialog.Builder(getContext()).setTitle(R.string.not_purchased_title)
                .setMessage(getString(R.string.not_purchased_message, mItemName))
                .setNeutralButton(R.string.OK, null).show();
    }

    private Callback<TransactionInfo> infoCallback = new Callback<TransactionInfo>() {
        @Override
        public void onResponse(Call<TransactionInfo> call, Response<TransactionInfo> response) {
            if (isAdded()) {
                // Success needs status 1 and the nested transaction information. Without them the
                // error handler runs and the spinner keeps showing.
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null
                        && response.body().getData().getTransactionInformation() != null) { // 1 = ok
                    TransactionInformation info = response.body().getData().getTransactionInformation();
                    mItemName = info.getName();
                    mTitle.setText(info.getTitle());
                    mNameText.setText(info.getName());
                    mDescription.setText(info.getDescription());
                    // The call to action is optional; without it the view keeps its layout text.
                    if (info.getCallToAction() != null) {
                        mCallToAction.setText(info.getCallToAction().getTitle());
                    }
                    if (info.getImageName() != null && !info.getImageName().isEmpty()) {
                        // The banner spans the display width less both horizontal margins and is
                        // half as tall. For example, a 1080-pixel display with 48-pixel margins
                        // gives 984 by 492.
                        int width = (int) (Utils.getDisplayDimension(getContext())[0] - getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);
                        ImageProvider.fixedSize(getActivity(), mImage, info.getImageName(), width, width / 2, info.getCloudinaryVersion(), false);
                    }
                    // Only the info answer hides the spinner; the offers do not affect it.
                    mLoading.setVisibility(View.GONE);
                } else
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
            }
        }

        @Override
        public void onFailure(Call<TransactionInfo> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    };

    /**
     * One button per Neybers Plus subscription; consumables (coins) are not part of the offer.
     */
    private Callback<InAppPurchaseProducts> offerCallback = new Callback<InAppPurchaseProducts>() {
        @Override
        public void onResponse(Call<InAppPurchaseProducts> call, Response<InAppPurchaseProducts> response) {
            if (isAdded()) {
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getInAppPurchaseProductsData() != null) { // 1 = ok
                    // Clears buttons from an earlier answer so the offers are not doubled.
                    mOffers.removeAllViews();
                    for (final InAppPurchaseProduct product : response.body().getInAppPurchaseProductsData().getInAppPurchaseProducts()) {
                        // Consumables are skipped, so every button buys a subscription, matching
                        // the SUBS type that buy requests.
                        if (product.isConsumable()) {
                            continue;
                        }
                        Button button = new Button(getActivity());
                        button.setText(product.getTitle());
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The store's product id, not the button title, is what the
                                // billing flow buys.
                                buy(product.getGoogleProductId());
                            }
                        });
                        mOffers.addView(button);
                    }
                } else
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
            }
        }

        @Override
        public void onFailure(Call<InAppPurchaseProducts> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    };

    private Callback<NeybersPlusResponse> registerCallback = new Callback<NeybersPlusResponse>() {
        @Override
        public void onResponse(Call<NeybersPlusResponse> call, Response<NeybersPlusResponse> response) {
            if (isAdded()) {
                if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null) { // 1 = ok
                    // Plus is on only when the answer holds a Plus object marked active; a missing
                    // object counts as off.
                    boolean plus = response.body().getData().getNeybersPlus() != null && response.body().getData().getNeybersPlus().isActive();
                    // Saved whether on or off, so an answer with Plus inactive also clears a
                    // stored flag.
                    UsefullData.setNeybersPlus(getContext(), plus);
                    if (plus) {
                        new AlertDialog.Builder(getContext()).setTitle(R.string.plus_active_title)
                                .setMessage(getString(R.string.plus_active_message, mItemName))
                                .setNeutralButton(R.string.OK, null).show();
                    } else {
                        // A purchase the store reported as paid but the server did not activate is
                        // still shown as not purchased.
                        notPurchased();
                    }
                } else
                    Utils.handleError(new AlertDialog.Builder(getContext()), response.errorBody(), response.body(), getContext().getString(R.string.an_error_occurred), getContext().getString(R.string.please_try_again_later_), getContext().getString(R.string.OK));
            }
        }

        @Override
        public void onFailure(Call<NeybersPlusResponse> call, Throwable t) {
            Utils.handleOnFailure(getContext(), t);
        }
    };
}
