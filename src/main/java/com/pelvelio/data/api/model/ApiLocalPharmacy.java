package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One local pharmacy near a position. The JSON names equal the field names of LocalPharmacy,
 * which the cloud builds from this by a Gson round trip. distance is in km.
 */
public class ApiLocalPharmacy {
	@SerializedName("id")
	@Expose
	private String id;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("nick")
	@Expose
	private String nick;

	@SerializedName("ratingAvg")
	@Expose
	private Double ratingAvg;

	@SerializedName("ratingCount")
	@Expose
	private Long ratingCount;

	@SerializedName("street")
	@Expose
	private String street;

	@SerializedName("number")
	@Expose
	private String number;

	@SerializedName("zip")
	@Expose
	private String zip;

	@SerializedName("distance")
	@Expose
	private Double distance;

	@SerializedName("city")
	@Expose
	private String city;

	@SerializedName("latitude")
	@Expose
	private Double latitude;

	@SerializedName("longitude")
	@Expose
	private Double longitude;
}
