/*
 * Gson root wrapper for responses whose result key holds one object, returned through getResult.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiRoot {
	@SerializedName("result")
	@Expose
	private ApiResult result;

	/**
	 * Returns null when the JSON had no result key.
	 */
	public ApiResult getResult() {
		return result;
	}
}
