/*
 * start() does its work only once per JVM, guarded by the started flag. Its first run deletes and
 * re-exports user.keytab, overwrites krb5.conf in CONF_PATH, and sets java.security.krb5.conf for
 * the whole JVM, so every secured test in one run uses those files.
 */
package com.bigdata.mq.stub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.utils.Time;
import org.apache.kafka.metadata.storage.Formatter;
import org.apache.kafka.server.common.MetadataVersion;
import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;

/**
 * Stand-in for the outside servers, not part of the library: starts, in this JVM and on loopback,
 * an Apache Kerby KDC and a single-node Apache Kafka broker (KRaft) with a plain listener on 9092
 * and a Kerberos (SASL_PLAINTEXT, GSSAPI) one on 21007. It writes krb5.conf and the keytab of
 * "kafkaclientapp" into the conf folder of the secured example programs.
 */
public final class LocalCluster {

	public static final String CONF_PATH = "src/main/resources/kafka/huawei/";

	private static final String REALM = "EXAMPLE.COM";

	private static final int KDC_PORT = 60088;

	private static boolean started = false;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		Path work = Files.createTempDirectory("local-cluster");
		File brokerKeytab = work.resolve("kafka.keytab").toFile();
		File userKeytab = new File(CONF_PATH + "user.keytab");
		Files.deleteIfExists(userKeytab.toPath());

		SimpleKdcServer kdc = new SimpleKdcServer();
		kdc.setWorkDir(work.toFile());
		kdc.setKdcHost("localhost");
		kdc.setKdcRealm(REALM);
		kdc.setKdcTcpPort(KDC_PORT);
		kdc.setAllowUdp(false);
		kdc.init();
		kdc.start();
		kdc.createAndExportPrincipals(brokerKeytab, "kafka/localhost@" + REALM);
		kdc.createAndExportPrincipals(userKeytab, "kafkaclientapp@" + REALM);
		Files.writeString(Path.of(CONF_PATH + "krb5.conf"), "[libdefaults]\n"
				+ "default_realm = " + REALM + "\n"
				+ "udp_preference_limit = 1\n"
				+ "[realms]\n"
				+ REALM + " = {\n  kdc = localhost:" + KDC_PORT + "\n}\n");
		System.setProperty("java.security.krb5.conf", CONF_PATH + "krb5.conf");

		String logDir = work.resolve("kafka-logs").toString();
		KafkaConfig config = new KafkaConfig(Map.ofEntries(
				Map.entry("process.roles", "broker,controller"),
				Map.entry("node.id", "1"),
				Map.entry("controller.quorum.voters", "1@localhost:9093"),
				Map.entry("listeners", "PLAINTEXT://localhost:9092,SASL_PLAINTEXT://localhost:21007,CONTROLLER://localhost:9093"),
				Map.entry("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,SASL_PLAINTEXT:SASL_PLAINTEXT,CONTROLLER:PLAINTEXT"),
				Map.entry("inter.broker.listener.name", "PLAINTEXT"),
				Map.entry("controller.listener.names", "CONTROLLER"),
				Map.entry("sasl.enabled.mechanisms", "GSSAPI"),
				Map.entry("sasl.kerberos.service.name", "kafka"),
				Map.entry("listener.name.sasl_plaintext.gssapi.sasl.jaas.config",
						"com.sun.security.auth.module.Krb5LoginModule required useKeyTab=true storeKey=true"
						+ " keyTab=\"" + brokerKeytab.getAbsolutePath().replace("\\", "/") + "\""
						+ " principal=\"kafka/localhost@" + REALM + "\";"),
				Map.entry("log.dirs", logDir),
				Map.entry("offsets.topic.replication.factor", "1"),
				Map.entry("transaction.state.log.replication.factor", "1"),
				Map.entry("transaction.state.log.min.isr", "1"),
				Map.entry("group.initial.rebalance.delay.ms", "0"),
				Map.entry("log.cleaner.dedupe.buffer.size", "2097152")));
		new Formatter().setPrintStream(System.out)
				.setNodeId(1)
				.setClusterId(Uuid.randomUuid().toString())
				.setControllerListenerName("CONTROLLER")
				.setMetadataLogDirectory(logDir)
				.setDirectories(List.of(logDir))
				.setReleaseVersion(MetadataVersion.LATEST_PRODUCTION)
				.run();
		new KafkaRaftServer(config, Time.SYSTEM).startup();
		started = true;
	}

	/**
	 * Starts both servers and blocks until the process is stopped.
	 */
	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}
}
