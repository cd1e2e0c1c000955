/*
 * Gson target for a screen reply; only the screen key is exposed, while its contents and button
 * text stay internal.
 */
package api.response;

import app.api.model.BirthdayHolder;

import com.google.gson.annotations.SerializedName;

public class ScreenResponse extends BaseResponse {

    @SerializedName("screen_key")
    private String screenKey;
    @SerializedName("contents")
    private BirthdayHolder contents;
    @SerializedName("primary_button_text")
    private String primaryButtonText;

    public String getScreenKey() {
        return screenKey;
    }
}
