package com.bigdata.mq;

public final class MqFactory {

	/**
	 * Returns null here, so callers must not dereference it as is.
	 */
	public static Sender<String> getEventSender() {
		return null;
	}

	public static Sender<String> getArchiveSender() {
		return null;
	}
}
