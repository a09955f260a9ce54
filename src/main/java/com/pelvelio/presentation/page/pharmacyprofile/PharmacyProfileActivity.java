/*
 * Shows the profile of one pharmacy, whose id comes from the ARG_PHARMACY_ID extra of the
 * launching intent. onCreate looks up the views and builds a PharmacyProfilePresenter. onStart
 * attaches the presenter, which loads the data and calls back draw or showError, and onStop
 * detaches it. draw reveals the header and scroll area, hides progress and fills each field only
 * when its value is present, turning shipping rules into HTML text. Clicks on the favourite label
 * and the phone row go to the presenter first and fall back to the base class when it does not
 * handle them.
 */
package com.pelvelio.presentation.page.pharmacyprofile;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelio.App;
import com.pelvelio.BaseActivity;
import com.pelvelio.R;
import com.pelvelio.data.model.tmpmodel.Pharmacy;
import com.pelvelio.data.model.tmpmodel.PharmacyCategoryRating;
import com.pelvelio.data.model.tmpmodel.PharmacyCategoryRatingMain;
import com.pelvelio.data.model.tmpmodel.PharmacyDefaultCountry;
import com.pelvelio.util.Glidewrapper;
import com.pelvelio.util.PharmacyListUtils;
import com.pelvelio.util.Utils;

import java.util.List;

/**
 * Die Klasse zeigt den Apothekenprofil der ausgewählte Apotheke an
 *
 */
public class PharmacyProfileActivity extends BaseActivity implements PharmacyProfileView, View.OnClickListener {

