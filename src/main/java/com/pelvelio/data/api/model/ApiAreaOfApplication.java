package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One area of application. The JSON names equal the field names of AreaOfApplication, which the
 * cloud builds from this by a Gson round trip.
 */
public class ApiAreaOfApplication {
	@SerializedName("id")
	@Expose
	private Integer id;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("subcats")
	@Expose
	private Integer subcats;
}
