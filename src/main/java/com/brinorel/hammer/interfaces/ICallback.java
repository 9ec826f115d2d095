/*
 * Generic callback taking any number of untyped arguments, so each caller and receiver must agree
 * on their order and types.
 */
package com.brinorel.hammer.interfaces;

public interface ICallback {
	public void callback(Object...objects);
}
