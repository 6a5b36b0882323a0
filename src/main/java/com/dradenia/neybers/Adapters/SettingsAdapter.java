/*
 * Backs a settings screen list with one editable profile header at adapter position 0, followed by
 * the rows of the supplied item list shifted down by one. Each item's type selects a layout in
 * onCreateViewHolder, and onBindViewHolder fills either the header, from the profile fields, or a
 * row, from its Item. Text typed into the header is copied back into mName, mUsername and
 * mDescription, and checkbox toggles are copied into the ItemCheckbox objects. The owner therefore
 * reads results through the getters and isEmailNotificationChecked rather than from the views.
 * setProfilePictureBitmap swaps in a picked picture and rebinds only the header.
 */
package com.dradenia.neybers.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenia.neybers.Image.ImageProvider;
import com.dradenia.neybers.Listeners.OnBaseFragmentInteractionListener;
import com.dradenia.neybers.Listeners.PickImageListener;
import com.dradenia.neybers.R;
import com.dradenia.neybers.Utils.UsefullData;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    /**
     * View type codes: TYPE_HEADER is returned only for position 0, the other three are expected
     * as the type of each Item, and any other value makes onCreateViewHolder throw.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_SIMPLE_ROW = 1;
    public static final int TYPE_CHECKBOX_ROW = 2;
    public static final int TYPE_ARROW_ROW = 3;

    /**
     * Rows after the header; the element at list index i is shown at adapter position i + 1.
     */
    private List<Item> items;
    private OnBaseFragmentInteractionListener mListener;
    private PickImageListener mPickImageListener;
    /**
     * Picture picked by the user; while it is null, the header loads the remote picture from
     * mProfilePicture and mCloudinaryVersion instead.
     */
    private Bitmap mProfilePictureBitmap = null;

    private String mProfilePicture;
    private String mCloudinaryVersion;
    /**
     * These start as the constructor values and are overwritten by the header's text watchers
     * after each edit, so the getters return the latest typed text.
     */
    private String mName;
    private String mUsername;
    private String mDescription;

    private Context mContext;

    public SettingsAdapter(Context context, List<Item> items, OnBaseFragmentInteractionListener mListener,
                           String mProfilePicture, String mName, String mUsername, String mDescription,
                           PickImageListener pickImageListener, String mCloudinaryVersion) {
        mContext = context;
        this.items = items;
        this.mListener = mListener;
        this.mProfilePicture = mProfilePicture;
        this.mCloudinaryVersion = mCloudinaryVersion;
        this.mName = mName;
        this.mUsername = mUsername;
        this.mDescription = mDescription;
        this.mPickImageListener = pickImageListener;
    }

    /**
     * Maps an adapter position to its Item, for example position 3 to items.get(2); position 0
     * gives null, so only row positions should be passed.
     */
    private Item getItem(int position) {
        //Position 0 is the header; the items start after it
        if (position == 0)
            return null;
        else
            return items.get(position - 1);
    }

    @Override
    public SettingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SettingsAdapter.ViewHolder holder;
        // Each view type inflates its own layout; checkbox and arrow holders extend the simple
        // holder, so onBindViewHolder binds them as simple rows first.
        if (viewType == TYPE_HEADER) {
            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_header, parent, false);

            holder = new ViewHolderHeader(v, mListener);

        } else if (viewType == TYPE_SIMPLE_ROW) {
            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_simple_row, parent, false);

            holder = new ViewHolderSimple(v, mListener);
        } else if (viewType == TYPE_CHECKBOX_ROW) {
            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_checkbox_row, parent, false);

            holder = new ViewHolderCheckBox(v, mListener);
        } else if (viewType == TYPE_ARROW_ROW) {
            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_arrow_row, parent, false);

            holder = new ViewHolderArrow(v, mListener);
        } else {
            throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final SettingsAdapter.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderHeader) {
            // A picked bitmap takes precedence and is cropped locally by the circle transform;
            // otherwise the picture is loaded by name and version.
            if (mProfilePictureBitmap != null) {
                ((ViewHolderHeader) holder).profilePicture.setImageBitmap(ImageProvider.provideCircleTransform()
                        .transform(mProfilePictureBitmap));
            } else {
                ImageProvider.profilePicture(mContext, ((ViewHolderHeader) holder).profilePicture, mProfilePicture, mCloudinaryVersion);
            }
            ((ViewHolderHeader) holder).name.setText(mName);
            ((ViewHolderHeader) holder).name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mName = s.toString();
                }
            });
            ((ViewHolderHeader) holder).username.setText(mUsername);
            ((ViewHolderHeader) holder).username.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mUsername = s.toString();
                }
            });
            // When the description is null or empty, setText is skipped and the field keeps
            // whatever text it already holds.
            if (mDescription != null && !mDescription.isEmpty()) {
                ((ViewHolderHeader) holder).description.setText(mDescription);
            }
            ((ViewHolderHeader) holder).description.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mDescription = s.toString();
                }
            });
            ((ViewHolderHeader) holder).profilePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onOpenImagePicture(mPickImageListener);
                }
            });
        } else if (holder instanceof ViewHolderSimple) {
            // Checkbox and arrow holders also reach this branch because they extend
            // ViewHolderSimple; position is at least 1 here, so getItem returns an Item.
            final Item item = getItem(position);
            ((ViewHolderSimple) holder).textRow.setText(item.getText());

            ((ViewGroup) (((ViewHolderSimple) holder).textRow).getParent()).setOnClickListener(item.getOnClickListener());

            // Rows with no action are drawn in LightGray, and rows with an action in DarkestGray.
            if (item.getOnClickListener() == null) {
                ((ViewHolderSimple) holder).textRow.setTextColor(
                        ContextCompat.getColor(mContext, R.color.LightGray));
            } else {
                ((ViewHolderSimple) holder).textRow.setTextColor(
                        ContextCompat.getColor(mContext, R.color.DarkestGray));
            }

            // Checkbox rows always use DarkestGray, overriding the colour chosen above even when
            // the row has no click listener.
            if (holder instanceof ViewHolderCheckBox) {
                // Items of TYPE_CHECKBOX_ROW must be ItemCheckbox instances, or this cast throws
                // ClassCastException.
                final ItemCheckbox itemCheckbox = (ItemCheckbox) item;

                ((ViewHolderSimple) holder).textRow.setTextColor(
                        ContextCompat.getColor(mContext, R.color.DarkestGray));

                // A recycled holder's listener belongs to the row it showed before.
                ((ViewHolderCheckBox) holder).checkBox.setOnCheckedChangeListener(null);
                ((ViewHolderCheckBox) holder).checkBox.setChecked(itemCheckbox.checked);

                // The row's behaviour is chosen by comparing its text with string resources; a
                // checkbox whose text matches neither gets no listener, so its taps don't update
                // the item.
                if (itemCheckbox.getText().equals(mContext.getString(R.string.Email_notifications))) {
                    ((ViewHolderCheckBox) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Storing the state on the item lets isEmailNotificationChecked and
                            // later rebinds see it.
                            itemCheckbox.checked = isChecked;
                        }
                    });
                } else if (itemCheckbox.getText().equals(mContext.getString(R.string.Sound_enabled))) {
                    ((ViewHolderCheckBox) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            itemCheckbox.checked = isChecked;
                            // UsefullData offers only a toggle, so it is called only when the
                            // stored setting differs from isChecked, which keeps the setting equal
                            // to the checkbox.
                            if (UsefullData.isSoundEnabled(mContext) != isChecked) {
                                UsefullData.toggleSoundEnabled(mContext);
                            }
                        }
                    });
                }
            } else if (holder instanceof ViewHolderArrow) {

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        //Header
        if (position == 0)
            return TYPE_HEADER;

        // Rows take their view type from their Item; for example, position 1 uses
        // items.get(0).getType().
        return getItem(position).getType();
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the header, so an empty item list still shows one header row.
        return items.size() + 1;
    }

    /**
     * Stores the picked picture and rebinds only position 0, which then shows this bitmap instead
     * of the remote picture.
     */
    public void setProfilePictureBitmap(Bitmap bitmap) {
        mProfilePictureBitmap = bitmap;
        notifyItemChanged(0);
    }

    /**
     * Returns the state of the first checkbox item whose text equals the Email_notifications
     * string, or false when no such item exists.
     */
    public boolean isEmailNotificationChecked() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ItemCheckbox) {
                if (items.get(i).getText().equals(mContext.getString(R.string.Email_notifications))) {
                    return ((ItemCheckbox) items.get(i)).checked;
                }
            }
        }
        return false;
    }

    public String getmName() {
        return mName;
    }

    public String getmUsername() {
        return mUsername;
    }

    public String getmDescription() {
        return mDescription;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected final OnBaseFragmentInteractionListener mListener;

        public ViewHolder(ViewGroup v, OnBaseFragmentInteractionListener listener) {
            super(v);
            this.mListener = listener;
        }
    }

    /**
     * Holds the editable profile views, found in settings_header by id.
     */
    public class ViewHolderHeader extends ViewHolder {
        ImageView profilePicture;
        EditText name;
        EditText username;
        EditText description;

        public ViewHolderHeader(ViewGroup itemView, OnBaseFragmentInteractionListener listener) {
            super(itemView, listener);

            profilePicture = (ImageView) itemView.findViewById(R.id.profilePicture);
            name = (EditText) itemView.findViewById(R.id.nameEdi);
            username = (EditText) itemView.findViewById(R.id.usernameEdi);
            description = (EditText) itemView.findViewById(R.id.descriptionEdi);
        }
    }

    public class ViewHolderSimple extends ViewHolder {
        public TextView textRow;

        public ViewHolderSimple(ViewGroup itemView, OnBaseFragmentInteractionListener listener) {
            super(itemView, listener);

            textRow = (TextView) itemView.findViewById(R.id.rowText);
        }
    }

    /**
     * Being a ViewHolderSimple, a checkbox row also gets the text, colour and click binding of
     * simple rows.
     */
    public class ViewHolderCheckBox extends ViewHolderSimple {
        public CheckBox checkBox;

        public ViewHolderCheckBox(ViewGroup itemView, OnBaseFragmentInteractionListener listener) {
            super(itemView, listener);

            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * An arrow row has no views beyond the simple row's text, and its bind branch adds nothing.
     */
    public class ViewHolderArrow extends ViewHolderSimple {

        public ViewHolderArrow(ViewGroup itemView, OnBaseFragmentInteractionListener listener) {
            super(itemView, listener);

        }
    }

    /**
     * One settings row: its view type, label and optional click action; for checkbox items the
     * label also decides which behaviour the checkbox gets.
     */
    public static class Item {
        private int type;
        private String text;
        private View.OnClickListener onClickListener;

        public Item(int type, String text, View.OnClickListener onClickListener) {
            this.type = type;
            this.text = text;
            this.onClickListener = onClickListener;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }
    }

    public static class ItemCheckbox extends Item {
        /**
         * The adapter reads and writes this directly, which Java allows because ItemCheckbox is
         * nested inside it.
         */
        private boolean checked;

        public ItemCheckbox(int type, String text, View.OnClickListener onClickListener, boolean checked) {
            super(type, text, onClickListener);
            this.checked = checked;
        }
    }
}
