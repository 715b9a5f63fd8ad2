/*
 * Wraps one Kafka producer, built after the subclass's security check, and sends records to a
 * topic with or without a key. A shutdown hook flushes and closes the producer at JVM exit.
 */
package com.bigdata.mq.kafka.producer;

import java.io.IOException;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class AbstractKafkaProducer20<K, V> {

	private static final Logger LOG = LoggerFactory.getLogger(AbstractKafkaProducer20.class);
	
	private Producer<K, V> producer;
	
	final Properties prop;
	
	public AbstractKafkaProducer20(Properties prop) {
		this.prop = prop;
		// With null properties no client is built, and the hook skips shutdown.
		if (null != this.prop) {
			checkSecurity(this.prop);
			this.producer = new KafkaProducer<>(this.prop);
		}
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if (null != producer) {
				shutdown();
			}
		}));
	}

	public void send(String topic, V v) {
		// The record is buffered, and the call returns without waiting for the broker.
		this.producer.send(new ProducerRecord<>(topic, v));
	}

	public void send(String topic, K k, V v) {
		this.producer.send(new ProducerRecord<>(topic, k, v));
	}

	public void shutdown() {
		// Flushing first pushes out buffered records before close releases the client.
		this.producer.flush();
		this.producer.close();
	}
	
	abstract boolean isSecurityModel(Properties prop);

    abstract void securityPrepare(Properties prop) throws IOException;
    
    /**
     * Wraps any preparation failure in a RuntimeException, which fails the constructor before the
     * client exists.
     */
    public void checkSecurity(Properties prop) {
    	if (!isSecurityModel(prop)) {
        	return;
    	}
    	
        try {
        	LOG.info("Security mode start.");
        	securityPrepare(prop);
        	LOG.info("Security prepare success.");
        } catch (Exception e) {
        	LOG.error("Security prepare failure. {}", e.getMessage());
            throw new RuntimeException(e);
        }
    }
}
