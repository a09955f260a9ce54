/*
 * Immutable record of one online pharmacy, used by GetOnlinePharmaciesByPzn and both by-id
 * wrappers: contact and address text, int type codes, ratings, nested rating and default-country
 * objects, a loosely typed countries map, three prices and a product list. Numeric and boolean
 * fields are primitives and so never null, unlike the boxed fields of LocalPharmacy.
 */
package com.pelvelio.data.model.tmpmodel;

import java.util.List;
import java.util.Map;

public class Pharmacy {
    public final int id;
    public final String name;
    public final String contactName;
    public final int type;
    public final int title;
    public final String owner;
    public final String pharmacyLogo;
    public final String street;
    public final String number;
    public final String zip;
    public final String city;
    public final String phone;
    public final String fax;
    public final String info;
    public final String email;
    public final String shopUrl;
    public final boolean isMobileOptimized;
    public final int topApoType;

    /**
     * ratingAvg is a double and ratingCount an int here, while LocalPharmacy uses Double and Long
     * for the same names.
     */
    public final double ratingAvg;
    public final int ratingCount;

    /**
     * Nested rating holding one PharmacyCategoryRatingMain and a list of PharmacyCategoryRatingSub
     * entries.
     */
    public final PharmacyCategoryRating category_rating;

    // prepayment, charge, credit_card, charge_forward,
    // bill, clickandbuy, paypal_plus are all boolean
    public final PharmacyDefaultCountry default_country;

    /**
     * Values are typed as Object, so each entry must be checked and cast before use; keys are
     * strings.
     */
    public final Map<String, Object> countries_data;

    /**
     * price, shippingCosts and totalPrice are passed in separately; the constructor derives none
     * of them from the others.
     */
    public final double price;
    public final double shippingCosts;
    public final double totalPrice;

    public final long priceUpdateTime;

    public final double amountMinimum;
    public final double amountFree;

    /**
     * The same Product type that ProductMerger combines; the list is stored by reference, so later
     * changes to the caller's list show through here.
     */
    public final List<Product> products;

    /**
     * Takes all thirty fields positionally in declaration order; with runs of int, double and
     * String parameters side by side, two swapped arguments of the same type still compile.
     */
    public Pharmacy(int id, String name, String contactName, int type, int title, String owner,
                    String pharmacyLogo, String street, String number, String zip, String city,
                    String phone, String fax, String info, String email, String shopUrl,
                    boolean isMobileOptimized, int topApoType, double ratingAvg, int ratingCount,
                    PharmacyCategoryRating category_rating, PharmacyDefaultCountry default_country,
                    Map<String, Object> countries_data, double price, double shippingCosts,
                    double totalPrice, long priceUpdateTime, double amountMinimum,
                    double amountFree, List<Product> products) {
        this.id = id;
        this.name = name;
        this.contactName = contactName;
        this.type = type;
        this.title = title;
        this.owner = owner;
        this.pharmacyLogo = pharmacyLogo;
        this.street = street;
        this.number = number;
        this.zip = zip;
        this.city = city;
        this.phone = phone;
        this.fax = fax;
        this.info = info;
        this.email = email;
        this.shopUrl = shopUrl;
        this.isMobileOptimized = isMobileOptimized;
        this.topApoType = topApoType;
        this.ratingAvg = ratingAvg;
        this.ratingCount = ratingCount;
        this.category_rating = category_rating;
        this.default_country = default_country;
        this.countries_data = countries_data;
        this.price = price;
        this.shippingCosts = shippingCosts;
        this.totalPrice = totalPrice;
        this.priceUpdateTime = priceUpdateTime;
        this.amountMinimum = amountMinimum;
        this.amountFree = amountFree;
        this.products = products;
    }
}
