/*
 * Runs one consumer for one topic on a local broker and prints what arrives. main builds the
 * connection properties and has ConsumerPropsUtil add the other standard consumer settings. It
 * then builds the consumer and calls run.
 */
package com.bigdata.mq.kafka.test;

import com.bigdata.mq.kafka.consumer.AbstractStandardKafkaConsumer;
import com.bigdata.mq.kafka.util.ConsumerPropsUtil;
import com.bigdata.mq.util.PropertiesUtil;

import java.util.Collection;
import java.util.Properties;

public class ConsumerA extends AbstractStandardKafkaConsumer {

    private static final String BOOTSTRAP_SERVERS = "127.0.0.1:9092";

    private static final String TEST_TOPIC_1 = "bigdata-topic-test-1";

    private ConsumerA(Properties props, String... topic) {
        super(props, topic);
    }

    /**
     * A single message is printed in full, while the batch overload below prints only how many
     * messages it got, not their contents.
     */
    @Override
    public void receive(String message) {
        System.out.println("标准模式接收到消息：" + message);
    }

    @Override
    public void receive(Collection<String> list) {
        System.out.println("标准模式接收到消息：" + list.size());
    }

    /**
     * The constructor is private, so this main is the only place a ConsumerA is created.
     */
    public static void main(String[] args) {

        Properties props = new Properties();

        // props is still empty here, so the lookup finds no earlier entry and the local address
        // constant is its fallback; KEY_BOOTSTRAP_SERVERS is not declared in this class and is
        // inherited.
        props.put(KEY_BOOTSTRAP_SERVERS, PropertiesUtil.getStringValue(props, KEY_BOOTSTRAP_SERVERS, BOOTSTRAP_SERVERS));

        // 客户端1
        ConsumerA consumerA1 = new ConsumerA(ConsumerPropsUtil.getStandardKafkaProps(props), TEST_TOPIC_1);
        consumerA1.run();
    }
}
