/*
 * Checks which source wins when security props are built, and when SecurityUtil reports secure
 * mode from the kafkaSecurityMode file in the conf folder.
 */
package com.bigdata.mq.kafka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bigdata.mq.kafka.constant.Constant;
import com.bigdata.mq.kafka.security.SecurityUtil;
import com.bigdata.mq.kafka.util.ProducerPropsUtil;
import com.bigdata.mq.stub.LocalCluster;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecuritySettingsTest {

	@Test
	void kafkaPropertiesWinOverCallerPropsWhichWinOverDefaults() {
		Properties props = KafkaRoundTripTest.props(Constant.SECURITY_CONF_PATH, LocalCluster.CONF_PATH,
				"bootstrap.servers", "203.0.113.10:21007", "client.id", "caller");

		// getSecurityProps fills the given props in place, so the assertions read the same object.
		ProducerPropsUtil.getSecurityProps(props);

		// The caller's bootstrap value is replaced by the one from the conf folder, client.id is
		// set only by the caller and is kept, and max.block.ms, set by neither, takes the default
		// 180000.
		assertEquals("localhost:21007", props.getProperty("bootstrap.servers"));
		assertEquals("caller", props.getProperty("client.id"));
		assertEquals("180000", props.getProperty("max.block.ms"));
	}

	@Test
	void securityModeNeedsTheModeFileSetToYes(@TempDir Path dir) throws Exception {
		// The trailing slash is needed because the conf path is joined to file names without a
		// separator.
		Properties props = KafkaRoundTripTest.props(Constant.SECURITY_CONF_PATH, dir + "/");
		// With no mode file in the folder, the result is false.
		assertFalse(SecurityUtil.isSecurityModel(props));

		Files.writeString(dir.resolve("kafkaSecurityMode"), "kafka.client.security.mode = YES\n");
		// An uppercase YES counts as on, and spaces around the equals sign are accepted.
		assertTrue(SecurityUtil.isSecurityModel(props));

		Files.writeString(dir.resolve("kafkaSecurityMode"), "kafka.client.security.mode = no\n");
		assertFalse(SecurityUtil.isSecurityModel(props));
	}
}
