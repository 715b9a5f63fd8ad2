/*
 * Sends nine test strings to one topic on a local broker, one each second. main sets the producer
 * settings itself and passes them through ProducerPropsUtil.getStandardKafkaProps. It then gets
 * the producer from StandardKafkaProducer20.getInstance and sends in a loop.
 */
package com.bigdata.mq.kafka.test;

import com.bigdata.mq.kafka.producer.StandardKafkaProducer20;
import com.bigdata.mq.kafka.util.ProducerPropsUtil;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProducerA {

    private static final Logger LOG = LoggerFactory.getLogger(ProducerA.class);

    public static void main(String[] args) throws Exception {

        String topic = "bigdata-topic-test-1";

        Properties properties1 = new Properties();
        properties1.setProperty("bootstrap.servers", "127.0.0.1:9092");
        properties1.setProperty("acks", "all");
        properties1.setProperty("retries", "3");
        properties1.setProperty("batch.size", "16384");
        properties1.setProperty("linger.ms", "1");
        properties1.setProperty("buffer.memory", "33554432");
        properties1.setProperty("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        properties1.setProperty("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");

        // 客户端1
        ProducerPropsUtil.getStandardKafkaProps(properties1);
        // The return value of getStandardKafkaProps is not kept because that method writes into
        // properties1 and returns the same object, so properties1 already holds its result.
        StandardKafkaProducer20 producer20 = StandardKafkaProducer20.getInstance(properties1);

        // i runs from 1 to 9, so nine messages go out. The number is appended with no separator,
        // e.g. i = 3 sends "StandardKafkaProducer203", and the one-second sleep is covered by
        // main's throws clause.
        for (int i = 1; i < 10; i++) {
            producer20.send(topic, "StandardKafkaProducer20" + i);
            Thread.sleep(1000);
        }
    }

}
