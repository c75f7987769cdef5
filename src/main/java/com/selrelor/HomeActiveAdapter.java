/*
 * List adapter that shows each TagInfo in HomeActivity's activities list as a row with the tag
 * icon, name, user count and up to three member avatars. Rows are reused through a
 * CircleItemViewHolder kept in the view tag, so views are looked up by id only when a row is first
 * inflated. Background and name colour cycle through the activity's arrays by position, and each
 * click is handed to AdvItemClickListener with the row's tag.
 */
package com.selrelor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovia.model.TagInfo;
import com.selrovia.model.User;

import java.net.URL;
import java.util.List;

/**
 * Source of the item list, the background drawables and the text colours.
 */
final class HomeActiveAdapter extends BaseAdapter {
    final HomeActivity activity;

    HomeActiveAdapter(final HomeActivity homeActivity) {
        // Delegates to the private two-argument constructor; the byte argument is not used there.
        this(homeActivity, (byte) 0);
    }

    @Override
    public final int getCount() {
        // Reads the activity's list directly, with no copy, so any change to that list changes
        // what the adapter reports.
        return this.activity.activities.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.activity.activities.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
                              final ViewGroup parent) {
        final TagInfo tagInfo = (TagInfo) this.activity.activities.get(position);
        CircleItemViewHolder holder;
        // A new row is inflated only when no recycled view is offered; its views are found once
        // and cached in the holder.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.home_active_item, null);
            holder = new CircleItemViewHolder(this);
            holder.avatarView = ((ImageView) convertView
                    .findViewById(R.id.active_icon));
            holder.firstUserView = ((ImageView) convertView
                    .findViewById(R.id.active_user_big));
            holder.secondUserView = ((ImageView) convertView
                    .findViewById(R.id.active_user_small_1));
            holder.thirdUserView = ((ImageView) convertView
                    .findViewById(R.id.active_user_small_2));
            holder.nameView = ((TextView) convertView
                    .findViewById(R.id.active_name));
            holder.countView = ((TextView) convertView
                    .findViewById(R.id.active_count));
            convertView.setTag(holder);
        } else {
            holder = (CircleItemViewHolder) convertView.getTag();
        }
        // Position wraps around the drawable array, e.g. with three backgrounds row 4 uses index
        // 1.
        final int i = position % this.activity.bgDrawables.length;
        convertView.setBackgroundResource(this.activity.bgDrawables[i]);

        holder.nameView.setText(tagInfo.getName());
        final TextView nameView = holder.nameView;
        // Colours wrap the same way, independently of how many backgrounds there are.
        int j = position % this.activity.colors.length;
        final int k = this.activity.colors[j];
        nameView.setTextColor(k);
        // Concatenating with an empty string turns the count into text; setText with an int would
        // be read as a resource id.
        holder.countView.setText("" + tagInfo.getCount());
        // a reused row first drops the pictures of the tag it showed before
        Appdata.getInstance().displayImage(null, true, holder.avatarView, R.drawable.active_default_icon);
        Appdata.getInstance().displayImage(null, true, holder.firstUserView, R.drawable.active_user_big);
        Appdata.getInstance().displayImage(null, true, holder.secondUserView, R.drawable.active_user_small_1);
        Appdata.getInstance().displayImage(null, true, holder.thirdUserView, R.drawable.active_user_small_2);
        final String iconUrl = tagInfo.getIconUrl().toString();

        if (iconUrl.startsWith("http://"))
            Appdata.getInstance().displayImage(iconUrl, true, holder.avatarView, R.drawable.active_default_icon);
        else {
            Log.i("-----------imgurl-----------0", new StringBuilder().append(tagInfo.getName()).append(iconUrl).toString());
        }

        // The three avatar slots are filled from the first three users in order; fewer users leave
        // the remaining slots on their defaults.
        final List<User> users = (List<User>) tagInfo.getUsers();
        int userCount = users.size();
        if (userCount > 0) {
            // A user without an avatar URL leaves the big slot on its default picture.
            URL avatarUrl = users.get(0).getAvatarUrl();
            if (avatarUrl != null) {
                final String bigUrl = avatarUrl.toString();
                if (bigUrl.startsWith("http://"))
                    Appdata.getInstance().displayImage(bigUrl, true, holder.firstUserView, R.drawable.active_user_big);
                else
                    Log.i("-----------imgurl-----------1", new StringBuilder().append(tagInfo.getName()).append(bigUrl).toString());
            }
        }
        if (userCount > 1) {
            URL secondAvatarUrl = users.get(1).getAvatarUrl();
            if (secondAvatarUrl != null) {
                String smallUrl1 = secondAvatarUrl.toString();
                if (smallUrl1.startsWith("http://"))
                    Appdata.getInstance().displayImage(smallUrl1, true, holder.secondUserView, R.drawable.active_user_small_1);
                else
                    Log.i("-----------imgurl-----------2", new StringBuilder().append(tagInfo.getName()).append(smallUrl1).toString());
            }
        }
        if (userCount > 2) {
            URL thirdAvatarUrl = users.get(2).getAvatarUrl();
            if (thirdAvatarUrl != null) {
                String smallUrl2 = thirdAvatarUrl.toString();
                if (smallUrl2.startsWith("http://"))
                    Appdata.getInstance().displayImage(smallUrl2, true, holder.thirdUserView, R.drawable.active_user_small_2);
                else
                    Log.i("-----------imgurl-----------3", new StringBuilder().append(tagInfo.getName()).append(smallUrl2).toString());
            }
        }
        // A fresh listener is set on every bind so a recycled row opens the tag it shows now, not
        // the one it showed before.
        convertView.setOnClickListener(new AdvItemClickListener(this, tagInfo));
        return convertView;
    }

    private HomeActiveAdapter(final HomeActivity homeActivity, final byte marker) {
        this.activity = homeActivity;
    }
}
