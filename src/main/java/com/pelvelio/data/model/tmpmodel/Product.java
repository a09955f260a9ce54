/*
 * Immutable product record: every field is final and set once by the constructor, and each static
 * helper builds a whole new Product that copies all fields from the given one except the one being
 * changed. The order quantity, the PZN with packaging size, and the price can be replaced this
 * way, and the quantity can be stepped up or down by one. The list fields are passed on as the
 * same references, so every copy shares its agents and otherPackages lists with the product it
 * came from.
 */
package com.pelvelio.data.model.tmpmodel;

import java.util.List;

public class Product {

    public final String productImage;
    public final String productName;
    public final String pzn;
    public final String packagingSize;
    public final String manufacturer;
    public final double minPrice;
    public final double maxPrice;
    public final double price;
    public final double uvp;
    /**
     * Boxed Long rather than a primitive, so unlike the other numeric fields it can hold null.
     */
    public final Long nextOffset;
    public final int ratingCount;
    public final double ratingAvg;
    public final List<Agent> agents;
    public final List<OtherPackage> otherPackages;
    public final String productText;
    public final String recipe;

    public final int numberOfGenerics;
    public final int numberOfReports;
    public final int orderQuantity;

    public final double basepricePrice;
    public final String basepriceQuantity;
    public final String basepriceUnit;

    /**
     * Arguments are assigned strictly by position, and every static helper below calls this
     * constructor positionally, so adding or reordering a parameter means updating each helper;
     * swapping two doubles such as minPrice and maxPrice would still compile.
     */
    public Product(String productImage, String productName, String pzn, String packagingSize, String manufacturer,
                   double minPrice, double maxPrice, double price, double uvp, Long nextOffset, int ratingCount,
                   double ratingAvg, List<Agent> agents, List<OtherPackage> otherPackages,
                   String productText, String recipe, int numberOfGenerics, int numberOfReports, int orderQuantity,
                   double basepricePrice, String basepriceQuantity, String basepriceUnit) {
        this.productImage = productImage;
        this.productName = productName;
        this.pzn = pzn;
        this.packagingSize = packagingSize;
        this.manufacturer = manufacturer;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.price = price;
        this.uvp = uvp;
        this.nextOffset = nextOffset;
        this.ratingCount = ratingCount;
        this.ratingAvg = ratingAvg;
        this.agents = agents;
        this.otherPackages = otherPackages;
        this.productText = productText;
        this.recipe = recipe;
        this.numberOfGenerics = numberOfGenerics;
        this.numberOfReports = numberOfReports;
        this.orderQuantity = orderQuantity;
        this.basepricePrice = basepricePrice;
        this.basepriceQuantity = basepriceQuantity;
        this.basepriceUnit = basepriceUnit;
    }

    /**
     * Returns a copy with orderQuantity replaced; the given Product is left as it was, so callers
     * must keep the returned object.
     */
    public static Product setOrderQuantity(Product p, int quantity)
    {
        return new Product(p.productImage, p.productName, p.pzn, p.packagingSize, p.manufacturer,
                p.minPrice, p.maxPrice, p.price, p.uvp, p.nextOffset, p.ratingCount,
                p.ratingAvg, p.agents, p.otherPackages,
                p.productText, p.recipe, p.numberOfGenerics, p.numberOfReports, quantity,
                p.basepricePrice, p.basepriceQuantity, p.basepriceUnit);
    }

    /**
     * Copy with pzn and packagingSize replaced together, taking the PZN first and the packaging
     * size second.
     */
    public static Product setPznAndPackagingSize(Product p, String pzn, String packagingsize)
    {
        return new Product(p.productImage, p.productName, pzn, packagingsize, p.manufacturer,
                p.minPrice, p.maxPrice, p.price, p.uvp, p.nextOffset, p.ratingCount,
                p.ratingAvg, p.agents, p.otherPackages,
                p.productText, p.recipe, p.numberOfGenerics, p.numberOfReports, p.orderQuantity,
                p.basepricePrice, p.basepriceQuantity, p.basepriceUnit);
    }

    /**
     * Copy with only price changed; minPrice, maxPrice and uvp are carried over as they were and
     * are not checked against the new price.
     */
    public static Product setPrice(Product p, double price)
    {
        return new Product(p.productImage, p.productName, p.pzn, p.packagingSize, p.manufacturer,
                p.minPrice, p.maxPrice, price, p.uvp, p.nextOffset, p.ratingCount,
                p.ratingAvg, p.agents, p.otherPackages,
                p.productText, p.recipe, p.numberOfGenerics, p.numberOfReports, p.orderQuantity,
                p.basepricePrice, p.basepriceQuantity, p.basepriceUnit);
    }

    /**
     * Copy with orderQuantity one higher, for example 2 becomes 3; no upper limit is applied.
     */
    public static Product incrementQuantity(Product p)
    {
        return new Product(p.productImage, p.productName, p.pzn, p.packagingSize, p.manufacturer,
                p.minPrice, p.maxPrice, p.price, p.uvp, p.nextOffset, p.ratingCount,
                p.ratingAvg, p.agents, p.otherPackages,
                p.productText, p.recipe, p.numberOfGenerics, p.numberOfReports, p.orderQuantity+1,
                p.basepricePrice, p.basepriceQuantity, p.basepriceUnit);
    }

    /**
     * Copy with orderQuantity one lower but never below zero: 3 becomes 2, 1 becomes 0, and 0
     * stays 0 instead of becoming -1.
     */
    public static Product decrementQuantity(Product p)
    {
       return new Product(p.productImage, p.productName, p.pzn, p.packagingSize, p.manufacturer, p.minPrice
               , p.maxPrice, p.price, p.uvp, p.nextOffset, p.ratingCount,
                p.ratingAvg, p.agents, p.otherPackages,
                p.productText, p.recipe, p.numberOfGenerics, p.numberOfReports, p.orderQuantity-1 < 0 ? 0 : p.orderQuantity-1,
                p.basepricePrice, p.basepriceQuantity, p.basepriceUnit);
    }

}
