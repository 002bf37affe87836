/*
 * Stand-in for the monitoring client's entry point, which can't be had here: a small working
 * replacement that writes each event and each completed transaction as one line to standard error.
 */
package com.dianping.cat;

import com.dianping.cat.message.MessageProducer;

public class Cat {

	private static final MessageProducer PRODUCER = new MessageProducer();

	private static final MessageManager MANAGER = new MessageManager();

	public static MessageProducer getProducer() {
		return PRODUCER;
	}

	public static MessageManager getManager() {
		return MANAGER;
	}

	public static void logEvent(String type, String name, String status, String data) {
		PRODUCER.logEvent(type, name, status, data);
	}

	/**
	 * Keeps one message tree per thread.
	 */
	public static class MessageManager {

		private final ThreadLocal<MessageTree> trees = new ThreadLocal<MessageTree>() {
			@Override
			protected MessageTree initialValue() {
				return new MessageTree(PRODUCER.createMessageId());
			}
		};

		public MessageTree getThreadLocalMessageTree() {
			return trees.get();
		}
	}

	/**
	 * A thread's message tree; with no caller upstream the thread's tree is its own root.
	 */
	public static class MessageTree {

		private final String messageId;

		MessageTree(String messageId) {
			this.messageId = messageId;
		}

		public String getMessageId() {
			return messageId;
		}

		public String getRootMessageId() {
			return messageId;
		}
	}
}
