// Stands in for the Vungle SDK's Orientation: which way an ad is shown.
package com.vungle.publisher;

public enum Orientation {
	matchVideo
}
