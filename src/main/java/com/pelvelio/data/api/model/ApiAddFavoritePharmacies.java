/*
 * Gson model for the result of adding a favorite pharmacy. A login flag and a message sit at the
 * top level, and the outcome is nested in the add object.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAddFavoritePharmacies {
	@SerializedName("login")
	@Expose
	private boolean login;

	@SerializedName("add")
	@Expose
	private ApiAddFavoritePharmaciesAdd add;

	@SerializedName("message")
	@Expose
	private String message;

	/**
	 * The field is a primitive, so a response without a login key reads as false.
	 */
	public boolean getLogin() {
		return login;
	}

	public String getMessage() {
		return this.message;
	}

	public ApiAddFavoritePharmaciesAdd getAdd() {
		return add;
	}
}
