package com.selrelor;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's views so the adapter does not look them up on every bind.
 */
final class CircleItemViewHolder {

    ImageView avatarView;
    
    ImageView firstUserView;

    ImageView secondUserView;

    ImageView thirdUserView;
    
    TextView nameView;

    TextView countView;

    private HomeActiveAdapter adapter ;

    CircleItemViewHolder(final HomeActiveAdapter adapter) {
    	this.adapter = adapter;
    }
}
