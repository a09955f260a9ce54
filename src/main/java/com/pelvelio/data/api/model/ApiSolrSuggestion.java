/*
 * Gson model for one suggestion entry with url, label and value strings plus Integer category and
 * id; any key missing from the JSON leaves its field null.
 */
package com.pelvelio.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiSolrSuggestion {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("category")
    @Expose
    private Integer category;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("value")
    @Expose
    private String value;
}
