/*
 * Runs a Kafka poll loop that hands each batch of record values to the subclass's receive method.
 * Construction first runs the subclass's security check, then builds the client and subscribes to
 * the given topics. run then loops on one thread until a JVM shutdown hook sets the closed flag
 * and wakes the client. The wakeup makes poll throw, and the finally block closes the client.
 * Offsets are committed asynchronously after each batch, but only when auto commit is off.
 */
package com.bigdata.mq.kafka.consumer;

import com.bigdata.mq.Receiver;
import com.bigdata.mq.kafka.constant.Constant;
import com.bigdata.mq.util.PropertiesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.errors.WakeupException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class AbstractKafkaConsumer<T> implements Receiver<T>, Runnable{

    private static final Logger LOG = LoggerFactory.getLogger(AbstractKafkaConsumer.class);
    /**
     * Only the shutdown hook sets this flag. It tells run that a WakeupException is an expected
     * stop rather than an error.
     */
    private final AtomicBoolean closed = new AtomicBoolean(Boolean.FALSE);
    private final KafkaConsumer<String, T> consumer;
    private static final int WAIT_TIME = 1000;

    protected static final String KEY_BOOTSTRAP_SERVERS = "bootstrap.servers";
    protected static final String KEY_SECURITY_CONF_PATH = Constant.SECURITY_CONF_PATH;
    protected static final String KEY_USER_KEYTAB_FILE_KEY = Constant.USER_KEYTAB_FILE_KEY;
    protected static final String KEY_USER_PRINCIPAL_KEY = Constant.USER_PRINCIPAL_KEY;
    
    private Properties props;
    
    private boolean autoCommit;

    AbstractKafkaConsumer(Properties props, String... topic) {
        this.props = props;
        // Boolean.valueOf is true only for "true" in any case, and a missing key defaults to
        // "true". So "TRUE" keeps auto commit, while "yes" or "no" switches run to manual async
        // commits.
        autoCommit = Boolean.valueOf(PropertiesUtil.getStringValue(props, "enable.auto.commit", "true"));
        // Security preparation must finish before the client is created below, and any failure
        // there aborts construction.
        checkSecurity(this.props);

        this.consumer =  new KafkaConsumer<>(this.props);
        consumer.subscribe(Arrays.asList(topic));
        
        // Each instance registers its own hook, which stops this consumer at JVM exit.
        Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown));
    }

    @Override
    public void run() {
        try{
        	while (!closed.get()) {
        	
                // Blocks for up to 1000 ms. An empty result still goes through the loop below.
                ConsumerRecords<String, T> records = consumer.poll(WAIT_TIME);
                
                List<T> list = new ArrayList<>();
                
                for (Iterator<ConsumerRecord<String, T>> iterator = records.iterator(); iterator.hasNext(); ) {
                    ConsumerRecord<String, T> record = iterator.next();
                    LOG.debug(Thread.currentThread().getName() + " consumed " + record.partition() + "th message" +
                        " with offset: " + record.offset());
                    list.add(record.value());
                }
                
                // Called on every poll, so receive also gets empty lists. If it throws, the
                // exception is caught below and logged, and the loop ends.
                receive(list);
                
                // commit
                if (autoCommit == false) {
                    // Runs only after receive returns, so this path never commits a batch whose
                    // processing threw.
                    consumer.commitAsync();
                }
            }
        }catch(WakeupException e){
            // A wakeup during shutdown ends the loop quietly. Any other wakeup propagates to the
            // caller of run.
            if(!closed.get()) {
                throw e;
            }
        }catch(Exception e){
            LOG.error("consume error: {}", e.getMessage());
        }finally {
            // Closing here keeps the close on the polling thread, whichever way the loop ended.
            consumer.close();
        }
    }
    
    private void shutdown() {
    	if (null != consumer) {
    		closed.set(true);
    		// the consumer is not thread-safe; wake the polling thread, which closes it
    		consumer.wakeup();
		}
    }
    
    abstract boolean isSecurityModel(Properties prop);

    abstract void securityPrepare(Properties prop) throws IOException;
    
    /**
     * Wraps any preparation failure, checked or unchecked, in a RuntimeException, so the
     * constructor cannot finish.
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
