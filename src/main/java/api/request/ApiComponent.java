/*
 * Base for API helper objects; holds the session they share.
 */
package api.request;

import app.api.ApiSession;

public abstract class ApiComponent {

    public ApiSession session;

    public ApiComponent(ApiSession session) {
        this.session = session;
    }
}
