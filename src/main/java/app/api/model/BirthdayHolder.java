/*
 * Wraps one ConsentInfo read from the JSON key "dob" and has no accessors.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class BirthdayHolder {

    @SerializedName("dob")
    private ConsentInfo dob;

}