    /**
     * Intent extra key for the pharmacy id; the value is read as a string, and the presenter later
     * parses it as an integer.
     */
    public static final String ARG_PHARMACY_ID = "argPharmacyId";
    private TextView name;
    private TextView pharmacyName;
    private TextView telephone;
    private TextView fax;
    private TextView mail;
    private TextView web;
    private TextView info;
    private TextView specialties;
    private TextView specialtiesHeadline;
    private TextView favoritePharmacy;
    private TextView street;
    private TextView city;
    private TextView shippingCost;
    private TextView pharmacist;
    private LinearLayout telephoneLayout;
    private RatingBar ratingBar;
    private TextView ratingCount;
    private ImageView pharmacyLogo;
    private ViewGroup paymentOptionsContainer;
    private ViewGroup header;
    private ViewGroup progress;
    private ViewGroup scrollView;
    private PharmacyProfilePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the page name is already set while the base
        // class's onCreate executes.
        trackerPageName = getResources().getString(R.string.tracker_pharmacy_profile);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pharmacy_profile);

        setupActionBar();

        header = findViewById(R.id.header);
        scrollView = findViewById(R.id.scrollview);

        favoritePharmacy = findViewById(R.id.ap_favorite_apo);
        pharmacyLogo = findViewById(R.id.ap_bild);
        name = findViewById(R.id.ap_name);
        ratingBar = findViewById(R.id.ap_bewertung);
        ratingCount = findViewById(R.id.rating_count);
        pharmacyName = findViewById(R.id.ap_apothekenname);
        pharmacist = findViewById(R.id.ap_apotheker);
        street = findViewById(R.id.ap_strasse);
        city = findViewById(R.id.ap_ort);
        telephoneLayout = findViewById(R.id.apo_btn_telefon1);
        telephone = findViewById(R.id.ap_telefon1);
        fax = findViewById(R.id.ap_telefax);
        mail = findViewById(R.id.ap_email);
        web = findViewById(R.id.ap_internet);
        info = findViewById(R.id.info);
        shippingCost = findViewById(R.id.ap_zh_versandkosten);
        paymentOptionsContainer = findViewById(R.id.details_payment_options_container);
        specialties = findViewById(R.id.ap_zh_besonderheiten);
        specialtiesHeadline = findViewById(R.id.ap_zh_besonderheiten_title);

        progress = findViewById(R.id.progress);

        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // presenter unchanged.
        presenter = new PharmacyProfilePresenter(
                App.getComponent().getDataModule().getPharmacyRepository(),
                App.getComponent().getThreadingModule(),
                getIntent().getStringExtra(ARG_PHARMACY_ID)
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching starts a fresh load each time the activity becomes visible, so returning to
        // the page fetches the pharmacy again.
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this activity as the click handler, and onClick hands the view id to the
        // presenter.
        favoritePharmacy.setOnClickListener(this);
        telephoneLayout.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        favoritePharmacy.setOnClickListener(this);
        telephoneLayout.setOnClickListener(this);

        super.onPause();
    }

    @Override
    protected void onStop() {
        // Unsubscribes the pending load so that no result reaches the view after it stops.
        presenter.detach();
        super.onStop();
    }


    @Override
    public void showError(int errorMessageResource) {

        // Hides the progress view so it does not keep spinning behind the toast; the header and
        // content keep their current visibility.
        progress.setVisibility(View.GONE);

        Toast.makeText(
                this,
                getString(errorMessageResource),
                Toast.LENGTH_LONG
        ).show();
    }

    @Override
    public void onClick(View clickedView) {
        // The presenter returns false for ids it does not know, and those clicks fall through to
        // BaseActivity's onClick.
        if (!presenter.onClick(clickedView.getId())) {
            super.onClick(clickedView);
        }

    }


    @Override
    public void callDialerIntent(Pharmacy pharmacy) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pharmacy.phone));
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
        // Checks that at least one app can handle the dial intent; if none can, nothing happens
        // and no event is tracked.
        boolean isIntentSafe = activities.size() > 0;
        if (isIntentSafe) {
            // The event is tracked and dispatched before the dialer starts.
            tracker.trackEvent("Apothekenprofil", "Anruf Versandapotheke", pharmacy.name, pharmacy.id);
            tracker.dispatch();
            startActivity(intent);
        }
    }

    @Override
    public void trackFavoritePharmacyClickEvent(Pharmacy pharmacy, boolean wasAdded) {
        // The event action depends on wasAdded: true logs an addition, false logs a removal.
        tracker.trackEvent(
                "Apothekenprofil",
                wasAdded ? "Favorit hinzugefügt" : "Favoriten gelöscht",
                pharmacy.name,
                pharmacy.id
        );
        tracker.dispatch();
    }


    @Override
    public void updateFavoritePharmacy(Integer pharmacyId) {
        // Reads the favourite state from the settings, so the label shows what the presenter has
        // just committed: a favourite gets black text with the remove label, any other pharmacy
        // gets grey text with the add label.
        if (App.getApplication().getSettingsHandler().isFavoriteApo(pharmacyId)) {
            favoritePharmacy.setTextColor(getResources().getColor(android.R.color.black));
            favoritePharmacy.setText(getResources().getString(R.string.remove_favourite_pharmacy));
        } else {
            favoritePharmacy.setTextColor(getResources().getColor(R.color.mid_grey));
            favoritePharmacy.setText(getResources().getString(R.string.add_favourite_pharmacy));
        }
    }

    @Override
    public void draw(Pharmacy pharmacy) {
        // Shows the content and hides progress first, so the page appears even when later fields
        // are empty.
        header.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);

        String value;
        PharmacyCategoryRating category_rating;
        PharmacyDefaultCountry default_country;

        updateFavoritePharmacy(pharmacy.id);

        value = pharmacy.pharmacyLogo;
        // The logo is loaded only for a non-empty URL; otherwise the image view keeps whatever the
        // layout gives it.
        if (value != null && value.isEmpty() == false) {
            Glidewrapper.loadImage(this, value, pharmacyLogo, R.drawable.apo_kein_logo);
        }

        value = pharmacy.name;
        if (value != null && value.isEmpty() == false) {
            name.setText(value);
        }

        category_rating = pharmacy.category_rating;
        if (category_rating != null) {
            PharmacyCategoryRatingMain main = category_rating.main;
            if (main != null) {
                float ratingSum = main.ratingSum;
                ratingBar.setRating(ratingSum);
                // The count appears in parentheses, for example "(12)", only when it is positive,
                // while the bar is set whenever a main rating exists.
                if (pharmacy.ratingCount > 0)
                    ratingCount.setText("(" + pharmacy.ratingCount + ")");
            }
        }

        value = pharmacy.contactName;
        if (value != null && value.isEmpty() == false) {
            pharmacyName.setVisibility(View.VISIBLE);
            pharmacyName.setText(pharmacy.contactName);
        }

        value = pharmacy.owner;
        if (value != null && value.isEmpty() == false) {
            pharmacist.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();

            int title = pharmacy.title;
            // A title of 1 gives "Hr. " and every other value gives "Fr. ", so owner "X" with
            // title 2 shows "Fr. X".
            if (title == 1) {
                sb = sb.append("Hr. ").append(value);
                value = sb.toString();
            } else {
                sb = sb.append("Fr. ").append(value);
                value = sb.toString();
            }
            pharmacist.setText(value);
        }

        value = pharmacy.street;
        if (value != null && value.isEmpty() == false) {
            street.setVisibility(View.VISIBLE);
            street.setText(value);
            // The house number is appended after a space only when a street is present, so
            // "Hauptstr." and "5" become "Hauptstr. 5".
            value = pharmacy.number;
            if (value != null && value.isEmpty() == false) {
                StringBuilder sb = new StringBuilder();
                sb = sb.append(" ").append(value);
                value = sb.toString();
                street.append(value);
            }
        }

        String zip;
        value = pharmacy.city;
        if (value != null && value.isEmpty() == false) {
            city.setVisibility(View.VISIBLE);
            // The zip goes in front when it is present, so "10115" and "Berlin" give "10115
            // Berlin"; without a city neither value is shown.
            zip = pharmacy.zip;
            if (zip != null && zip.isEmpty() == false) {
                StringBuilder sb = new StringBuilder();
                sb = sb.append(zip).append(" ").append(value);
                value = sb.toString();
            }
            city.setText(value);
        }

        value = pharmacy.phone;
        if (value != null && value.isEmpty() == false) {
            telephoneLayout.setVisibility(View.VISIBLE);
            telephone.setText(value);
            // Registered again here so that the phone row responds once it is made visible.
            telephoneLayout.setOnClickListener(this);
        }

        value = pharmacy.fax;
        if (value != null && value.isEmpty() == false) {
            fax.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb = sb.append("Fax: ").append(value);
            value = sb.toString();
            fax.setText(value);
        }

        value = pharmacy.email;
        if (value != null && value.isEmpty() == false) {
            mail.setVisibility(View.VISIBLE);
            String link = "";
            mail.setMovementMethod(LinkMovementMethod.getInstance());
            mail.setLinkTextColor(getResources().getColor(R.color.linkblue));

            StringBuilder sb = new StringBuilder();
            // Builds an HTML mailto link; Html.fromHtml turns it into spans, and
            // LinkMovementMethod makes those spans tappable. The address is inserted into the
            // markup as given.
            sb = sb.append("E-Mail: <a href=\"mailto:").append(value).append("\">").append(value).append("</a>");
            link = sb.toString();
            mail.setText(Html.fromHtml(link));
        }

        value = pharmacy.shopUrl;
        if (value != null && value.isEmpty() == false) {

            web.setVisibility(View.VISIBLE);

            String link = "";
            web.setMovementMethod(LinkMovementMethod.getInstance());
            web.setLinkTextColor(getResources().getColor(R.color.linkblue));

            StringBuilder sb = new StringBuilder();
            // The shop URL is used both as the href and as the link text.
            sb = sb.append("Web: <a href=\"").append(value).append("\">").append(value).append("</a>");
            link = sb.toString();
            web.setText(Html.fromHtml(link));
        }

        value = pharmacy.info;
        if (value != null && value.isEmpty() == false) {
            info.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // A leading newline pushes the info text down by one line.
            sb = sb.append("\n").append(value);
            value = sb.toString();
            info.setText(value);
        }

        default_country = pharmacy.default_country;

        // Without a default country, the shipping, payment and specialties sections stay unfilled.
        if (default_country != null) {
            StringBuilder sb = new StringBuilder();

            double amount_free = default_country.amount_free;
            double costs = default_country.costs;
            double costs_2 = default_country.costs_2;
            double costs_3 = default_country.costs_3;
            // A costs_2 of zero means a single flat rate; any other value switches to the
            // three-tier description.
            if (costs_2 == 0.0) {
                // With costs 0 and amount_free 0 the text is just "versandkostenfrei"; with costs
                // 4.95 and amount_free 50 it names both prices, each formatted by
                // Utils.formatPrice.
                if (costs == 0.0) {
                    sb.append("versandkostenfrei");
                } else {
                    sb.append("Versandkosten: ").append(Utils.formatPrice(costs));
                }
                if (amount_free > 0.0) {
                    sb.append(" / versandkostenfrei ab ").append(Utils.formatPrice(amount_free));
                }
            } else {
                // Each tier names its order value range and its costs; the markup is rendered by
                // Html.fromHtml below.
                sb.append("<b>Versandkostenstaffelung:</b><br />");
                // For example, amount_free 20, amount_free_2 50 and amount_free_3 100 describe the
                // ranges under 20, 20 to 50 and 50 to 100, charged costs, costs_2 and costs_3
                // respectively.
                sb.append("Unter einem Bestellwert von ").append(Utils.formatPrice(amount_free));
                sb.append(" werden ").append(Utils.formatPrice(costs)).append(" und zwischen ").append(Utils.formatPrice(amount_free)).append(" und ").append(Utils.formatPrice(default_country.amount_free_2));
                sb.append(" werden ").append(Utils.formatPrice(costs_2)).append(" und zwischen ").append(Utils.formatPrice(default_country.amount_free_2)).append(" und ").append(Utils.formatPrice(default_country.amount_free_3));
                sb.append(" werden ").append(Utils.formatPrice(costs_3)).append(" Versandkosten berechnet");
            }

            double minimum_order_value = default_country.min;
            boolean can_ignore_minimum_order_value = default_country.recipe_no_min;
            boolean can_get_free_recipe_shipping = default_country.costs_recipe_free;
            int recipes_for_free_shipping = default_country.costs_recipe_count;
            // A minimum of 0.0 leaves out this block, and the prescription exemption note is shown
            // only together with a nonzero minimum.
            if (minimum_order_value != 0.0) {
                sb.append("<br /><br />");
                sb.append("<b>Mindestbestellwert:</b> ").append(Utils.formatPrice(minimum_order_value));
                if (can_ignore_minimum_order_value) {
                    sb.append("<br />Bei Mitbestellung von mindestens 1 rezeptpflichtigen Produkt entf&auml;llt der Mindestbestellwert.");
                }
            }

            // This note does not depend on the minimum; with costs_recipe_count 2 it reads
            // "mindestens 2 rezeptpflichtigen Produkt(en)".
            if (can_get_free_recipe_shipping) {
                sb.append("<br /><br />Bei Mitbestellung von mindestens ").append(recipes_for_free_shipping).append(" rezeptpflichtigen Produkt(en) entfallen die Versandkosten.");
            }

            // Both the flat-rate text and the tier markup are rendered as HTML through the same
            // call.
            shippingCost.setText(Html.fromHtml(sb.toString()));

            PharmacyListUtils.addPaymentOptions(paymentOptionsContainer, pharmacy, getResources());

            value = default_country.special;
            if (value != null && value.isEmpty() == false) {
                specialtiesHeadline.setVisibility(View.VISIBLE);
                specialties.setVisibility(View.VISIBLE);
                // The special text is treated as HTML markup and rendered as it is.
                specialties.setText(Html.fromHtml(value));
            }
        }
    }
}
