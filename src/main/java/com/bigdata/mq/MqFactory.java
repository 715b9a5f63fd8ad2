/*
 * Builds senders bound to the event and archive topics. Both wrap the same singleton producer,
 * because getInstance returns the first instance it built.
 */
package com.bigdata.mq;

import com.bigdata.mq.kafka.producer.KafkaSender;
import com.bigdata.mq.kafka.producer.StandardKafkaProducer20;
import com.bigdata.mq.kafka.util.ProducerPropsUtil;

import java.util.Properties;

public final class MqFactory {

	public static Sender<String> getEventSender() {
		return new KafkaSender("event", producer());
	}

	public static Sender<String> getArchiveSender() {
		return new KafkaSender("archive", producer());
	}

	private static StandardKafkaProducer20 producer() {
		return StandardKafkaProducer20.getInstance(ProducerPropsUtil.getStandardKafkaProps(new Properties()));
	}
}
