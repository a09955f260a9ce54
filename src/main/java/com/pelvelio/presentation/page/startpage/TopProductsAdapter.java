/*
 * Shows a list of top products as RecyclerView rows, each with image, name, package size, lowest
 * price and an optional percentage saving. onCreateViewHolder inflates a row and captures the
 * Context, which onBindViewHolder then uses for image loading. onBindViewHolder fills the row and
 * stores the adapter position as the tag of the row and of its price comparison button. The
 * adapter itself is the click listener for both; onClick reads the tag back, sends a tracking
 * event and opens the price comparison screen for that product's pzn.
 */
package com.pelvelio.presentation.page.startpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelvelio.R;
import com.pelvelio.data.model.tmpmodel.Product;
import com.pelvelio.util.NavigationUtils;
import com.pelvelio.util.Utils;

import java.util.List;

/**
 * Acts as the click listener for every bound row, so onClick must tell rows apart by view id and
 * tag rather than by listener instance.
 */
class TopProductsAdapter extends RecyclerView.Adapter<TopProductsAdapter.ViewHolder> implements
        View.OnClickListener {

    /**
     * Null until the first onCreateViewHolder call; onBindViewHolder and onClick rely on that call
     * having happened first.
     */
    private Context mContext;
    private List<Product> mData;
    private GoogleAnalyticsTracker mTracker;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup rootView;
        private ImageView articleImage;
        private TextView articleName;
        private TextView packageSize;
        private TextView price;
        private Button priceComparisonButton;
        private TextView priceSaving;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = (ViewGroup) itemView.findViewById(R.id.rootview);
            articleImage = (ImageView) itemView.findViewById(R.id.article_image);
            articleName = (TextView) itemView.findViewById(R.id.article_name);
            packageSize = (TextView) itemView.findViewById(R.id.package_size);
            price = (TextView) itemView.findViewById(R.id.price);
            priceComparisonButton = (Button) itemView.findViewById(R.id.price_comparison);
            priceSaving = (TextView) itemView.findViewById(R.id.price_saving);
        }

    }

    /**
     * Keeps the given list reference and does not copy it, so item count and bound data follow
     * that list.
     */
    TopProductsAdapter(List<Product> topProductList, GoogleAnalyticsTracker tracker) {
        mData = topProductList;
        mTracker = tracker;
    }

    @Override
    public TopProductsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because the constructor gets no Context; Glide and the navigation call
        // both need it.
        mContext = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.list_item_top_product,
                parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null entry is tolerated: nothing is bound for it.
        Product topProduct = mData.get(position);

        if (topProduct != null) {

            // set image
            if (topProduct.productImage != null) {
                Glide.with(mContext).load(topProduct.productImage)
                        .apply(new RequestOptions().placeholder(R.drawable.no_product_image))
                        .into(holder.articleImage);
            } else {
                // Clearing cancels any Glide request still pending on this recycled ImageView, so
                // an older image cannot later replace the placeholder.
                Glide.with(mContext).clear(holder.articleImage);
                holder.articleImage.setImageResource(R.drawable.no_product_image);
            }

            // set product name
            if (topProduct.productName != null) {
                holder.articleName.setText(topProduct.productName);
            } else {
                // Text is reset explicitly because a recycled holder still shows the previous
                // product's name.
                holder.articleName.setText("");
            }

            // set package size
            if (topProduct.packagingSize != null) {
                holder.packageSize.setText(topProduct.packagingSize);
            } else {
                holder.packageSize.setText("");
            }

            // set price
            if (topProduct.minPrice > 0) {
                // Zero or negative prices are treated as missing and show an empty field.
                holder.price.setText(Utils.formatPrice(topProduct.minPrice));
            } else {
                holder.price.setText("");
            }

            // show price saving if its valid
            Double minPrice = topProduct.minPrice;
            Double uvp = topProduct.uvp;
            // A saving is only computed when both minPrice and uvp are positive. Without one the
            // view is hidden.
            if (minPrice > 0 && uvp > 0) {
                // A null result also hides the saving view, the same as a missing price.
                Long priceSaving = Utils.getPriceSaving(minPrice, uvp);
                if (priceSaving != null) {
                    holder.priceSaving.setVisibility(View.VISIBLE);
                    // A saving of 25 is shown as "25 %".
                    holder.priceSaving.setText(priceSaving.toString() + " %");
                } else {
                    holder.priceSaving.setVisibility(View.GONE);
                }
            } else {
                holder.priceSaving.setVisibility(View.GONE);
            }

            // handle click on the list item
            holder.rootView.setOnClickListener(this);
            // The position is re-tagged on every bind so a recycled row points at its new product.
            holder.rootView.setTag(position);

            holder.priceComparisonButton.setOnClickListener(this);
            holder.priceComparisonButton.setTag(position);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View view) {

        // Only the row root and the price comparison button trigger navigation; both lead to the
        // same product.
        int id = view.getId();

        if (id == R.id.price_comparison || id == R.id.rootview) {
            // The tag was stored as a boxed Integer in onBindViewHolder; the cast unboxes it.
            int position = (int) view.getTag();     // get position

            // get some data
            Product product = mData.get(position);

            if (product != null) {
                // tracking
                mTracker.trackEvent("Top Produkte", "Klick", product.productName, Integer.parseInt(product.pzn));
                // Sends the queued event right away rather than at the tracker's next dispatch.
                mTracker.dispatch();

                // start price comparison activity
                NavigationUtils.startPriceComparisonActivity(mContext, product.pzn);
            }
        }
    }
}
