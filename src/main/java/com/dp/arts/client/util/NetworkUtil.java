/*
 * Computes LOCAL_IP once, when the class loads, by scanning each interface's addresses in the
 * order the platform lists them. A SocketException while listing is swallowed, so the fallback
 * text is returned instead.
 */
package com.dp.arts.client.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtil {

	/**
	 * This machine's first non-loopback IPv4 address, or 127.0.0.1 when it has none.
	 */
	public static final String LOCAL_IP = findLocalIp();

	private static String findLocalIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
		}
		return "127.0.0.1";
	}
}
