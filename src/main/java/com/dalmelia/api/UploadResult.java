/*
 * Carries the full and thumbnail URLs from a thumbnail upload as public fields.
 */
package com.dalmelia.api;

public class UploadResult {
	public String url;
	public String thumbUrl;
}
