/*
 * Fixed pieces that the URL tool joins into request addresses: a base address, a version segment,
 * endpoint names and query templates.
 */
package com.lantavex.sdk.config;

public class Constants {

	public static final int SDK_VERSION = 20104;
	public static final String API_URL = "https://api.analytics-host.example/";

	/**
	 * APIs definition here
	 */
	public static final String API_VERSION = "v2/";
	/**
	 * Endpoint names have no leading slash because the base address and the version segment each
	 * already end in one.
	 */
	public static final String API_URI_PAGE = "page";
	public static final String API_URI_EVENTS = "events";
	public static final String API_URI_MESSAGES = "messages";

	/**
	 * query string definition here
	 */
	public static final String API_URI_PAGE_QS = "page_id=%s&user_id=%s";
	public static final String API_URI_MESSAGES_QS = "user_id=%s";
}
