/*
 * Stand-in for the monitoring client's message producer, which can't be had here: events and
 * completed transactions are written as one line each to standard error.
 */
package com.dianping.cat.message;

import java.util.concurrent.atomic.AtomicLong;

public class MessageProducer {

	private final AtomicLong nextId = new AtomicLong();

	private final long startTime = System.currentTimeMillis();

	public String createMessageId() {
		return Long.toHexString(startTime) + "-" + nextId.incrementAndGet();
	}

	public void logEvent(String type, String name, String status, String data) {
		System.err.println("event type=" + type + " name=" + name + " status=" + status + " data=" + data);
	}

	public Transaction newTransaction(String type, String name) {
		return new Transaction(type, name);
	}
}
