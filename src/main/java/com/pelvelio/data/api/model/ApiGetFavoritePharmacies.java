/*
 * Gson model of the favorite pharmacies result: a login flag, a message and a list of Long values.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiGetFavoritePharmacies {
	@SerializedName("login")
	@Expose
	private boolean login;

	/**
	 * This list has no initializer, so it stays null when the key is absent.
	 */
	@SerializedName("favoritePharmacies")
	@Expose
	private List<Long> favoritePharmacies;

	@SerializedName("message")
	@Expose
	private String message;

}
