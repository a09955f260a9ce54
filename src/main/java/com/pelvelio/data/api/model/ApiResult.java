/*
 * Gson model used as the shared result payload for several calls. One class holds pharmacy
 * details, shipping and country data, product details, ratings, order totals and login state, and
 * each response fills only the keys it sends. Keys that are not sent leave object fields null,
 * while the products and leaflets lists start empty. It is reached through ApiRoot and
 * ApiRootArray, and with no accessors of its own, its fields are read through reflection.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiResult {
	@SerializedName("id")
	@Expose
	private Integer id;

	@SerializedName("type")
	@Expose
	private Integer type;

	@SerializedName("topApoType")
	@Expose
	private Integer topApoType;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("owner")
	@Expose
	private String owner;

	@SerializedName("street")
	@Expose
	private String street;

	@SerializedName("zip")
	@Expose
	private String zip;

	@SerializedName("city")
	@Expose
	private String city;

	@SerializedName("phone")
	@Expose
	private String phone;

	@SerializedName("fax")
	@Expose
	private String fax;

	@SerializedName("email")
	@Expose
	private String email;

	@SerializedName("number")
	@Expose
	private String number;

	@SerializedName("info")
	@Expose
	private String info;

	/**
	 * default_country and countries_data map to nested objects parsed as ApiDefaultCountry and
	 * ApiCountriesData.
	 */
	@SerializedName("default_country")
	@Expose
	private ApiDefaultCountry defaultCountry;

	@SerializedName("countries_data")
	@Expose
	private ApiCountriesData countriesData;

	@SerializedName("currentLeaflet")
	@Expose
	private Integer currentLeaflet;

	/**
	 * title is an Integer, not text, so a non-numeric string here fails the parse.
	 */
	@SerializedName("title")
	@Expose
	private Integer title;

	@SerializedName("contactName")
	@Expose
	private String contactName;

	/**
	 * The list starts empty, so a response without products yields an empty list, not null.
	 */
	@SerializedName("products")
	@Expose
	private List<ApiProduct> products = new ArrayList<ApiProduct>();

	@SerializedName("update")
	@Expose
	private ApiUpdate update;

	@SerializedName("amountFree")
	@Expose
	private Double amountFree;

	@SerializedName("amountMinimum")
	@Expose
	private Double amountMinimum;

	@SerializedName("shippingCosts")
	@Expose
	private Double shippingCosts;

	@SerializedName("totalPrice")
	@Expose
	private Double totalPrice;

	@SerializedName("isMobileOptimized")
	@Expose
	private Boolean isMobileOptimized;

	@SerializedName("shopUrl")
	@Expose
	private String shopUrl;

	@SerializedName("productText")
	@Expose
	private String productText;

	@SerializedName("productName")
	@Expose
	private String productName;

	@SerializedName("basepricePrice")
	@Expose
	private Double basepricePrice;

	@SerializedName("basepriceQuantity")
	@Expose
	private String basepriceQuantity;

	@SerializedName("basepriceUnit")
	@Expose
	private String basepriceUnit;

	@SerializedName("pharmacyLogo")
	@Expose
	private String pharmacyLogo;

	/**
	 * This is a Long here, so pzn values beyond 32 bits parse in this model.
	 */
	@SerializedName("pzn")
	@Expose
	private Long pzn;

	@SerializedName("price")
	@Expose
	private Double price;

	@SerializedName("uvp")
	@Expose
	private Double uvp;

	@SerializedName("numberOfReports")
	@Expose
	private Long numberOfReports;

	@SerializedName("packagingSize")
	@Expose
	private String packagingSize;

	@SerializedName("recipe")
	@Expose
	private String recipe;

	@SerializedName("manufacturer")
	@Expose
	private String manufacturer;

	@SerializedName("productImage")
	@Expose
	private String productImage;

	@SerializedName("message")
	@Expose
	private String message;

	/**
	 * login is a Boolean wrapper here, so a missing key gives null, unlike the primitive login in
	 * the favorite-pharmacy models.
	 */
	@SerializedName("login")
	@Expose
	private Boolean login;

	@SerializedName("isFavoriteApo")
	@Expose
	private Boolean isFavoriteApo;

	@SerializedName("priceUpdateTime")
	@Expose
	private Long priceUpdateTime;

	@SerializedName("numberOfGenerics")
	@Expose
	private String numberOfGenerics;

	/**
	 * category_rating parses into ApiCategoryRating, whose sub list starts empty.
	 */
	@SerializedName("category_rating")
	@Expose
	private ApiCategoryRating categoryRating;

	@SerializedName("ratingAvg")
	@Expose
	private Double ratingAvg;

	@SerializedName("ratingCount")
	@Expose
	private Long ratingCount;

	@SerializedName("minPrice")
	@Expose
	private Double minPrice;

	@SerializedName("orderQuantity")
	@Expose
	private Integer orderQuantity;

	/**
	 * agents and otherPackages have no initializer and stay null when absent, unlike leaflets
	 * below, which starts empty.
	 */
	@SerializedName("agents")
	@Expose
	private List<ApiAgent> agents;

	@SerializedName("otherPackages")
	@Expose
	private List<ApiOtherPackage> otherPackages;

	@SerializedName("leaflets")
	@Expose
	private List<ApiLeaflet> leaflets = new ArrayList<ApiLeaflet>();
}
