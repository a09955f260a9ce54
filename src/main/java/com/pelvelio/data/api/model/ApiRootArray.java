/*
 * Gson root wrapper for responses whose result key holds an array of ApiResult objects.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiRootArray {
	@SerializedName("result")
	@Expose
	private List<ApiResult> resultList = new ArrayList<ApiResult>();

	/**
	 * Returns the field itself, which is empty when the result key was absent.
	 */
	public List<ApiResult> getResultList() {
		return resultList;
	}
}
