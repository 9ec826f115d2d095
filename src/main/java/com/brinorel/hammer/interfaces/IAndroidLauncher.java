/*
 * Lifecycle calls and view access that a launcher activity exposes, so components holding only
 * this interface can forward callbacks and reach its IActivityActions.
 */
package com.brinorel.hammer.interfaces;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface IAndroidLauncher {
	public View getView();
	public void onSaveInstanceState(Bundle outState);
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onPause();
	public void onStart();
	public void onStop();
	public void onResume();
	public IActivityActions getActivityActions();
}
