package app.ui.events;

public final class AppSingleton implements com.android.billingclient.api.ConsumeResponseListener {
    /**
     * The class has no fields, so one shared instance serves every caller.
     */
    public static final AppSingleton INSTANCE = new AppSingleton();

    /** The purchase was reported and credited before it is consumed, so the answer needs no action. */
    @Override
    public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String purchaseToken) {
    }
}
