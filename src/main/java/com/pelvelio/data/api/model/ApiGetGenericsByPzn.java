/*
 * Gson model of one generic product entry, carrying identity, pricing and base-price data. It has
 * no accessors, so only reflection fills it.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiGetGenericsByPzn {
	/**
	 * This is a Long, so pzn values beyond the 32-bit range still parse.
	 */
	@SerializedName("pzn")
	@Expose
	private Long pzn;

	@SerializedName("productName")
	@Expose
	private String productName;

	@SerializedName("packagingSize")
	@Expose
	private String packagingSize;

	@SerializedName("manufacturer")
	@Expose
	private String manufacturer;

	@SerializedName("minPrice")
	@Expose
	private Double minPrice;

	/**
	 * The base price is split across three keys. The price is a Double, while its unit and
	 * quantity are kept as strings, so the quantity is not parsed as a number.
	 */
	@SerializedName("basepricePrice")
	@Expose
	private Double basepricePrice;

	@SerializedName("basepriceUnit")
	@Expose
	private String basepriceUnit;

	@SerializedName("basepriceQuantity")
	@Expose
	private String basepriceQuantity;

	@SerializedName("productImage")
	@Expose
	private String productImage;
}
