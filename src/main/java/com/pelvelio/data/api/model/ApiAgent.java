/*
 * Gson model of one agents entry, with name and amount both kept as strings. It has no setters, so
 * Gson fills it by reflection.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAgent {
	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("amount")
	@Expose
	private String amount;
}
