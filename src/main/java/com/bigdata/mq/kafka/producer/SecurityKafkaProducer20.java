/*
 * Security decisions go to SecurityUtil. The mode file is read during construction, and when it
 * enables security, the Kerberos settings are applied before the client is built.
 */
package com.bigdata.mq.kafka.producer;

import com.bigdata.mq.kafka.security.SecurityUtil;

import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton Kafka producer that prepares security when security mode is enabled.
 *
 */
public class SecurityKafkaProducer20 extends AbstractKafkaProducer20<String, String> {

	private static final Logger LOG = LoggerFactory.getLogger(SecurityKafkaProducer20.class);

	private static volatile SecurityKafkaProducer20 instance = null;

	private SecurityKafkaProducer20(Properties props) {
		super(props);
	}

	/**
	 * Double-checked locking on the volatile field builds the instance once. Later calls return it
	 * and ignore their properties, so the first caller's settings win.
	 */
	public static SecurityKafkaProducer20 getInstance(Properties properties) {
		if (instance == null) {                       
			synchronized (StandardKafkaProducer20.class) {   
				if (instance == null) {
					instance = new SecurityKafkaProducer20(properties); 
				}  
			}  
		}  
		return instance;  
	}
	
	public boolean isSecurityModel(Properties prop) {
		// Reads the mode file from the configured path on each call.
		return SecurityUtil.isSecurityModel(prop);
	}

	/**
	 * IOException is logged and rethrown, so checkSecurity fails construction.
	 */
	public void securityPrepare(Properties prop) throws IOException {
	    try {
	    	SecurityUtil.securityPrepare(prop);
	    } catch (IOException e) {
	    	LOG.error("Security prepare failure. {}", e);
	    	throw e;
	    }
	}
	
	
}
