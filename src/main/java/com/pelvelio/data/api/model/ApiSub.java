package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rating category of a pharmacy (category_rating.sub). The JSON names equal those of
 * PharmacyCategoryRatingSub, which it becomes by the Gson round trip of the pharmacy.
 */
public class ApiSub {
	@SerializedName("id")
	@Expose
	private Integer id;

	@SerializedName("rating_sum")
	@Expose
	private Double ratingSum;

	@SerializedName("average_int")
	@Expose
	private Integer averageInt;

	@SerializedName("average_half")
	@Expose
	private Integer averageHalf;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("has_rel")
	@Expose
	private Boolean hasRel;
}
