/*
 * Lifecycle hooks a component receives from its host activity, plus a map of further named action
 * handlers returned by getActions.
 */
package com.brinorel.hammer.interfaces;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public interface IActivityActions {
	public void onCreate(Bundle bundle);

	public void onStart();

	public void onStop();

	public void onPause();

	public void onResume();

	public void onSaveInstanceState(Bundle outState);
	
	public void onDestroy();
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public HashMap<String,IActivityActions> getActions();
}
