/*
 * A bottom-tab view inflated from item_tab whose icon and title colour follow its checked state.
 * initialize and the two colour setters store their values and then call setChecked with the
 * current state, so the view repaints at once.
 */
package com.lannonia.keqiaoapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonia.keqiaoapplication.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * A bottom tab: icon and title, each in its normal or checked form.
 */
public class CustomNormalItemView extends BaseTabItem {
    private ImageView mIcon;
    private TextView mTitle;
    /**
     * Both drawable ids stay 0 until initialize is called.
     */
    private int mDefaultDrawable;
    private int mCheckedDrawable;
    /**
     * Opaque ARGB colours: grey text when unchecked, black when checked.
     */
    private int mDefaultTextColor = 0xFF999999;
    private int mCheckedTextColor = 0xFF000000;
    private boolean mChecked;

    public CustomNormalItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_tab, this, true);
        mIcon = findViewById(R.id.tab_icon);
        mTitle = findViewById(R.id.tab_title);
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        mDefaultDrawable = drawableRes;
        mCheckedDrawable = checkedDrawableRes;
        mTitle.setText(title);
        setChecked(mChecked);
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;
        setChecked(mChecked);
    }

    public void setTextCheckedColor(int color) {
        mCheckedTextColor = color;
        setChecked(mChecked);
    }

    /**
     * The only place icon and colour are applied; every setter ends here, passing the stored
     * mChecked so the state does not change.
     */
    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        mIcon.setImageResource(checked ? mCheckedDrawable : mDefaultDrawable);
        mTitle.setTextColor(checked ? mCheckedTextColor : mDefaultTextColor);
    }
}
