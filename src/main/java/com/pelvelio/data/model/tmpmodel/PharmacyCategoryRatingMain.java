/*
 * Immutable main rating: a float sum and two int averages.
 */
package com.pelvelio.data.model.tmpmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PharmacyCategoryRatingMain {
    @Expose
    @SerializedName("rating_sum")
    public final float ratingSum;
    @Expose
    @SerializedName("average_int")
    public final int averageInt;
    @Expose
    @SerializedName("average_half")
    public final int averageHalf;

    public PharmacyCategoryRatingMain(float ratingSum, int averageInt, int averageHalf) {
        this.ratingSum = ratingSum;
        this.averageInt = averageInt;
        this.averageHalf = averageHalf;
    }
}
