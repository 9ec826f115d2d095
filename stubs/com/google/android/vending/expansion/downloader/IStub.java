// Stands in for the Play expansion-file downloader library's IStub: the app's end of its
// connection to the download service.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
	public Messenger getMessenger();

	public void connect(Context c);

	public void disconnect(Context c);
}
