/*
 * Binds one topic to a producer, so every send here publishes unkeyed records to that topic.
 */
package com.bigdata.mq.kafka.producer;

import com.bigdata.mq.Sender;

import java.util.List;

public class KafkaSender implements Sender<String> {

	private final String topic;

	private final AbstractKafkaProducer20<String, String> producer;

	public KafkaSender(String topic, AbstractKafkaProducer20<String, String> producer) {
		this.topic = topic;
		this.producer = producer;
	}

	@Override
	public void send(String message) {
		this.producer.send(topic, message);
	}

	@Override
	public void send(List<String> messages) {
		// Each element becomes its own record, in list order. An empty list sends nothing.
		messages.forEach(p -> this.producer.send(topic, p));
	}
}
