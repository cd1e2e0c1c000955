package app.analytics;

/**
 * An answer that carries nothing but its status.
 */
public class EmptyResponse extends BaseResponse {
}
