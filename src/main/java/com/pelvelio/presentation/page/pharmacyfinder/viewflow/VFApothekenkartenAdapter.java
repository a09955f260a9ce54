/*
 * Binds a list of LocalPharmacy entries to card rows, one row per entry. getView inflates or
 * reuses a row, fills in name, distance and a 1-based position number, and tags the text area and
 * the route icon with the pharmacy. Tapping the route icon reads the pharmacy back from the tag
 * and starts a geo: view intent through the activity passed to the constructor.
 */
package com.pelvelio.presentation.page.pharmacyfinder.viewflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.R;
import com.pelvelio.data.model.tmpmodel.LocalPharmacy;

import java.util.List;

public class VFApothekenkartenAdapter extends BaseAdapter {

    private List<LocalPharmacy> localPharmacyList;
    private LayoutInflater mInflater;
    private Activity mActivity;

    public VFApothekenkartenAdapter(Context context, List<LocalPharmacy> offizinapotheken) {
        // The context must be an Activity or the cast throws; the activity is kept to start the
        // map intent.
        this.mActivity = (Activity) context;
        this.mInflater = LayoutInflater.from(this.mActivity);
        setOffizinapotheken(offizinapotheken);
    }

    public void setOffizinapotheken(List<LocalPharmacy> localPharmacyList) {
        this.localPharmacyList = localPharmacyList;
    }

    @Override
    public int getCount() {
        // The list must not be null here, because size() is called on it directly.
        return localPharmacyList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the pharmacy, so callers that need the entry
        // must read the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        // A position past the end of the list yields a null view instead of a row.
        if (localPharmacyList.size() > position) {
            final LocalPharmacy localPharmacy = localPharmacyList.get(position);

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_apothekenkarte_apo, null);
            }

            LinearLayout ll_text = convertView.findViewById(R.id.ak_item_text);
            ll_text.setTag(localPharmacy);
            // Removes any click handler from the text area, so only the route icon acts on taps.
            ll_text.setOnClickListener(null);

            TextView tv_name = convertView.findViewById(R.id.ak_item_name);
            tv_name.setText(localPharmacy.name);

            Double distance = localPharmacy.distance;
            TextView tv_entfernung = convertView.findViewById(R.id.ak_item_entfernung);
            // The value is multiplied by 1000 and rounded, for example 0.3456 becomes 345.6, then
            // 346, shown as "346m".
            String distanceInMeters = Long.toString(Math.round(distance * 1000.0));
            tv_entfernung.setText(distanceInMeters + "m");

            TextView tv_nummer = convertView.findViewById(R.id.ak_item_nummer);
            tv_nummer.setText((position + 1) + ".");

            ImageView iv_route = convertView.findViewById(R.id.ak_item_route);
            iv_route.setTag(localPharmacy);
            iv_route.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LocalPharmacy op = (LocalPharmacy) v.getTag();
                    String latitude = op.latitude + "";
                    String longitude = op.longitude + "";
                    // For example, latitude 52.5 and longitude 13.4 give
                    // geo:52.5,13.4?z=22&q=52.5,13.4, which passes the coordinates both as the
                    // centre and as the query at zoom 22.
                    Uri geo = Uri.parse("geo:" + latitude + "," + longitude + "?z=22&q=" + latitude + "," + longitude);
                    Intent doNav = new Intent(Intent.ACTION_VIEW);
                    doNav.setData(geo);
                    mActivity.startActivity(doNav);
                }
            });
            view = convertView;
        }

        return view;
    }

}
