/*
 * Gson model of one product as returned in product lists, with identity, pricing, rating and
 * paging data plus nested other-package and agent lists. It has no accessors, so its fields are
 * set and read through reflection.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiProduct {
	/**
	 * This is an Integer here, so a pzn beyond 32 bits fails the parse.
	 */
	@SerializedName("pzn")
	@Expose
	private Integer pzn;

	@SerializedName("productName")
	@Expose
	private String productName;

	/**
	 * numberOfGenerics arrives as text, not as a count. Gson also accepts a bare JSON number here
	 * and keeps its text form.
	 */
	@SerializedName("numberOfGenerics")
	@Expose
	private String numberOfGenerics;

	@SerializedName("packagingSize")
	@Expose
	private String packagingSize;

	@SerializedName("manufacturer")
	@Expose
	private String manufacturer;

	@SerializedName("price")
	@Expose
	private Double price;

	@SerializedName("orderQuantity")
	@Expose
	private Integer orderQuantity;

	@SerializedName("minPrice")
	@Expose
	private Double minPrice;

	@SerializedName("basepricePrice")
	@Expose
	private Double basepricePrice;

	@SerializedName("basepriceUnit")
	@Expose
	private String basepriceUnit;

	@SerializedName("basepriceQuantity")
	@Expose
	private String basepriceQuantity;

	@SerializedName("productText")
	@Expose
	private String productText;

	@SerializedName("productImage")
	@Expose
	private String productImage;

	@SerializedName("recipe")
	@Expose
	private String recipe;

	@SerializedName("ratingAvg")
	@Expose
	private Double ratingAvg;

	@SerializedName("ratingCount")
	@Expose
	private Long ratingCount;

	@SerializedName("uvp")
	@Expose
	private Double uvp;

	@SerializedName("nextOffset")
	@Expose
	private Long nextOffset;

	@SerializedName("numberOfReports")
	@Expose
	private Long numberOfReports;

	/**
	 * Both lists have no initializer and stay null when their keys are missing, unlike the list
	 * fields in ApiResult that start empty.
	 */
	@SerializedName("otherPackages")
	@Expose
	private List<ApiOtherPackage> otherPackages;

	@SerializedName("agents")
	@Expose
	private List<ApiAgent> agents;
}
