/*
 * Gson model of the nested add object, which carries the outcome status and its message text.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAddFavoritePharmaciesAdd {
	@SerializedName("message")
	@Expose
	private String message;

	@SerializedName("status")
	@Expose
	private boolean status;

	/**
	 * A missing status key leaves the primitive at false.
	 */
	public boolean getStatus() {
		return status;
	}

	public String getMessage() {
		return this.message;
	}
}
