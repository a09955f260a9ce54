/*
 * Gson model for countries_data, whose JSON keys are numeric strings. Each key is bound by
 * @SerializedName to a field with a leading underscore, since a Java identifier cannot start with
 * a digit.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiCountriesData {
	@SerializedName("1615")
	@Expose
	private Api_1615 _1615;

	@SerializedName("1617")
	@Expose
	private Api_1617 _1617;

	@SerializedName("1619")
	@Expose
	private Api_1619 _1619;
}
