/*
 * Gson model of the main rating summary: a Double rating sum plus two Integer averages,
 * average_int and average_half.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMain {
	@SerializedName("rating_sum")
	@Expose
	private Double ratingSum;

	@SerializedName("average_int")
	@Expose
	private Integer averageInt;

	@SerializedName("average_half")
	@Expose
	private Integer averageHalf;
}
