/*
 * Contract for consuming messages one at a time or as a batch.
 */
package com.bigdata.mq;

import java.util.Collection;

public interface Receiver<T> {
	
	void receive(T message);
	
	void receive(Collection<T> messages) throws Exception ;
}
