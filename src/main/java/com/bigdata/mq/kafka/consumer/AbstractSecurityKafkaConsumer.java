/*
 * Consumer base for String values that takes its security mode and preparation from SecurityUtil.
 * The client is set up with Kerberos settings only when the mode file enables them. Subclasses
 * still supply both receive methods.
 */
package com.bigdata.mq.kafka.consumer;

import com.bigdata.mq.kafka.security.SecurityUtil;

import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSecurityKafkaConsumer extends AbstractKafkaConsumer<String> {
	
	private static final Logger LOG = LoggerFactory.getLogger(AbstractSecurityKafkaConsumer.class);
	
	public AbstractSecurityKafkaConsumer(Properties props, String... topic) {
		super(props, topic);
	}
	
	public boolean isSecurityModel(Properties prop) {
		// Rereads the mode file on each call. The constructor calls this once, through
		// checkSecurity.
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
