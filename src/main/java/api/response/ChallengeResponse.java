package api.response;

import app.api.model.AuthChallengeRequest;

import c.c.e.d0.b_2;

/**
 * Challenge step description. Only stepName and stepData are readable; the remaining fields have
 * no getters.
 */
public class ChallengeResponse extends BaseResponse {

    @b_2("step_name")
    private String stepName;
    @b_2("flow_render_type")
    private long flowRenderType;
    @b_2("step_data")
    private AuthChallengeRequest stepData;
    @b_2("bloks_action")
    private String bloksAction;
    @b_2("user_id")
    private long userId;
    @b_2("nonce_code")
    private String nonceCode;
    @b_2("challenge_context")
    private String challengeContext;
    @b_2("challenge_type_enum_str")
    private String challengeTypeEnumStr;

    public AuthChallengeRequest getStepData() {
        return stepData;
    }

    public String getStepName() {
        return stepName;
    }
}
