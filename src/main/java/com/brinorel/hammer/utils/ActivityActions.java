/*
 * Fans one activity's lifecycle out to several services: add registers each one, and every
 * callback walks the map's values in registration order, passing its arguments on unchanged.
 * getActions hands out the live map itself, so entries added or removed through it change who
 * hears later calls.
 */
package com.brinorel.hammer.utils;

import android.content.Intent;
import android.os.Bundle;

import com.brinorel.hammer.interfaces.IActivityActions;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds the launcher's services by their class's simple name and passes every lifecycle call and
 * activity result on to each, in the order they were added.
 */
public class ActivityActions implements IActivityActions {
	/**
	 * Must stay a LinkedHashMap whatever the declared type. A plain HashMap has no set iteration
	 * order, so services would hear onCreate and the rest in no fixed order.
	 */
	private HashMap<String, IActivityActions> actions = new LinkedHashMap<String, IActivityActions>();

	/**
	 * The key is the simple class name, so adding a second instance of the same class replaces the
	 * first, which then hears nothing more. The key keeps its first position in the order.
	 */
	public void add(IActivityActions service) {
		actions.put(service.getClass().getSimpleName(), service);
	}

	@Override
	public void onCreate(Bundle bundle) {
		for (IActivityActions a : actions.values()) a.onCreate(bundle);
	}

	@Override
	public void onStart() {
		for (IActivityActions a : actions.values()) a.onStart();
	}

	@Override
	public void onStop() {
		for (IActivityActions a : actions.values()) a.onStop();
	}

	@Override
	public void onPause() {
		for (IActivityActions a : actions.values()) a.onPause();
	}

	@Override
	public void onResume() {
		for (IActivityActions a : actions.values()) a.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		for (IActivityActions a : actions.values()) a.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		for (IActivityActions a : actions.values()) a.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityActions a : actions.values()) a.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public HashMap<String, IActivityActions> getActions() {
		return actions;
	}
}
