/*
 * Inflates one row per area of application and shows only that area's name in it; the adapter
 * keeps the list it is given and reads it on every call, so getCount and the rows follow that
 * list's current size and order.
 */
package com.pelvelio.presentation.page.areasofapplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvelio.R;
import com.pelvelio.data.model.tmpmodel.AreaOfApplication;

import java.util.List;

/**
 * List of areas of application; row i shows the name of area i, so a tapped position indexes
 * the same list in the presenter.
 */
public class AreaOfApplicationAdapter extends BaseAdapter {

    private List<AreaOfApplication> aoaList;
    private LayoutInflater inflater;

    public AreaOfApplicationAdapter(Context context, List<AreaOfApplication> aoaList) {
        this.aoaList = aoaList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return aoaList.size();
    }

    @Override
    public Object getItem(int position) {
        return aoaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row index, not a particular area.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing row is inflated; a recycled row keeps its layout, and its title is
            // overwritten below on every call.
            convertView = inflater.inflate(R.layout.list_item_area_of_application, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(aoaList.get(position).name);
        return convertView;
    }
}
