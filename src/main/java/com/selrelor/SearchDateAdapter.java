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

/**
 * Lists the TagInfo entries in date.items. Each row gets a click listener bound to its own tag.
 */
final class SearchDateAdapter extends BaseAdapter {
    final NewDate date ;

    SearchDateAdapter(final NewDate date) {
        this.date = date;
    }


    @Override
    public final int getCount() {
        return date.items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return date.items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }


    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        final TagInfo item = (TagInfo) date.items.get(position);

        View view = null;

        SearchDateViewHolder holder = null;

        // A new row is inflated and its views cached in a holder tag. A recycled row reuses that
        // holder, so convertView must come from this adapter.
        if (convertView == null) {

            final LayoutInflater inflater = (LayoutInflater) date
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.juju_search_date_item, null);

            holder = new SearchDateViewHolder(this);

            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.countView = (TextView) view.findViewById(R.id.count);

            view.setTag(holder);

        } else {
            holder = (SearchDateViewHolder) convertView.getTag();
            view = convertView;
        }

        final String imageUrl = item.getImageUrl().toString();
        if (imageUrl.startsWith("http://")) {
            Appdata.getInstance().displayImage(imageUrl, true ,holder.iconView, R.drawable.active_default_icon);
        } else {
            Log.i("-----------imgurl-----------0",  item.getName() + imageUrl);
        }

        holder.nameView.setText(item.getName());
        // Appending "" makes the count text. An int passed to setText would be read as a resource
        // id.
        holder.countView.setText(item.getCount() + "");
        // A new listener is set on every bind, so a recycled row clicks through to its current
        // item.
        view.setOnClickListener(new PublishRetryClickListener(this, item));

        return view;
    }



}
