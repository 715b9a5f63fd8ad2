/*
 * Each test sends SENT to a topic of its own, runs a consumer subclass on its own thread until
 * collect stops its loop, and then compares what that consumer recorded. The static helpers are
 * shared with ClusterTest. The secured test passes secured() props to both the producer and the
 * consumer, pointing them at the conf folder, keytab and principal that LocalCluster writes.
 */
package com.bigdata.mq.kafka;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bigdata.mq.kafka.constant.Constant;
import com.bigdata.mq.kafka.consumer.AbstractSecurityKafkaConsumer;
import com.bigdata.mq.kafka.consumer.AbstractStandardKafkaConsumer;
import com.bigdata.mq.kafka.producer.SecurityKafkaProducer20;
import com.bigdata.mq.kafka.producer.StandardKafkaProducer20;
import com.bigdata.mq.kafka.util.ConsumerPropsUtil;
import com.bigdata.mq.kafka.util.ProducerPropsUtil;
import com.bigdata.mq.stub.LocalCluster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sends and receives through the local broker of stubs/, started once for the test JVM.
 */
class KafkaRoundTripTest {

	/**
	 * assertEquals on lists checks order as well as content, so these messages must arrive as m1,
	 * m2, m3.
	 */
	static final List<String> SENT = List.of("m1", "m2", "m3");

	@BeforeAll
	static void startServers() throws Exception {
		LocalCluster.start();
	}

	@Test
	void plainProducerToPlainConsumer() throws Exception {
		SENT.forEach(m -> plainProducer().send("plain-test", m));

		assertEquals(SENT, runToEnd(new PlainConsumer(3, fromStart("plain-test"), "plain-test")).received);
	}

	@Test
	void securedProducerToSecuredConsumerWithKerberosLogin() throws Exception {
		SecurityKafkaProducer20 producer = SecurityKafkaProducer20.getInstance(ProducerPropsUtil.getSecurityProps(secured(new Properties())));
		SENT.forEach(m -> producer.send("secure-test", m));

		assertEquals(SENT, runToEnd(new SecureConsumer(3, secured(fromStart("secure-test")), "secure-test")).received);
	}

	@Test
	void withoutAutoCommitEachBatchIsCommitted() throws Exception {
		SENT.forEach(m -> plainProducer().send("commit-test", m));
		Properties group = fromStart("commit-test");
		// With auto commit off, only the batch commit can store the group's offset.
		group.setProperty("enable.auto.commit", "false");
		assertEquals(SENT, runToEnd(new PlainConsumer(3, group, "commit-test")).received);

		plainProducer().send("commit-test", "later");
		// The same group id comes back, so the committed offset applies instead of earliest;
		// without a commit the read would restart at m1 and would not give just later.
		assertEquals(List.of("later"), runToEnd(new PlainConsumer(1, group, "commit-test")).received);
	}

	static StandardKafkaProducer20 plainProducer() {
		return StandardKafkaProducer20.getInstance(ProducerPropsUtil.getStandardKafkaProps(new Properties()));
	}

	/**
	 * Arguments are read as key, value pairs, and an odd count fails at i + 1; for example
	 * props("a", "1", "b") throws.
	 */
	static Properties props(String... keysAndValues) {
		Properties props = new Properties();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		return props;
	}

	/**
	 * A group of its own that starts at the topic's first message.
	 */
	static Properties fromStart(String group) {
		// The group id equals the topic name, so the first consumer of a test topic reads it from
		// offset 0.
		return props("group.id", group, "auto.offset.reset", "earliest");
	}

	static Properties secured(Properties props) {
		// The given props are changed in place and returned, so callers can wrap fromStart(...)
		// directly.
		props.setProperty(Constant.SECURITY_CONF_PATH, LocalCluster.CONF_PATH);
		props.setProperty(Constant.USER_KEYTAB_FILE_KEY, "user.keytab");
		props.setProperty(Constant.USER_PRINCIPAL_KEY, "kafkaclientapp");
		return props;
	}

	/**
	 * Runs the consumer's poll loop on its own thread until it ends, a minute at most.
	 */
	static <C extends Runnable> C runToEnd(C consumer) throws InterruptedException {
		Thread thread = new Thread(consumer);
		thread.start();
		// After 60 seconds the join returns even if the loop is still running, and the assertion
		// then sees whatever has arrived.
		thread.join(60_000);
		return consumer;
	}

	/**
	 * Keeps each batch; the call after the expected count throws, which ends run().
	 */
	static void collect(List<String> received, int expected, Collection<String> messages) throws Exception {
		// The count is checked before the batch is added. With expected 3 and batches [m1, m2]
		// then [m3], the third call finds 3 and throws. With expected 1, a single batch of 3 is
		// still added in full.
		if (received.size() >= expected) {
			throw new Exception("all " + expected + " messages received");
		}
		received.addAll(messages);
	}

	static class PlainConsumer extends AbstractStandardKafkaConsumer {

		final List<String> received = new ArrayList<>();

		private final int expected;

		PlainConsumer(int expected, Properties props, String... topic) {
			super(ConsumerPropsUtil.getStandardKafkaProps(props), topic);
			this.expected = expected;
		}

		@Override
		public void receive(String message) {
			// Single messages are added without the count check, so only the batch path can end
			// run().
			received.add(message);
		}

		@Override
		public void receive(Collection<String> messages) throws Exception {
			collect(received, expected, messages);
		}
	}

	/**
	 * Same as PlainConsumer, but its props come from getSecurityProps, which carries the Kerberos
	 * keys set by secured().
	 */
	static class SecureConsumer extends AbstractSecurityKafkaConsumer {

		final List<String> received = new ArrayList<>();

		private final int expected;

		SecureConsumer(int expected, Properties props, String... topic) {
			super(ConsumerPropsUtil.getSecurityProps(props), topic);
			this.expected = expected;
		}

		@Override
		public void receive(String message) {
			received.add(message);
		}

		@Override
		public void receive(Collection<String> messages) throws Exception {
			collect(received, expected, messages);
		}
	}
}
