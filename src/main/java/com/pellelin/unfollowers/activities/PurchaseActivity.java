package com.pellelin.unfollowers.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountManager;
import app.analytics.ApiException;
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

import b.v.b.k;

import c.a.a.a.h;
import c.a.a.a.l;
import c.a.a.a.q;
import c.a.a.a.s;
import c.a.a.a.t;
import c.a.a.a.u;
import c.a.a.a.v;
import c.a.a.a.w;
import c.a.a.a.x;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.pellelin.unfollowers.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Activity for buying the pro version, with Play Billing library integration
 *
 * @see BaseActivity
 * @see h
 */
public class PurchaseActivity extends BaseActivity implements h {
    public RecyclerView productList;
    public View progressBar;
    public c.a.a.a.a_2 billingClient;
    public List<SkuDetails> skuDetailsList;
    public List<String> skuList;
    public ProductAdapter productAdapter;
    public AccountManager proManager;
    public TextView proDescription;

    @Override
    public void D(c.a.a.a.e_2 billingResult, List<Purchase> purchases) {
        if (billingResult.a == 0 && purchases != null) {

            for (Purchase purchase : purchases) {
                String productName = purchase.c.optString("productId");
                // The number of pro days is taken from the digits of the product id
                int day = Integer.parseInt(productName.replaceAll("[\\D]", ""));
                long millis = TimeUnit.DAYS.toMillis(day);
                proManager.setProEndTime((proManager.getProEndTime() < System.currentTimeMillis() ? System.currentTimeMillis() : proManager.getProEndTime()) + millis);
                updateProText();
            }
            reportPurchases(purchases);

        } else {
            showMessageRes(R.string.info_not_purchased);
        }
    }

