/*
 * Gson root wrapper whose result array is parsed into ApiAreaOfApplication entries. The list
 * starts empty, so a missing result key gives an empty list.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiRootGetAreaOfApplication {
	@SerializedName("result")
	@Expose
	private List<ApiAreaOfApplication> resultList = new ArrayList<ApiAreaOfApplication>();

	public List<ApiAreaOfApplication> getResultList() {
		return resultList;
	}
}
