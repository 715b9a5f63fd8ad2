/*
 * Property keys that the Kafka security setup reads, plus a default path value.
 */
package com.bigdata.mq.kafka.constant;

public class Constant {
	
	public final static String DEFAULT_PATH = "./";

	public final static String SECURITY_CONF_PATH = "security.conf.path";
	
	public final static String USER_KEYTAB_FILE_KEY = "user.keytab.file";
	
	public final static String USER_PRINCIPAL_KEY = "user.principal";
}
