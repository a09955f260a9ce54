/*
 * Gson root wrapper whose result array is parsed into ApiLocalPharmacy entries. The list starts
 * empty, so a missing result key gives an empty list.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiRootFindLocalPharmacies {
	@SerializedName("result")
	@Expose
	private List<ApiLocalPharmacy> resultList = new ArrayList<ApiLocalPharmacy>();

	public List<ApiLocalPharmacy> getResultList() {
		return resultList;
	}
}
