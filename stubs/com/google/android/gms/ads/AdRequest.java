/*
 * Stand-in for the ad service's request (stubs/): with no ad network it carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	/** Id of the emulator as a test device. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static final class Builder {
		/** Adds a test device. */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
