/*
 * Producer that skips security, so the client is built straight from the given properties and
 * shared as a single instance.
 */
package com.bigdata.mq.kafka.producer;

import java.util.Properties;

/**
 * Singleton Kafka producer without security.
 *
 */
public class StandardKafkaProducer20 extends AbstractKafkaProducer20<String, String> {

	private static volatile StandardKafkaProducer20 instance = null;

	private StandardKafkaProducer20(Properties properties) {
		super(properties);
	}

	/**
	 * Double-checked locking on the volatile field creates the instance once. After that the
	 * argument is ignored, so MqFactory's first call fixes the settings for both senders.
	 */
	public static StandardKafkaProducer20 getInstance(Properties properties) { 
		if (instance == null) {                       
			synchronized (StandardKafkaProducer20.class) {   
				if (instance == null) {
					instance = new StandardKafkaProducer20(properties); 
				}  
			}  
		}  
		return instance;  
	}
	
	public boolean isSecurityModel(Properties prop) {
		return false;
	}

	public void securityPrepare(Properties prop) { }
	
}
