/*
 * Stand-in for the ad service's request (stubs/): it only carries its test device ids.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;

public final class AdRequest {
	/** Id of the emulator as a test device. */
	public static final String a = "emulator";

	final ArrayList<String> testDevices;

	AdRequest(ArrayList<String> testDevices) {
		this.testDevices = testDevices;
	}

	public static final class Builder {
		private final ArrayList<String> testDevices = new ArrayList<String>();

		/** Adds a test device. */
		public Builder b(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(testDevices);
		}
	}
}
