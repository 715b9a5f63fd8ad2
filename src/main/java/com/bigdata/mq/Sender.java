/*
 * Contract for publishing one message or a list of messages.
 */
package com.bigdata.mq;

import java.util.List;

public interface Sender<T> {
	
	void send(T message);
	
	void send(List<T> messages);
}
