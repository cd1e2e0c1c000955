/*
 * Gson model of a consent prompt with a headline, an age and two paragraph lists of untyped Object
 * elements. It exposes no accessors.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsentInfo {

    @SerializedName("consent_key")
    private String consentKey;
    @SerializedName("headline")
    private String headline;
    @SerializedName("today")
    private String today;
    /**
     * Starts as null, and Gson leaves it null when the key is absent, so code reading it cannot
     * count on an empty list.
     */
    @SerializedName("paragraphs")
    private List<Object> paragraphs = null;
    @SerializedName("optional_paragraphs")
    private List<Object> optionalParagraphs = null;
    @SerializedName("age")
    private int age;
    @SerializedName("content_type")
    private String contentType;

}
