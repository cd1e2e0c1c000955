package api.response;

import app.api.model.BirthdayHolder;

import c.c.e.d0.b_2;

/**
 * Screen description whose contents are typed as BirthdayHolder; only the screen key is exposed.
 */
public class ScreenResponse extends BaseResponse {

    @b_2("screen_key")
    private String screenKey;
    @b_2("contents")
    private BirthdayHolder contents;
    @b_2("primary_button_text")
    private String primaryButtonText;

    public String getScreenKey() {
        return screenKey;
    }
}
