/*
 * Gson model of one otherPackages entry: a Long pzn, its lowest price as a Double and its
 * packaging size as text.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiOtherPackage {
	@SerializedName("pzn")
	@Expose
	private Long pzn;

	@SerializedName("minPrice")
	@Expose
	private Double minPrice;

	@SerializedName("packagingSize")
	@Expose
	private String packagingSize;
}
