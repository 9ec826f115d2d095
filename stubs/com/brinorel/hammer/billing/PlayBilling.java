// Stands in for Google Play billing: the in-app purchases of coin packs. No payment can be made
// here, so every purchase is answered unpaid; only a test's own call lets one through.
package com.brinorel.hammer.billing;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brinorel.hammer.interfaces.IBuying;
import com.brinorel.hammer.interfaces.ICallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PlayBilling implements IBuying {
	private final Activity activity;
	/**
	 * Product id to the coins it gives, as loadProducts hands them.
	 */
	private final HashMap<String, String> products = new HashMap<String, String>();
	private ICallback callback;

	public PlayBilling(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void loadProducts(HashMap<String, String> products) {
		this.products.putAll(products);
	}

	/**
	 * Product id to its price label: a hundred coins a dollar, less a cent (200 coins: "$1.99").
	 */
	@Override
	public Map<String, String> getProducts() {
		HashMap<String, String> prices = new HashMap<String, String>();
		for (Map.Entry<String, String> p : products.entrySet())
			prices.put(p.getKey(), String.format(Locale.US, "$%.2f", Integer.parseInt(p.getValue()) / 100.0 - 0.01));
		return prices;
	}

	@Override
	public void purchase(final String productId) {
		Log.i("PlayBilling", "purchase of " + productId + " unpaid");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "No payment was made for " + productId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	/**
	 * The coins are handed over as a purchase goes through, so no bought item is left to consume.
	 */
	@Override
	public void consumeItems() {
	}

	/**
	 * For tests only: lets a purchase of a loaded product through, calling back (id, coins).
	 */
	public void completePurchaseForTest(String productId) {
		if (!products.containsKey(productId)) throw new IllegalArgumentException("No product " + productId);
		callback.callback(productId, products.get(productId));
	}
}
