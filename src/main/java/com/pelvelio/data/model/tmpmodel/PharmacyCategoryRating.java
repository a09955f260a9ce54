/*
 * Immutable pair of one PharmacyCategoryRatingMain and a list of PharmacyCategoryRatingSub
 * entries; the list is kept by reference.
 */
package com.pelvelio.data.model.tmpmodel;

import java.util.List;

public class PharmacyCategoryRating {
    public final PharmacyCategoryRatingMain main;
    public final List<PharmacyCategoryRatingSub> sub;

    public PharmacyCategoryRating(PharmacyCategoryRatingMain main,
                                  List<PharmacyCategoryRatingSub> sub) {
        this.main = main;
        this.sub = sub;
    }
}
