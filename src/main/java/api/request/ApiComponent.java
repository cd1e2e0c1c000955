package api.request;

import app.api.ApiClient2;

/**
 * Holds the session its subclass sends requests through; the field stays reassignable.
 */
public abstract class ApiComponent {

    public ApiClient2 session;

    public ApiComponent(ApiClient2 session) {
        this.session = session;
    }
}