    public final void reportPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            ApiReporter reporter = ApiReporter.getInstance();
            String purchaseToken = purchase.a();
            String orderId = purchase.c.optString("orderId");
            String sku = purchase.c.optString("productId");
            String fullJson = purchase.a;
            long purchaseTime = purchase.c.optLong("purchaseTime");
            long proEndTime = proManager.getProEndTime();
            ResultHandler handler = new ResultHandler() {
                @Override
                public void onSuccess(BaseResponse response, String rawResponse, int requestId, Map headers) {

                    EmptyResponse response1 = (EmptyResponse) response;
                    if (response1.isOk()) {
                        // Consume the purchase once the server has recorded it
                        c.a.a.a.a_2 client = billingClient;
                        String token = purchase.a();
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        c.a.a.a.f_2 consumeParams = new c.a.a.a.f_2();
                        consumeParams.a = token;
                        AppSingleton listener = AppSingleton.INSTANCE;
                        c.a.a.a.b_2 clientImpl = (c.a.a.a.b_2) client;
                        if (!clientImpl.a()) {
                            c.a.a.a.e_2 notReadyResult = q.j;
                        } else if (clientImpl.e(new w(clientImpl, consumeParams, listener), 30000L, new x(listener, consumeParams)) == null) {
                            clientImpl.c();
                        }
                    }
                }

                @Override
                public void onError(ApiException apiException) {

                }
            };
            ApiRequest request = reporter.newRequest(EmptyResponse.class, "report/purchase");
            request.params.put("purchaseToken", request.formatParam(purchaseToken));
            request.params.put("sku", request.formatParam(sku));
            request.params.put("playOrderId", request.formatParam(orderId));
            request.params.put("fullJson", request.formatParam(fullJson));
            request.params.put("purchaseTime", request.formatParam(purchaseTime));
            request.params.put("millis", request.formatParam(proEndTime));
            request.send(handler);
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
        String skuList = config.RemoteConfig.getValue("buyable_skus");
        if (TextUtils.isEmpty(skuList)) {
            showMessageRes(R.string.no_products_available);
            finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        y(toolbar);
        if (t() != null)
            t().n(true);

        proManager = AccountManager.Holder.INSTANCE;

        skuDetailsList = new ArrayList<>();

        productList = findViewById(R.id.list);
        progressBar = findViewById(R.id.progressBar);
        setListVisible(false);

        this.skuList = new ArrayList<>(Arrays.asList(skuList.split(",")));
        proDescription = findViewById(R.id.proDescription);
        updateProText();

        productList.setItemAnimator(new k());

        productList.g(new DividerDecoration(this, b.i.c.a_2.a(this, R.color.list_divider), 1.5f));
        LinearLayoutManager layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        productList.setLayoutManager(layoutManager);
        productList.setNestedScrollingEnabled(false);
        productAdapter = new ProductAdapter(this, skuDetailsList);
        productList.setAdapter(productAdapter);

        c.a.a.a.b_2 billingClient1 = new c.a.a.a.b_2(null, this, this);
        billingClient = billingClient1;

        c.a.a.a.c_2 stateListener1 = new c.a.a.a.c_2() {
            public void a(c.a.a.a.e_2 billingResult) {
                if (billingResult.a == 0) {
                    // The billing client is ready, query existing purchases.

                    Purchase.a_2 purchasesResult;
                    c.a.a.a.b_2 billingClient = (c.a.a.a.b_2) PurchaseActivity.this.billingClient;
                    if (!billingClient.a()) {
                        purchasesResult = new Purchase.a_2(q.j, null);
                    } else if (TextUtils.isEmpty("inapp")) {
                        c.c.b.c.f.g.a_2.b("BillingClient", "Please provide a valid SKU type.");
                        purchasesResult = new Purchase.a_2(q.e, null);
                    } else {
                        Future<Purchase.a_2> future =
                                billingClient.e(new c.a.a.a.j(billingClient, "inapp"),
                                        5000L, null);
                        try {
                            purchasesResult = future.get(5000L, TimeUnit.MILLISECONDS);
                        } catch (TimeoutException | CancellationException e) {
                            purchasesResult = new Purchase.a_2(q.k, null);
                        } catch (Exception e) {
                            purchasesResult = new Purchase.a_2(q.h, null);
                        }
                    }
                    if (purchasesResult.b.a == 0 && purchasesResult.a != null && !purchasesResult.a.isEmpty())
                        reportPurchases(purchasesResult.a);

                    progressBar.setVisibility(View.VISIBLE);
                    List<String> skuList = PurchaseActivity.this.skuList;
                    ArrayList<String> skuCopy = new ArrayList<>(skuList);
                    c.a.a.a.a_2 billingClient2 = PurchaseActivity.this.billingClient;
                    PurchaseSkuCallback skuDetailsResponseListener = new PurchaseSkuCallback(PurchaseActivity.this);

                    c.a.a.a.b_2 clientImpl = (c.a.a.a.b_2) billingClient2;
                    c.a.a.a.e_2 skuResult;
                    if (!clientImpl.a()) {
                        skuResult = q.j;
                    } else if (TextUtils.isEmpty("inapp")) {
                        c.c.b.c.f.g.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        skuResult = q.e;
                    } else {
                        ArrayList<s> skuParams = new ArrayList<>();
                        for (String skuName : skuCopy) {
                            if (TextUtils.isEmpty(skuName)) {
                                throw new IllegalArgumentException("SKU must be set.");
                            }
                            skuParams.add(new s(skuName));
                        }
                        if (clientImpl.e(new l(clientImpl, "inapp", skuParams, skuDetailsResponseListener), 30000L, new v(skuDetailsResponseListener)) != null)
                            return;
                        skuResult = clientImpl.c();
                    }
                    skuDetailsResponseListener.a(skuResult, null);

                } else {
                    showMessageRes(R.string.info_check_play_account_for_billing);
                }
            }
        };
        c.a.a.a.e_2 startConnectionResult;
        if (billingClient1.a()) {
            c.c.b.c.f.g.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");

            startConnectionResult = q.i;
        } else {
            int i = billingClient1.a;
            if (i == 1) {
                c.c.b.c.f.g.a_2.b("BillingClient", "Client is already in the process of connecting to billing service.");

                startConnectionResult = q.c;
            } else if (i == 3) {
                c.c.b.c.f.g.a_2.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");

                startConnectionResult = q.j;
            } else {
                billingClient1.a = 1;
                u broadcastManager = billingClient1.d;
                t receiverHolder = broadcastManager.b;
                Context context = broadcastManager.a;
                IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                if (!receiverHolder.b) {
                    context.registerReceiver(receiverHolder.c_4.b, intentFilter);
                    receiverHolder.b = true;
                }
                c.c.b.c.f.g.a_2.a("BillingClient", "Starting in-app billing setup.");
                billingClient1.g = new c.a.a.a.p(billingClient1, stateListener1);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> queryIntentServices = billingClient1.e.getPackageManager().queryIntentServices(intent, 0);
                String message;
                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        if (!"com.android.vending".equals(packageName) || serviceName == null) {
                            message = "The device doesn't have valid Play Store.";
                        } else {
                            ComponentName componentName = new ComponentName(packageName, serviceName);
                            Intent intent2 = new Intent(intent);
                            intent2.setComponent(componentName);
                            intent2.putExtra("playBillingLibraryVersion", billingClient1.b);
                            if (billingClient1.e.bindService(intent2, billingClient1.g, 1)) {
                                c.c.b.c.f.g.a_2.a("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            message = "Connection to Billing service is blocked.";
                        }
                        c.c.b.c.f.g.a_2.b("BillingClient", message);
                    }
                }
                billingClient1.a = 0;
                c.c.b.c.f.g.a_2.a("BillingClient", "Billing service unavailable on device.");
                startConnectionResult = q.b;
            }
        }
        stateListener1.a(startConnectionResult);
    }

    public final void updateProText() {
        TextView textView;
        int colorRes;
        if (proManager.isProActive()) {
            Date endDate = new Date(proManager.getProEndTime());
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
        textView.setBackgroundColor(b.i.c.a_2.a(this, colorRes));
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
    public boolean x() {
        finish();
        return super.x();
    }
}
