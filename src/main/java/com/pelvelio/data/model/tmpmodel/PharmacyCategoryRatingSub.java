/*
 * Immutable sub rating with the same three rating fields as PharmacyCategoryRatingMain, plus an
 * id, a name and a hasRel flag read from has_rel.
 */
package com.pelvelio.data.model.tmpmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PharmacyCategoryRatingSub {

    public final int id;

    @Expose
    @SerializedName("rating_sum")
    public final float ratingSum;

    @Expose
    @SerializedName("average_int")
    public final int averageInt;

    @Expose
    @SerializedName("average_half")
    public final int averageHalf;

    public final String name;

    @Expose
    @SerializedName("has_rel")
    public final boolean hasRel;

    public PharmacyCategoryRatingSub(int id, float ratingSum, int averageInt, int averageHalf,
                                     String name, boolean hasRel) {
        this.id = id;
        this.ratingSum = ratingSum;
        this.averageInt = averageInt;
        this.averageHalf = averageHalf;
        this.name = name;
        this.hasRel = hasRel;
    }
}
