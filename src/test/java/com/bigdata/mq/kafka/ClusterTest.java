/*
 * Checks through the local broker that Cluster.cluster() leaves one empty-string message on each
 * of the topics archive and event, and that KafkaSender delivers the elements of a list in order.
 */
package com.bigdata.mq.kafka;

import static com.bigdata.mq.kafka.KafkaRoundTripTest.fromStart;
import static com.bigdata.mq.kafka.KafkaRoundTripTest.runToEnd;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bigdata.mq.Cluster;
import com.bigdata.mq.kafka.KafkaRoundTripTest.PlainConsumer;
import com.bigdata.mq.kafka.producer.KafkaSender;
import com.bigdata.mq.stub.LocalCluster;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClusterTest {

	@BeforeAll
	static void startServers() throws Exception {
		// start() returns at once if KafkaRoundTripTest already started the servers in this JVM.
		LocalCluster.start();
	}

	@Test
	void clusterPutsOneMessageOnArchiveAndOneOnEvent() throws Exception {
		new Cluster().cluster();

		// A new group that reads from the topic's first offset sees every message sent so far, so
		// exactly one empty string means exactly one message was sent.
		assertEquals(List.of(""), runToEnd(new PlainConsumer(1, fromStart("archive"), "archive")).received);
		assertEquals(List.of(""), runToEnd(new PlainConsumer(1, fromStart("event"), "event")).received);
	}

	@Test
	void senderDeliversEachElementOfAListInOrder() throws Exception {
		new KafkaSender("sender-test", KafkaRoundTripTest.plainProducer()).send(KafkaRoundTripTest.SENT);

		assertEquals(KafkaRoundTripTest.SENT, runToEnd(new PlainConsumer(3, fromStart("sender-test"), "sender-test")).received);
	}
}
