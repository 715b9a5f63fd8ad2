/*
 * Same flow as the standard consumer, but for a secured cluster. main sets the bootstrap servers,
 * the security config directory, the keytab file name and the principal.
 * ConsumerPropsUtil.getSecurityProps then adds the consumer and SASL settings before the consumer
 * is built and run. The security keys must already be in props before that call, because it hands
 * props to KafkaProperties.getInstance before it resolves anything else.
 */
package com.bigdata.mq.kafka.test;

import com.bigdata.mq.kafka.consumer.AbstractSecurityKafkaConsumer;
import com.bigdata.mq.kafka.util.ConsumerPropsUtil;
import com.bigdata.mq.util.PropertiesUtil;

import java.util.Collection;
import java.util.Properties;

public class ConsumerB extends AbstractSecurityKafkaConsumer {

    private static final String BOOTSTRAP_SERVERS = "203.0.113.10:21007,203.0.113.11:21007,203.0.113.12:21007,203.0.113.13:21007";

    private static final String TEST_TOPIC_1 = "example-metric1";

    private ConsumerB(Properties props, String... topic) {
        super(props, topic);
    }

    /**
     * Prints each single message in full; the collection overload below prints only its size.
     */
    @Override
    public void receive(String message) {
        System.out.println("安全模式接收到消息：" + message);
    }

    @Override
    public void receive(Collection<String> list) {
        System.out.println("安全模式接收到消息：" + list.size());
    }

    public static void main(String[] args) {

        Properties props = new Properties();

        props.put(KEY_BOOTSTRAP_SERVERS, PropertiesUtil.getStringValue(props, KEY_BOOTSTRAP_SERVERS, BOOTSTRAP_SERVERS));

        // The default config directory is a relative path, so it resolves against the working
        // directory the process starts in.
        props.put(KEY_SECURITY_CONF_PATH, PropertiesUtil.getStringValue(props, KEY_SECURITY_CONF_PATH, "src/main/resources/kafka/huawei/"));
        props.put(KEY_USER_KEYTAB_FILE_KEY, PropertiesUtil.getStringValue(props, KEY_USER_KEYTAB_FILE_KEY, "user.keytab"));
        props.put(KEY_USER_PRINCIPAL_KEY, PropertiesUtil.getStringValue(props, KEY_USER_PRINCIPAL_KEY, "kafkaclientapp"));

        // 客户端1
        ConsumerB consumerB2 = new ConsumerB(ConsumerPropsUtil.getSecurityProps(props), TEST_TOPIC_1);
        consumerB2.run();
    }
}
