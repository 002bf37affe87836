/*
 * Stand-in for the monitoring client's transaction, which can't be had here: on complete() it is
 * written as one line to standard error with its duration.
 */
package com.dianping.cat.message;

public class Transaction {

	private final String type;
	private final String name;
	private final long startTime = System.currentTimeMillis();
	private final StringBuilder data = new StringBuilder();
	private String status;

	Transaction(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public void addData(String keyValues) {
		if (data.length() > 0) {
			data.append('&');
		}
		data.append(keyValues);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatus(Throwable e) {
		this.status = e.getClass().getName();
	}

	public void complete() {
		System.err.println("transaction type=" + type + " name=" + name + " status=" + status + " data=" + data
				+ " duration=" + (System.currentTimeMillis() - startTime) + "ms");
	}
}
