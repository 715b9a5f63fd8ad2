/*
 * Loads one Properties set, at most once per JVM, from the kafka.properties file in the security
 * conf folder named by the first caller's props, and answers lookups with a per-call default.
 * getInstance ignores the props of every later call. A missing file or a failed read leaves
 * settings empty, so each lookup then returns its default.
 */
package com.bigdata.mq.kafka.security;

import com.bigdata.mq.util.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client settings from the file "kafka.properties" in the security conf folder of the first
 * caller's properties. Without that file every key takes its default.
 */
public final class KafkaProperties {

	private static final Logger LOG = LoggerFactory.getLogger(KafkaProperties.class);

	/**
	 * The field is volatile so that the unlocked null check in getInstance cannot see a half-built
	 * instance from another thread.
	 */
	private static volatile KafkaProperties instance = null;

	private final Properties settings = new Properties();

	private KafkaProperties(Properties props) {
		// The file name is appended with no separator added, so the conf path has to end with one.
		File file = new File(PropertiesUtil.getSecurityConfPath(props) + "kafka.properties");
		if (!file.exists()) {
			return;
		}
		try (FileInputStream in = new FileInputStream(file)) {
			settings.load(in);
		} catch (IOException e) {
			LOG.error("Reading {} failed. {}", file, e.getMessage());
		}
	}

	public static KafkaProperties getInstance(Properties props) {
		if (instance == null) {
			synchronized (KafkaProperties.class) {
				if (instance == null) {
					instance = new KafkaProperties(props);
				}
			}
		}
		return instance;
	}

	public String getValues(String key, String defaultValue) {
		return settings.getProperty(key, defaultValue);
	}
}
