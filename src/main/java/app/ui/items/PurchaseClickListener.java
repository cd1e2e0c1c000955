package app.ui.items;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import c.a.a.a.d0;
import c.a.a.a.e0;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.pellelin.unfollowers.activities.PurchaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a Play Billing purchase for one SKU. It checks the SKU and the client's features, builds
 * the request bundle and waits up to 5 seconds for a buy intent. Any outcome other than a launched
 * intent is reported through onPurchasesUpdated.
 */
public final class PurchaseClickListener implements View.OnClickListener {
		public PurchaseClickListener(ProductAdapter adapter, SkuDetails skuDetails) {
			this.adapter = adapter;
			this.skuDetails = skuDetails;
		}

		@Override
		public final void onClick(View view) {
			ProductAdapter adapter = this.adapter;
			SkuDetails skuDetails = this.skuDetails;
			PurchaseActivity activity = adapter.activity;
			Objects.requireNonNull(activity);
			// The list always holds exactly this one SKU. A null skuDetails fails the null check
			// below with IllegalArgumentException.
			ArrayList<SkuDetails> skuList = new ArrayList<>();
			skuList.add(skuDetails);
			if (skuList.isEmpty()) {
				throw new IllegalArgumentException("SkuDetails must be provided.");
			}
			for (SkuDetails item : skuList) {
				if (item == null) {
					throw new IllegalArgumentException("SKU cannot be null.");
				}
			}
			// Items of type "play_pass_subs" are exempt from both the same-type and the
			// same-package check.
			if (skuList.size() > 1) {
				SkuDetails first = skuList.get(0);
				String type = first.b();
				for (SkuDetails item : skuList) {
					if (!type.equals("play_pass_subs") && !item.b().equals("play_pass_subs") && !type.equals(item.b())) {
						throw new IllegalArgumentException("SKUs should have the same type.");
					}
				}
				String packageName = first.c();
				for (SkuDetails item : skuList) {
					if (!type.equals("play_pass_subs") && !item.b().equals("play_pass_subs") && !packageName.equals(item.c())) {
						throw new IllegalArgumentException("All SKUs must have the same package name.");
					}
				}
			}
			c.a.a.a.d_2 flowParams = new c.a.a.a.d_2();
			// The flag is set when the first SKU's c() is non-empty. It counts as an extra
			// parameter, so without billingClient.k the request ends with q.f.
			flowParams.a = !skuList.get(0).c().isEmpty();
			flowParams.b = null;
			flowParams.e = null;
			flowParams.c = null;
			flowParams.d = null;
			flowParams.f = 0;
			flowParams.g = skuList;
			flowParams.h = false;
			c.a.a.a.b_2 billingClient = (c.a.a.a.b_2) activity.billingClient;
			c.a.a.a.e_2 result;
			// If billingClient.a() is false, no request is made and q.j is reported at the end.
			if (!billingClient.a()) {
				result = c.a.a.a.q.j;
			} else {
				ArrayList<SkuDetails> purchaseSkus = new ArrayList<>();
				purchaseSkus.addAll(flowParams.g);
				SkuDetails firstSku = purchaseSkus.get(0);
				String skuType = firstSku.b();
				// The feature checks run in this order, and the first one that fails decides the
				// reported result.
				if (skuType.equals("subs") && !billingClient.h) {
					c.c.b.c.f.g.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
					result = c.a.a.a.q.l;
				} else {
					String oldSku = flowParams.c;
					if (oldSku != null && !billingClient.i) {
						c.c.b.c.f.g.a_2.b("BillingClient", "Current client doesn't support subscriptions update.");
						result = c.a.a.a.q.m;
					} else if ((flowParams.h || flowParams.b != null || flowParams.e != null || flowParams.f != 0 || flowParams.a) && !billingClient.k) {
						c.c.b.c.f.g.a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
						result = c.a.a.a.q.f;
					} else if (purchaseSkus.size() > 1 && !billingClient.p) {
						c.c.b.c.f.g.a_2.b("BillingClient", "Current client doesn't support multi-item purchases.");
						result = c.a.a.a.q.n;
					} else {
						// Joins each SKU's string form with ", ". With one SKU there is no
						// separator.
						String skuNames = "";
						for (int index = 0; index < purchaseSkus.size(); index++) {
							String prefix = String.valueOf(skuNames);
							String skuText = String.valueOf(purchaseSkus.get(index));
							StringBuilder nameBuilder = new StringBuilder(prefix.length() + skuText.length());
							nameBuilder.append(prefix);
							nameBuilder.append(skuText);
							skuNames = nameBuilder.toString();
							if (index < purchaseSkus.size() - 1) {
								String joined = String.valueOf(skuNames);
								skuNames = joined.concat(", ");
							}
						}
						// 41 is the length of the fixed text: "Constructing buy intent for " is 28
						// characters and ", item type: " is 13.
						StringBuilder logMessage = new StringBuilder(String.valueOf(skuNames).length() + 41 + skuType.length());
						logMessage.append("Constructing buy intent for ");
						logMessage.append(skuNames);
						logMessage.append(", item type: ");
						logMessage.append(skuType);
						c.c.b.c.f.g.a_2.a("BillingClient", logMessage.toString());
						Callable callable;
						if (billingClient.k) {
							boolean extendedApiSupported = billingClient.l;
							boolean pendingPurchasesEnabled = billingClient.q_2;
							String libraryVersion = billingClient.b;
							Bundle bundle = new Bundle();
							bundle.putString("playBillingLibraryVersion", libraryVersion);
							int prorationMode = flowParams.f;
							// Optional keys are added only when their value is set or non-zero, so
							// unset fields never reach the bundle.
							if (prorationMode != 0) {
								bundle.putInt("prorationMode", prorationMode);
							}
							if (!TextUtils.isEmpty(flowParams.b)) {
								bundle.putString("accountId", flowParams.b);
							}
							if (!TextUtils.isEmpty(flowParams.e)) {
								bundle.putString("obfuscatedProfileId", flowParams.e);
							}
							if (flowParams.h) {
								bundle.putBoolean("vr", true);
							}
							if (!TextUtils.isEmpty(flowParams.c)) {
								bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(flowParams.c)));
							}
							if (!TextUtils.isEmpty(flowParams.d)) {
								bundle.putString("oldSkuPurchaseToken", flowParams.d);
							}
							if (!TextUtils.isEmpty(null)) {
								bundle.putString("oldSkuPurchaseId", null);
							}
							if (!TextUtils.isEmpty(null)) {
								bundle.putString("paymentsPurchaseParams", null);
							}
							if (extendedApiSupported && pendingPurchasesEnabled) {
								bundle.putBoolean("enablePendingPurchases", true);
							}
							ArrayList<String> detailsTokens = new ArrayList<>();
							ArrayList<String> offerIdTokens = new ArrayList<>();
							ArrayList<String> offerIds = new ArrayList<>();
							ArrayList<Integer> offerTypes = new ArrayList<>();
							Iterator<SkuDetails> iterator = purchaseSkus.iterator();
							boolean hasOfferIdToken = false;
							boolean hasOfferType = false;
							boolean hasOfferId = false;
							// Every SKU adds an entry to each offer list, even an empty one, so
							// list positions match purchaseSkus. A list is sent only if one entry
							// is non-empty or non-zero.
							while (iterator.hasNext()) {
								SkuDetails next = iterator.next();
								if (!next.b.optString("skuDetailsToken").isEmpty()) {
									detailsTokens.add(next.b.optString("skuDetailsToken"));
								}
								String offerIdToken = "";
								// If next.a is not valid JSON, the offer id token stays empty and
								// the purchase still goes ahead.
								try {
									JSONObject json = new JSONObject(next.a);
									offerIdToken = json.optString("offer_id_token");
								} catch (JSONException ignored) {
								}
								String offerId = next.b.optString("offer_id");
								int offerType = next.b.optInt("offer_type");
								offerIdTokens.add(offerIdToken);
								hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
								offerIds.add(offerId);
								hasOfferId |= !TextUtils.isEmpty(offerId);
								offerTypes.add(offerType);
								hasOfferType |= offerType != 0;
							}
							if (!detailsTokens.isEmpty()) {
								bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
							}
							if (hasOfferIdToken) {
								// Offer id tokens need billingClient.n. Without it, q.g is
								// reported and the method returns at once.
								if (!billingClient.n) {
									result = c.a.a.a.q.g;
									((PurchaseActivity) billingClient.d.b.a).onPurchasesUpdated(result, null);
									return;
								}
								bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
							}
							if (hasOfferId) {
								bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
							}
							if (hasOfferType) {
								bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
							}
							boolean hasPackageName;
							if (!TextUtils.isEmpty(firstSku.c())) {
								bundle.putString("skuPackageName", firstSku.c());
								hasPackageName = true;
							} else {
								hasPackageName = false;
							}
							if (!TextUtils.isEmpty(null)) {
								bundle.putString("accountName", null);
							}
							// The first SKU is sent on its own. The rest go as parallel
							// additionalSkus and additionalSkuTypes lists, in the same order.
							if (purchaseSkus.size() > 1) {
								ArrayList<String> additionalSkus = new ArrayList<>(purchaseSkus.size() - 1);
								ArrayList<String> additionalSkuTypes = new ArrayList<>(purchaseSkus.size() - 1);
								for (int index = 1; index < purchaseSkus.size(); index++) {
									additionalSkus.add(purchaseSkus.get(index).a());
									additionalSkuTypes.add(purchaseSkus.get(index).b());
								}
								bundle.putStringArrayList("additionalSkus", additionalSkus);
								bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
							}
							// The proxy package comes from the launching intent. If its version
							// can't be looked up, "package not found" is sent instead of stopping
							// the flow.
							if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
								String stringExtra = activity.getIntent().getStringExtra("PROXY_PACKAGE");
								bundle.putString("proxyPackage", stringExtra);
								try {
									bundle.putString("proxyPackageVersion", billingClient.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
								} catch (PackageManager.NameNotFoundException e) {
									bundle.putString("proxyPackageVersion", "package not found");
								}
							}
							// The request version depends on which buy intent features the client supports.
							callable = new d0(billingClient, billingClient.o && hasPackageName ? 15 : billingClient.l ? 9 : flowParams.h ? 7 : 6, firstSku, skuType, flowParams, bundle);
						} else {
							// Without billingClient.k, a set oldSku selects e0 and otherwise i is
							// used.
							callable = oldSku != null ? new e0(billingClient, flowParams, firstSku) : new c.a.a.a.i(billingClient, firstSku, skuType);
						}
						// The request is limited to 5000 ms. Timeout or cancellation reports q.k,
						// and any other exception reports q.j.
						Future future = billingClient.e(callable, 5000L, null);
						try {
							Bundle responseBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
							int responseCode = c.c.b.c.f.g.a_2.d(responseBundle, "BillingClient");
							c.c.b.c.f.g.a_2.e(responseBundle, "BillingClient");
							// Code 0 launches the buy intent through ProxyBillingActivity and
							// returns without calling onPurchasesUpdated. Other codes go to
							// billingClient.d.
							if (responseCode == 0) {
								Intent intent = new Intent(activity, ProxyBillingActivity.class);
								intent.putExtra("BUY_INTENT", (PendingIntent) responseBundle.getParcelable("BUY_INTENT"));
								activity.startActivity(intent);
								return;
							}
							// 52 is the 41-character prefix plus 11 characters for the longest
							// int, "-2147483648".
							StringBuilder errorMessage = new StringBuilder(52);
							errorMessage.append("Unable to buy item, Error response code: ");
							errorMessage.append(responseCode);
							c.c.b.c.f.g.a_2.b("BillingClient", errorMessage.toString());
							c.a.a.a.e_2 billingResult = new c.a.a.a.e_2();
							billingResult.a = responseCode;
							billingClient.d(billingResult);
							return;
						} catch (CancellationException | TimeoutException timeoutException) {
							// 68 is 50 characters for the text before the SKU names plus 18 for ";
							// try to reconnect".
							StringBuilder timeoutMessage = new StringBuilder(String.valueOf(skuNames).length() + 68);
							timeoutMessage.append("Time out while launching billing flow: ; for sku: ");
							timeoutMessage.append(skuNames);
							timeoutMessage.append("; try to reconnect");
							c.c.b.c.f.g.a_2.b("BillingClient", timeoutMessage.toString());
							result = c.a.a.a.q.k;
						} catch (Exception exception) {
							// 69 is one more than the timeout message, because "Exception" is one
							// letter longer than "Time out".
							StringBuilder exceptionMessage = new StringBuilder(String.valueOf(skuNames).length() + 69);
							exceptionMessage.append("Exception while launching billing flow: ; for sku: ");
							exceptionMessage.append(skuNames);
							exceptionMessage.append("; try to reconnect");
							c.c.b.c.f.g.a_2.b("BillingClient", exceptionMessage.toString());
							result = c.a.a.a.q.j;
						}
					}
				}
			}
			((PurchaseActivity) billingClient.d.b.a).onPurchasesUpdated(result, null);
		}


		public final ProductAdapter adapter;
		public final SkuDetails skuDetails;

	}
