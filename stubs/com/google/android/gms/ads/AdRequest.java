// Stand-in for the ad service, which can't be had here: a request that no ad network answers.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
