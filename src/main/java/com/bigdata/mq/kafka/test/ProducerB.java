/*
 * Sends nine test strings to a topic on a secured cluster, one each second. main puts the
 * bootstrap servers and the security config directory, keytab and principal into properties1.
 * ProducerPropsUtil.getSecurityProps then adds serializer, SASL and timeout settings, and the
 * producer comes from SecurityKafkaProducer20.getInstance.
 */
package com.bigdata.mq.kafka.test;

import com.bigdata.mq.kafka.constant.Constant;
import com.bigdata.mq.kafka.producer.SecurityKafkaProducer20;
import com.bigdata.mq.kafka.util.ProducerPropsUtil;
import com.bigdata.mq.util.PropertiesUtil;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProducerB {

    private static final Logger LOG = LoggerFactory.getLogger(ProducerB.class);

    /**
     * The three security key names come from Constant; the bootstrap key below is a literal
     * because it is the standard Kafka client setting.
     */
    private static final String KEY_SECURITY_CONF_PATH = Constant.SECURITY_CONF_PATH;

    private static final String KEY_USER_KEYTAB_FILE_KEY = Constant.USER_KEYTAB_FILE_KEY;

    private static final String KEY_USER_PRINCIPAL_KEY = Constant.USER_PRINCIPAL_KEY;

    private static final String KEY_BOOTSTRAP_SERVERS = "bootstrap.servers";

    public static void main(String[] args) throws InterruptedException {

        String topic = "test-topic-2";

        Properties properties1 = new Properties();

        properties1.setProperty(KEY_BOOTSTRAP_SERVERS, "203.0.113.10:21007,203.0.113.11:21007,203.0.113.12:21007,203.0.113.13:21007");

        // properties1 holds only bootstrap.servers at this point, so none of the three security
        // keys exists yet and each supplied default is the fallback.
        properties1.put(KEY_SECURITY_CONF_PATH, PropertiesUtil.getStringValue(properties1, KEY_SECURITY_CONF_PATH, "src/main/resources/kafka/huawei/"));
        properties1.put(KEY_USER_KEYTAB_FILE_KEY, PropertiesUtil.getStringValue(properties1, KEY_USER_KEYTAB_FILE_KEY, "user.keytab"));
        properties1.put(KEY_USER_PRINCIPAL_KEY, PropertiesUtil.getStringValue(properties1, KEY_USER_PRINCIPAL_KEY, "kafkaclientapp"));

        // 客户端1
        ProducerPropsUtil.getSecurityProps(properties1);
        // getSecurityProps fills properties1 in place, so its return value is not needed. The
        // security keys must be set beforehand because that method builds KafkaProperties from
        // properties1 first.
        SecurityKafkaProducer20 producer20 = SecurityKafkaProducer20.getInstance(properties1);

        // Nine sends, i from 1 to 9, with a one-second pause after each; the payload text is the
        // same as in the standard producer test.
        for (int i = 1; i < 10; i++) {
            producer20.send(topic, "StandardKafkaProducer20" + i);
            Thread.sleep(1000);
        }
    }

}
