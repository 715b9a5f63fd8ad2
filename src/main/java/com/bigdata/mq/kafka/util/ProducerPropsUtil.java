/*
 * Fills a caller's Properties with Kafka producer settings in place and returns that same object.
 * The standard variant looks up each of eight keys with a fixed default. The security variant
 * first builds a KafkaProperties from props and routes most keys through its getValues. It also
 * adds a client id, SASL and Kerberos settings, and longer blocking and request timeouts.
 */
package com.bigdata.mq.kafka.util;

import com.bigdata.mq.kafka.security.KafkaProperties;
import com.bigdata.mq.util.PropertiesUtil;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProducerPropsUtil {

    private static final Logger LOG = LoggerFactory.getLogger(ProducerPropsUtil.class);

    /**
     * The defaults are a local broker and acks=all, so the leader waits for all in-sync replicas.
     * They add 3 retries, 16384-byte (16 KiB) batches, a 1 ms linger to wait briefly for more
     * records, 33554432 bytes (32 MiB) of send buffer, and String serializers.
     */
    public static Properties getStandardKafkaProps(Properties props) {

        final String BOOTSTRAP_SERVERS = "bootstrap.servers";

        final String ACKS = "acks";

        final String RETRIES = "retries";

        final String BATCH_SIZE = "batch.size";

        final String LINGER_MS = "linger.ms";

        final String BUFFER_MEMORY = "buffer.memory";

        final String KEY_SERIALIZER = "key.serializer";

        final String VALUE_SERIALIZER = "value.serializer";

        props.setProperty(BOOTSTRAP_SERVERS, PropertiesUtil.getStringValue(props, BOOTSTRAP_SERVERS, "localhost:9092"));
        props.setProperty(ACKS, PropertiesUtil.getStringValue(props, ACKS, "all"));
        props.setProperty(RETRIES, PropertiesUtil.getStringValue(props, RETRIES, "3"));
        props.setProperty(BATCH_SIZE, PropertiesUtil.getStringValue(props, BATCH_SIZE, "16384"));
        props.setProperty(LINGER_MS, PropertiesUtil.getStringValue(props, LINGER_MS, "1"));
        props.setProperty(BUFFER_MEMORY, PropertiesUtil.getStringValue(props, BUFFER_MEMORY, "33554432"));
        props.setProperty(KEY_SERIALIZER, PropertiesUtil.getStringValue(props, KEY_SERIALIZER, "org.apache.kafka.common.serialization.StringSerializer"));
        props.setProperty(VALUE_SERIALIZER, PropertiesUtil.getStringValue(props, VALUE_SERIALIZER, "org.apache.kafka.common.serialization.StringSerializer"));

        return props;
    }

    /**
     * KafkaProperties.getInstance gets props before any put, so it sees only what the caller
     * supplied. Each later value is the props lookup with a default, passed as the second argument
     * to kafkaProc.getValues, whose result is stored.
     */
    public static Properties getSecurityProps(Properties props) {

        final String BOOTSTRAP_SERVERS = "bootstrap.servers";

        final String CLIENT_ID = "client.id";

        final String KEY_SERIALIZER = "key.serializer";

        final String VALUE_SERIALIZER = "value.serializer";

        final String SECURITY_PROTOCOL = "security.protocol";

        final String SASL_KERBEROS_SERVICE_NAME = "sasl.kerberos.service.name";

        final String KERBEROS_DOMAIN_NAME = "kerberos.domain.name";

        final String MAX_BLOCK_MS = "max.block.ms";

        final String REQUEST_TIMEOUT_MS = "request.timeout.ms";

        KafkaProperties kafkaProc = KafkaProperties.getInstance(props);

        props.put(BOOTSTRAP_SERVERS, kafkaProc.getValues(BOOTSTRAP_SERVERS, PropertiesUtil.getStringValue(props, BOOTSTRAP_SERVERS, "localhost:9092")));
        // The client id defaults to DemoProducer unless props or kafkaProc supply another.
        props.put(CLIENT_ID, kafkaProc.getValues(CLIENT_ID, PropertiesUtil.getStringValue(props, CLIENT_ID, "DemoProducer")));
        props.put(KEY_SERIALIZER, kafkaProc.getValues(KEY_SERIALIZER, PropertiesUtil.getStringValue(props, KEY_SERIALIZER, "org.apache.kafka.common.serialization.StringSerializer")));
        props.put(VALUE_SERIALIZER, kafkaProc.getValues(VALUE_SERIALIZER, PropertiesUtil.getStringValue(props, VALUE_SERIALIZER, "org.apache.kafka.common.serialization.StringSerializer")));
        props.put(SECURITY_PROTOCOL, kafkaProc.getValues(SECURITY_PROTOCOL, PropertiesUtil.getStringValue(props, SECURITY_PROTOCOL, "SASL_PLAINTEXT")));
        // As in the consumer variant, the Kerberos service name skips kafkaProc and comes only
        // from the props lookup with the default kafka.
        props.put(SASL_KERBEROS_SERVICE_NAME, PropertiesUtil.getStringValue(props, SASL_KERBEROS_SERVICE_NAME, "kafka"));
        props.put(KERBEROS_DOMAIN_NAME, kafkaProc.getValues(KERBEROS_DOMAIN_NAME, PropertiesUtil.getStringValue(props, KERBEROS_DOMAIN_NAME, "hadoop.hadoop.com")));
        // max.block.ms 180000 (3 minutes) limits how long a send may block waiting for metadata or
        // buffer space; request.timeout.ms 120000 (2 minutes) limits the wait for a broker
        // response.
        props.put(MAX_BLOCK_MS, kafkaProc.getValues(MAX_BLOCK_MS, PropertiesUtil.getStringValue(props, MAX_BLOCK_MS, "180000")));
        props.put(REQUEST_TIMEOUT_MS, kafkaProc.getValues(REQUEST_TIMEOUT_MS, PropertiesUtil.getStringValue(props, REQUEST_TIMEOUT_MS, "120000")));

        return props;
    }
}
