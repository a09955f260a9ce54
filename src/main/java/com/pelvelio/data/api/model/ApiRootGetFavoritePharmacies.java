/*
 * Gson root wrapper whose result key holds one favorite-pharmacies reply, parsed as
 * ApiGetFavoritePharmacies.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiRootGetFavoritePharmacies {
	@SerializedName("result")
	@Expose
	private ApiGetFavoritePharmacies result;

	public ApiGetFavoritePharmacies getResult() {
		return result;
	}
}
