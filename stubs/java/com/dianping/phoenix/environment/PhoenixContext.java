/*
 * Stand-in for the request context library, which can't be had here: outside an incoming web
 * request there are no ids to carry, so each one is null.
 */
package com.dianping.phoenix.environment;

public class PhoenixContext {

	private static final PhoenixContext INSTANCE = new PhoenixContext();

	public static PhoenixContext getInstance() {
		return INSTANCE;
	}

	public String getRequestId() {
		return null;
	}

	public String getReferRequestId() {
		return null;
	}

	public String getGuid() {
		return null;
	}
}
