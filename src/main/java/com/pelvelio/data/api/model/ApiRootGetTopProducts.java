package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson root wrapper whose result array is parsed into ApiProduct entries. The list starts empty,
 * so a missing result key gives an empty list.
 */
public class ApiRootGetTopProducts {
    @SerializedName("result")
    @Expose
    private List<ApiProduct> resultList = new ArrayList<ApiProduct>();

    public List<ApiProduct> getResultList() {
        return resultList;
    }
}
