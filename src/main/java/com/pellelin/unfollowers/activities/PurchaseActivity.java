/*
 * Sells timed pro access through Play Billing. onCreate reads the product ids from the remote
 * value "buyable_skus", connects the BillingClient, reports purchases that are already owned and
 * queries product details for the list. Each completed purchase extends the pro end time held by
 * AccountManager by the number of days in its product id. The purchase is then posted to
 * "report/purchase" and consumed only after the server answers OK. updateProText turns the current
 * pro state into the coloured banner.
 */
package com.pellelin.unfollowers.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountManager;
import app.analytics.ReportError;
import app.analytics.ApiReporter;
import app.analytics.ApiRequest;
import app.analytics.BaseResponse;
import app.analytics.EmptyResponse;
import app.analytics.ResultHandler;
import app.ui.decoration.DividerDecoration;
import app.ui.events.AppSingleton;
import app.ui.events.BaseActivity;
import app.ui.events.PurchaseSkuCallback;
import app.ui.items.ProductAdapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.pellelin.unfollowers.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Activity for buying the pro version, with Play Billing library integration
 *
 * @see BaseActivity
 * @see PurchasesUpdatedListener
 */
public class PurchaseActivity extends BaseActivity implements PurchasesUpdatedListener {
    /**
     * Every field is assigned in onCreate. The billing callbacks and updateProText depend on
     * proManager and proDescription being set first.
     */
    public RecyclerView productList;
    public View progressBar;
    public BillingClient billingClient;
    public List<SkuDetails> skuDetailsList;
    public List<String> skuList;
    public ProductAdapter productAdapter;
    public AccountManager proManager;
    public TextView proDescription;

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A response code of 0 is the billing OK code. Any other result, or a null list, only
        // shows the not-purchased message.
        if (billingResult.getResponseCode() == 0 && purchases != null) {

            for (Purchase purchase : purchases) {
                // Only the first product id of each purchase counts.
                String productName = purchase.getSkus().get(0);
                // The number of pro days is taken from the digits of the product id
                int day = Integer.parseInt(productName.replaceAll("[\\D]", ""));
                long millis = TimeUnit.DAYS.toMillis(day);
                // Time is added to whichever is later, now or the current end. Example: an end
                // already in the past plus 30 days gives now + 30 days. An end 5 days ahead gives
                // 35 days from now.
                proManager.setProEndTime((proManager.getProEndTime() < System.currentTimeMillis() ? System.currentTimeMillis() : proManager.getProEndTime()) + millis);
                updateProText();
            }
            reportPurchases(purchases);

        } else {
            showMessageRes(R.string.info_not_purchased);
        }
    }

    /**
     * Each purchase gets its own request. A purchase stays unconsumed until the server answers OK,
     * so it comes back from queryPurchases on the next billing setup and is reported again.
     */
    public final void reportPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            ApiReporter reporter = ApiReporter.getInstance();
            String purchaseToken = purchase.getPurchaseToken();
            String orderId = purchase.getOrderId();
            String sku = purchase.getSkus().get(0);
            String fullJson = purchase.getOriginalJson();
            long purchaseTime = purchase.getPurchaseTime();
            // The end time is read when the report is built. After onPurchasesUpdated it already
            // includes the new days, and it is sent as "millis".
            long proEndTime = proManager.getProEndTime();
            ResultHandler handler = new ResultHandler() {
                @Override
                public void onSuccess(BaseResponse response, String rawResponse, int requestId, Map headers) {

                    // The cast matches the EmptyResponse class that the request is created with
                    // below.
                    EmptyResponse response1 = (EmptyResponse) response;
                    if (response1.isOk()) {
                        // Consume the purchase once the server has recorded it
                        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                                AppSingleton.INSTANCE);
                    }
                }

                // On error nothing is consumed, so the purchase stays pending for the next report.
                @Override
                public void onError(ReportError apiException) {

                }
            };
            ApiRequest request = reporter.createRequest(EmptyResponse.class, "report/purchase");
            request.params.put("purchaseToken", request.wrap(purchaseToken));
            request.params.put("sku", request.wrap(sku));
            request.params.put("playOrderId", request.wrap(orderId));
            request.params.put("fullJson", request.wrap(fullJson));
            request.params.put("purchaseTime", request.wrap(purchaseTime));
            request.params.put("millis", request.wrap(proEndTime));
            request.execute(handler);
        }
    }

    /**
     * Sets up the product list and connects to the billing service
     *
     * @param savedInstanceState Previous state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (redirectIfOutdated()) return;

        setContentView(R.layout.activity_purchase);
        // The value is a comma-separated list of product ids. If it is empty there is nothing to
        // sell and the screen closes.
        String skuList = config.RemoteConfig.getValue("buyable_skus");
        if (TextUtils.isEmpty(skuList)) {
            showMessageRes(R.string.no_products_available);
            finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        proManager = AccountManager.Holder.INSTANCE;

        skuDetailsList = new ArrayList<>();

        productList = findViewById(R.id.list);
        progressBar = findViewById(R.id.progressBar);
        // The product list stays hidden until it is made visible through setListVisible.
        setListVisible(false);

        // The split does not trim spaces, so "a, b" yields "a" and " b".
        this.skuList = new ArrayList<>(Arrays.asList(skuList.split(",")));
        proDescription = findViewById(R.id.proDescription);
        // This must run after proManager and proDescription are assigned, or it would dereference
        // null fields.
        updateProText();

        productList.setItemAnimator(new DefaultItemAnimator());

        productList.addItemDecoration(new DividerDecoration(this, ContextCompat.getColor(this, R.color.list_divider), 1.5f));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        productList.setLayoutManager(layoutManager);
        productList.setNestedScrollingEnabled(false);
        // The adapter gets the same list object that is stored in skuDetailsList.
        productAdapter = new ProductAdapter(this, skuDetailsList);
        productList.setAdapter(productAdapter);

        // Pending purchases must be enabled before build() in the Billing library.
        // setListener(this) sends purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    // The billing client is ready, query existing purchases.
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                    if (purchasesResult.getResponseCode() == 0 && purchasesResult.getPurchasesList() != null && !purchasesResult.getPurchasesList().isEmpty())
                        reportPurchases(purchasesResult.getPurchasesList());

                    // The progress bar shows while the asynchronous details query runs.
                    // PurchaseSkuCallback receives the result.
                    progressBar.setVisibility(View.VISIBLE);
                    SkuDetailsParams params = SkuDetailsParams.newBuilder()
                            .setSkusList(new ArrayList<>(PurchaseActivity.this.skuList)).setType("inapp").build();
                    billingClient.querySkuDetailsAsync(params, new PurchaseSkuCallback(PurchaseActivity.this));
                } else {
                    // No details query is made when billing setup fails.
                    showMessageRes(R.string.info_check_play_account_for_billing);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Shows one of three states. If pro is active, the end date and time appear on the success
     * colour. An end time of 0 means never bought. Any other past end time shows the ended date on
     * the danger colour.
     */
    public final void updateProText() {
        TextView textView;
        int colorRes;
        if (proManager.isProActive()) {
            Date endDate = new Date(proManager.getProEndTime());
            // The date and time use the device's locale formats and are joined with a space.
            proDescription.setText(getString(R.string.info_pro_active, (DateFormat.getLongDateFormat(this).format(endDate) + " " + DateFormat.getTimeFormat(this).format(endDate))));
            textView = proDescription;
            colorRes = R.color.colorSuccess;
        } else {
            String string;
            if (proManager.getProEndTime() == 0) {
                string = getString(R.string.info_pro_neverbuyed);
            } else {
                Date endDate = new Date(proManager.getProEndTime());
                string = getString(R.string.info_pro_ended, (DateFormat.getLongDateFormat(this).format(endDate) + " " + DateFormat.getTimeFormat(this).format(endDate)));
            }
            proDescription.setText(string);
            textView = proDescription;
            colorRes = R.color.colorDanger;
        }
        textView.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public final void setListVisible(boolean visible) {
        productList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Close activity when the toolbar up button is pressed.
     *
     * @return Default return value for up navigation
     */
    @Override
    public boolean onSupportNavigateUp() {
        // finish() is called before the default up handling, so the activity closes even when no
        // parent is declared.
        finish();
        return super.onSupportNavigateUp();
    }
}
