package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One experience report of a product. The JSON names equal the field names of GetReportsByPzn,
 * which the cloud builds from this by a Gson round trip.
 */
public class ApiGetReportsByPzn {
	@SerializedName("userName")
	@Expose
	private String userName;

	@SerializedName("date")
	@Expose
	private String date;

	@SerializedName("title")
	@Expose
	private String title;

	@SerializedName("text")
	@Expose
	private String text;
}
