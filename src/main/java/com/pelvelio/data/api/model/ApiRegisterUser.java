package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a registration. The JSON names equal the field names of RegisterUser, which the cloud
 * builds from this by a Gson round trip; password is the password the server made for the user.
 */
public class ApiRegisterUser {
	@SerializedName("status")
	@Expose
	private Boolean status;

	@SerializedName("message")
	@Expose
	private String message;

	@SerializedName("email")
	@Expose
	private String email;

	@SerializedName("password")
	@Expose
	private String password;
}
