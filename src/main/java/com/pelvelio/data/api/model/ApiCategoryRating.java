/*
 * Gson model of category_rating, holding one main rating summary plus a list of sub ratings.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiCategoryRating {
	@SerializedName("main")
	@Expose
	private ApiMain main;

	/**
	 * The list starts empty, so a response without the sub key yields an empty list rather than
	 * null.
	 */
	@SerializedName("sub")
	@Expose
	private List<ApiSub> sub = new ArrayList<ApiSub>();
}
