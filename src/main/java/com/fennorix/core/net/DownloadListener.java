package com.fennorix.core.net;

/**
 * Told the outcome of a request: status 1 with the body, any other status with the failure.
 */
public interface DownloadListener {
	void onResult(int status, String message);
}
