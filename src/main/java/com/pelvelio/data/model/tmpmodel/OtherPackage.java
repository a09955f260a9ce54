/*
 * Immutable entry with a Long pzn, a packaging size text and a minPrice kept as a String rather
 * than a number.
 */
package com.pelvelio.data.model.tmpmodel;

public class OtherPackage {
    public final Long pzn;
    public final String packagingSize;
    public final String minPrice;

    public OtherPackage(Long pzn , String packagingSize, String minPrice) {
        this.pzn = pzn;
        this.packagingSize = packagingSize;
        this.minPrice = minPrice;
    }
}
