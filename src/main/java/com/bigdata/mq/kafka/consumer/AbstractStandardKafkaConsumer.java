/*
 * Consumer base for String values that never enters security mode, so the client is built straight
 * from the given properties.
 */
package com.bigdata.mq.kafka.consumer;

import java.util.Properties;

public abstract class AbstractStandardKafkaConsumer extends AbstractKafkaConsumer<String> {
	
	public AbstractStandardKafkaConsumer(Properties props, String... topic) {
		super(props, topic);
	}

	public boolean isSecurityModel(Properties prop) {
		return false;
	}

	public void securityPrepare(Properties prop) { }
	
}
