// Stands in for the Play expansion-file downloader library's DownloadProgressInfo. No download runs
// here (the licence check refuses first), so no progress is ever reported.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
}
