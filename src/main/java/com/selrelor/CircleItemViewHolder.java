package com.selrelor;

import android.widget.ImageView;
import android.widget.TextView;

final class CircleItemViewHolder {

    ImageView avatarView;
    
    ImageView badgeView;

    ImageView statusView;

    ImageView actionView;
    
    TextView nameView;

    TextView timeView;

    private HomeActiveAdapter adapter ;

    CircleItemViewHolder(final HomeActiveAdapter holder) {
    	adapter = holder;
    }
}
