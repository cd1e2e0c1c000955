package api.response;

/**
 * Response for API involving only status fields.
 */
public class SimpleResponse extends BaseResponse {

}
