/*
 * Gson target for a challenge step. It exposes the step name and the step data that describes the
 * next action; the other challenge fields are held without getters.
 */
package api.response;

import app.api.model.AuthChallengeRequest;

import com.google.gson.annotations.SerializedName;

public class ChallengeResponse extends BaseResponse {

    @SerializedName("step_name")
    private String stepName;
    @SerializedName("flow_render_type")
    private long flowRenderType;
    @SerializedName("step_data")
    private AuthChallengeRequest stepData;
    @SerializedName("bloks_action")
    private String bloksAction;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("nonce_code")
    private String nonceCode;
    @SerializedName("challenge_context")
    private String challengeContext;
    @SerializedName("challenge_type_enum_str")
    private String challengeTypeEnumStr;

    public AuthChallengeRequest getStepData() {
        return stepData;
    }

    public String getStepName() {
        return stepName;
    }
}
