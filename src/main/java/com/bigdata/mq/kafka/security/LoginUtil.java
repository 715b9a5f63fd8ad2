package com.bigdata.mq.kafka.security;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Kerberos and JAAS settings of this JVM, given as system properties.
 */
public class LoginUtil {

	public static void setKrb5Config(String krb5File) {
		System.setProperty("java.security.krb5.conf", krb5File);
	}

	public static void setZookeeperServerPrincipal(String principal) {
		System.setProperty("zookeeper.server.principal", principal);
	}

	/**
	 * Writes a JAAS file with a KafkaClient section that logs in from the keytab, in the temp folder.
	 */
	public static void setJaasFile(String principal, String keytabFile) throws IOException {
		// Each call makes a new file, which is removed when the JVM exits.
		File jaasFile = File.createTempFile("kafka-client-", ".jaas");
		jaasFile.deleteOnExit();
		// Backslashes become slashes because the JAAS file parser reads a backslash inside quotes
		// as an escape.
		Files.writeString(jaasFile.toPath(), "KafkaClient {\n"
				+ "com.sun.security.auth.module.Krb5LoginModule required\n"
				+ "useKeyTab=true\n"
				+ "keyTab=\"" + new File(keytabFile).getAbsolutePath().replace("\\", "/") + "\"\n"
				+ "principal=\"" + principal + "\"\n"
				+ "storeKey=true\n"
				+ "useTicketCache=false;\n"
				+ "};\n");
		// This property covers the whole JVM, so the last call wins.
		System.setProperty("java.security.auth.login.config", jaasFile.getAbsolutePath());
	}
}
