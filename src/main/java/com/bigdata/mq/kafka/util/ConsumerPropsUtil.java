/*
 * Fills a caller's Properties with Kafka consumer settings in place and returns that same object.
 * The standard variant resolves each key through PropertiesUtil.getStringValue with a fixed
 * default. The security variant first builds a KafkaProperties from the given props and routes
 * most keys through its getValues, then adds SASL and Kerberos settings. Callers put overrides
 * and, for the secure variant, the security file settings into props before calling.
 */
package com.bigdata.mq.kafka.util;

import com.bigdata.mq.kafka.security.KafkaProperties;
import com.bigdata.mq.util.PropertiesUtil;

import java.util.Properties;

public class ConsumerPropsUtil {

    /**
     * Each of the seven keys is overwritten with what PropertiesUtil.getStringValue returns for
     * props, that key and a literal default. The defaults are a local broker, group
     * bigdata-mq-kafka-group-test, auto commit every 1000 ms, a 30000 ms session timeout, and
     * String deserializers for key and value.
     */
    public static Properties getStandardKafkaProps(Properties props) {

        final String BOOTSTRAP_SERVER = "bootstrap.servers";

        final String GROUP_ID = "group.id";

        final String ENABLE_AUTO_COMMIT = "enable.auto.commit";

        final String AUTO_COMMIT_INTERVAL_MS = "auto.commit.interval.ms";

        final String SESSION_TIMEOUT_MS = "session.timeout.ms";

        final String KEY_DESERIALIZER = "key.deserializer";

        final String VALUE_DESERIALIZER = "value.deserializer";

        props.setProperty(BOOTSTRAP_SERVER, PropertiesUtil.getStringValue(props, BOOTSTRAP_SERVER, "localhost:9092"));
        props.setProperty(GROUP_ID, PropertiesUtil.getStringValue(props, GROUP_ID, "bigdata-mq-kafka-group-test"));
        // With auto commit on by default, offsets are committed in the background every
        // auto.commit.interval.ms (1000 ms) rather than by the caller.
        props.setProperty(ENABLE_AUTO_COMMIT, PropertiesUtil.getStringValue(props, ENABLE_AUTO_COMMIT, "true"));
        props.setProperty(AUTO_COMMIT_INTERVAL_MS, PropertiesUtil.getStringValue(props, AUTO_COMMIT_INTERVAL_MS, "1000"));
        props.setProperty(SESSION_TIMEOUT_MS, PropertiesUtil.getStringValue(props, SESSION_TIMEOUT_MS, "30000"));
        props.setProperty(KEY_DESERIALIZER, PropertiesUtil.getStringValue(props, KEY_DESERIALIZER, "org.apache.kafka.common.serialization.StringDeserializer"));
        props.setProperty(VALUE_DESERIALIZER, PropertiesUtil.getStringValue(props, VALUE_DESERIALIZER, "org.apache.kafka.common.serialization.StringDeserializer"));

        return props;
    }

    /**
     * Builds the secured consumer settings on the same props object.
     * KafkaProperties.getInstance(props) runs before any key is written, so it sees props exactly
     * as the caller passed it, including the security file settings.
     */
    public static Properties getSecurityProps(Properties props) {

        final String BOOTSTRAP_SERVERS = "bootstrap.servers";

        final String GROUP_ID = "group.id";

        final String ENABLE_AUTO_COMMIT = "enable.auto.commit";

        final String AUTO_COMMIT_INTERVAL_MS = "auto.commit.interval.ms";

        final String SESSION_TIMEOUT_MS = "session.timeout.ms";

        final String KEY_DESERIALIZER = "key.deserializer";

        final String VALUE_DESERIALIZER = "value.deserializer";

        final String SECURITY_PROTOCOL = "security.protocol";

        final String SASL_KERBEROS_SERVICE_NAME = "sasl.kerberos.service.name";

        final String KERBEROS_DOMAIN_NAME = "kerberos.domain.name";

        KafkaProperties kafkaProc = KafkaProperties.getInstance(props);

        // Each value is nested. The props lookup with its default runs first and becomes the
        // second argument to kafkaProc.getValues, and the value stored is whatever getValues
        // returns.
        props.put(BOOTSTRAP_SERVERS, kafkaProc.getValues(BOOTSTRAP_SERVERS, PropertiesUtil.getStringValue(props, BOOTSTRAP_SERVERS, "localhost:9092")));
        props.put(GROUP_ID, kafkaProc.getValues(GROUP_ID, PropertiesUtil.getStringValue(props, GROUP_ID, "bigdata-mq-kafka-group-test")));
        props.put(ENABLE_AUTO_COMMIT, kafkaProc.getValues(ENABLE_AUTO_COMMIT, PropertiesUtil.getStringValue(props, ENABLE_AUTO_COMMIT, "true")));
        props.put(AUTO_COMMIT_INTERVAL_MS, kafkaProc.getValues(AUTO_COMMIT_INTERVAL_MS, PropertiesUtil.getStringValue(props, AUTO_COMMIT_INTERVAL_MS, "1000")));
        props.put(SESSION_TIMEOUT_MS, kafkaProc.getValues(SESSION_TIMEOUT_MS, PropertiesUtil.getStringValue(props, SESSION_TIMEOUT_MS, "30000")));
        props.put(KEY_DESERIALIZER, kafkaProc.getValues(KEY_DESERIALIZER, PropertiesUtil.getStringValue(props, KEY_DESERIALIZER, "org.apache.kafka.common.serialization.StringDeserializer")));
        props.put(VALUE_DESERIALIZER, kafkaProc.getValues(VALUE_DESERIALIZER, PropertiesUtil.getStringValue(props, VALUE_DESERIALIZER, "org.apache.kafka.common.serialization.StringDeserializer")));
        // SASL_PLAINTEXT as the default means SASL authentication without TLS on the broker
        // connection.
        props.put(SECURITY_PROTOCOL, kafkaProc.getValues(SECURITY_PROTOCOL, PropertiesUtil.getStringValue(props, SECURITY_PROTOCOL, "SASL_PLAINTEXT")));
        // sasl.kerberos.service.name is the one key not passed through kafkaProc, so it comes only
        // from the props lookup with the default kafka.
        props.put(SASL_KERBEROS_SERVICE_NAME, PropertiesUtil.getStringValue(props, SASL_KERBEROS_SERVICE_NAME, "kafka"));
        props.put(KERBEROS_DOMAIN_NAME, kafkaProc.getValues(KERBEROS_DOMAIN_NAME, PropertiesUtil.getStringValue(props, KERBEROS_DOMAIN_NAME, "hadoop.hadoop.com")));

        return props;
    }
}
