/*
 * Gson model for the result of removing a favorite pharmacy. A login flag and a message sit at the
 * top level, and the outcome is nested in the remove object.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiRemoveFavoritePharmacy {
	@SerializedName("login")
	@Expose
	private boolean login;

	@SerializedName("remove")
	@Expose
	private ApiRemoveFavoritePharmacyRemove remove;

	@SerializedName("message")
	@Expose
	private String message;

	/**
	 * Because the field is primitive, a missing login key reads as false.
	 */
	public boolean getLogin() {
		return login;
	}

	public String getMessage() {
		return this.message;
	}

	public ApiRemoveFavoritePharmacyRemove getRemove() {
		return remove;
	}
}
