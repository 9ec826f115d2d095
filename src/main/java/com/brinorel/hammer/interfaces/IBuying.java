/*
 * In-app purchase contract: load a product map, purchase by id, consume items, read products back,
 * and report results through an ICallback.
 */
package com.brinorel.hammer.interfaces;

import java.util.HashMap;
import java.util.Map;

public interface IBuying {
	public void loadProducts(HashMap<String, String> products);

	public void purchase(String productId);

	public void setCallback(ICallback callback);

	public void consumeItems();
	
	public Map<String, String> getProducts();
}
