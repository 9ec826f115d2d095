package com.brinorel.hammer.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The download service Obb hands to the downloader library; its key is set by Obb's constructor.
 */
public class SampleDownloaderService extends DownloaderService {
	/**
	 * Null until something assigns it; getPublicKey returns whatever it holds at the moment of the
	 * call.
	 */
	public static String BASE64_PUBLIC_KEY;

	private static final byte[] SALT = new byte[] { 7, -42, 19, 88, -3, 61, -120, 5, 44, -77, 12, 100, -9, 33, 70, -58,
			2, 91, -16, 27 };

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}
}
