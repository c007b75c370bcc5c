package com.nd.commplatform.errors;

/**
 * The service keys; the service settings map each to its URL.
 */
public class ServiceCode {

	/**
	 * Each value must match a key in services.properties exactly.
	 */
	public static final String VIRTUAL_PAY = "virtual_pay";

	public static final String AD_CONFIG = "ad_config";
}
