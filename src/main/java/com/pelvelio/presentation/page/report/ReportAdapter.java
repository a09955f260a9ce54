/*
 * Turns the presenter's flat list of ReportAdapterViewModel rows into a vertical list: position 0
 * is inflated and bound as the product header, and every later position as one experience report.
 * Both row types share one ViewHolder, which looks up the views of both layouts, so the fields
 * that belong to the other layout stay null. The header shows image, name, manufacturer, package
 * size, rating, a struck-through recommended price and a percentage saving, and hands the
 * activity's click listener to the watchlist button. Report rows show user, date, title and text.
 */
package com.pelvelio.presentation.page.report;

import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvelio.R;
import com.pelvelio.data.model.tmpmodel.GetReportsByPzn;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.presentation.model.ReportAdapterViewModel;
import com.pelvelio.util.Glidewrapper;
import com.pelvelio.util.Utils;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    /**
     * View types come from the position alone, see getItemViewType, so the list must begin with
     * the product row.
     */
    private static final int PRODUCT_HEADER_VIEW_TYPE = 0;
    private static final int NORMAL_VIEW_TYPE = 1;
    /**
     * The activity, set as the listener of the header's add-to-watchlist button.
     */
    private View.OnClickListener clickListener;


    /**
     * One holder for both row types; only the lookups matching the inflated layout find a view,
     * and the binding branch for each type touches only its own views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup articleLayout;
        ImageView articleImage;
        TextView articleName;
        TextView manufacturer;
        ViewGroup priceSavingLayout;
        ImageView packageSizeIcon;
        TextView packageSize;
        TextView uvpPrice;
        TextView priceSaving;
        TextView articlePrice;
        Button addToWatchlistButton;
        ViewGroup ratingBarLayout;
        RatingBar ratingBar;
        TextView ratingBarCount;

        TextView user;
        TextView date;
        TextView title;
        TextView report;


        public ViewHolder(View itemView) {
            super(itemView);
            articleLayout = (ViewGroup) itemView.findViewById(R.id.article_layout);
            articleImage = (ImageView) itemView.findViewById(R.id.article_image);
            articleName = (TextView) itemView.findViewById(R.id.article_name);
            manufacturer = (TextView) itemView.findViewById(R.id.manufacturer);
            priceSavingLayout = (ViewGroup) itemView.findViewById(R.id.price_saving_layout);

            packageSizeIcon = (ImageView) itemView.findViewById(R.id.package_size_icon);
            packageSize = (TextView) itemView.findViewById(R.id.package_size);
            uvpPrice = (TextView) itemView.findViewById(R.id.uvp_price);
            priceSaving = (TextView) itemView.findViewById(R.id.price_saving);
            articlePrice = (TextView) itemView.findViewById(R.id.article_price);
            addToWatchlistButton = (Button) itemView.findViewById(R.id.add_to_watchlist);
            ratingBarLayout = (ViewGroup) itemView.findViewById(R.id.rating_bar_layout);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
            ratingBarCount = (TextView) itemView.findViewById(R.id.rating_count);

            user = (TextView) itemView.findViewById(R.id.username);
            date = (TextView) itemView.findViewById(R.id.date);
            title = (TextView) itemView.findViewById(R.id.report_title);
            report = (TextView) itemView.findViewById(R.id.report_body);
        }
    }

    /**
     * Rows as built by the presenter, product header first and then the reports; the list is used
     * as given.
     */
    private List<ReportAdapterViewModel> data;

    public ReportAdapter(List<ReportAdapterViewModel> data, View.OnClickListener clickListener) {
        this.data = data;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView;
        if (viewType == PRODUCT_HEADER_VIEW_TYPE) {
            rootView = inflater.inflate(R.layout.include_product_header_layout, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.list_item_erfahrungsberichte, parent, false);
        }
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The type is checked together with the row's own content below, so a header row without a
        // product or a report row without a report is left unbound.
        int viewType = getItemViewType(position);
        ReportAdapterViewModel item = data.get(position);
        // A null entry leaves the recycled view as it was.
        if (item == null) {
            return;
        }

        if (viewType == PRODUCT_HEADER_VIEW_TYPE && item.product != null) {
            Product product = item.product;
            holder.packageSizeIcon.setVisibility(View.GONE);
            holder.articleLayout.setVisibility(View.VISIBLE);
            // setElevation is only available from Lollipop on; older devices show the card without
            // elevation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.articleLayout.setElevation(4f);
            }

            Glidewrapper.loadImage(holder.articleImage.getContext(), product.productImage, holder.articleImage);

            holder.articleName.setText(product.productName);
            holder.manufacturer.setText(product.manufacturer);
            holder.packageSize.setText(product.packagingSize);
            holder.articlePrice.setVisibility(View.GONE);


            // The rating block is shown only when there is at least one rating and a positive
            // average; e.g. 12 ratings averaging 4.5 show 4.5 stars and "(12)".
            Integer count = product.ratingCount;
            double ratingAvg = product.ratingAvg;
            if (count > 0 && ratingAvg > 0) {
                holder.ratingBarLayout.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating((float) ratingAvg);
                holder.ratingBarCount.setText("(" + count + ")");
            }
            holder.addToWatchlistButton.setOnClickListener(clickListener);

            Double uvp = product.uvp;
            Double minimum = product.minPrice;
            // A null result from Utils.getPriceSaving hides the saving block; otherwise the value
            // is shown with a percent sign, e.g. 25 becomes "25%".
            Long saving = Utils.getPriceSaving(minimum, uvp);
            if (saving == null) {
                holder.priceSavingLayout.setVisibility(View.GONE);
            } else {
                holder.priceSavingLayout.setVisibility(View.VISIBLE);
                holder.priceSaving.setText(saving.toString() + "%");
            }

            // A null formatted price hides the recommended price; otherwise it is drawn struck
            // through, with the flag ORed into the existing paint flags so other text styling is
            // kept.
            String uvpText = Utils.formatPrice(uvp);
            if (uvpText == null) {
                holder.uvpPrice.setVisibility(View.GONE);
            } else {
                holder.uvpPrice.setPaintFlags(holder.uvpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.uvpPrice.setText(uvpText);
            }

        } else if (viewType == NORMAL_VIEW_TYPE && item.getReportsByPzn != null) {
            GetReportsByPzn report = item.getReportsByPzn;
            String user = report.userName;
            // Reports whose user name is null or empty are shown under the unregistered-user
            // label.
            if (user == null || user.isEmpty()) {
                user = holder.user.getContext().getString(R.string.unregistered_user);
            }
            holder.user.setText(user);
            holder.report.setText(report.text);
            holder.date.setText(report.date);
            holder.title.setText(report.title);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; e.g. a list of 4 rows gives one header and reports at
        // positions 1 to 3.
        return position == 0 ? PRODUCT_HEADER_VIEW_TYPE : NORMAL_VIEW_TYPE;
    }
}
