/*
 * Gson root wrapper whose result key holds one add-favorite-pharmacy reply, parsed as
 * ApiAddFavoritePharmacies.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiRootAddFavoritePharmacies {
	@SerializedName("result")
	@Expose
	private ApiAddFavoritePharmacies result;

	public ApiAddFavoritePharmacies getResult() {
		return result;
	}
}
