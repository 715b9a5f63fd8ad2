/*
 * Decides whether Kafka clients run in security mode and prepares their Kerberos login settings.
 * Both methods resolve the same configuration directory. isSecurityModel checks for a mode file
 * there. securityPrepare, which the clients call only after that check passes, derives the
 * krb5.conf and keytab paths from the directory and hands them to LoginUtil.
 */
package com.bigdata.mq.kafka.security;

import com.bigdata.mq.kafka.constant.Constant;
import com.bigdata.mq.util.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Security Manager
 *
 */
public class SecurityUtil {

    private static final Logger LOG = LoggerFactory.getLogger(SecurityUtil.class);

    private static final String USER_KEYTAB_FILE = "user.keytab";
    private static final String USER_PRINCIPAL = "sampleuser";

	public static void securityPrepare(Properties properties) throws IOException {
		// File names are appended without a separator, so the path must end with one. For
		// "/opt/conf/", the files are "/opt/conf/krb5.conf" and, by default,
		// "/opt/conf/user.keytab".
		String filePath = PropertiesUtil.getSecurityConfPath(properties);
	
		// Falls back to the built-in keytab name when the key is absent.
		String keyTabFile = PropertiesUtil.getStringValue(properties, Constant.USER_KEYTAB_FILE_KEY, USER_KEYTAB_FILE);
		
		// Falls back to the built-in principal when the key is absent.
		String userPrincipal = PropertiesUtil.getStringValue(properties, Constant.USER_PRINCIPAL_KEY, USER_PRINCIPAL);
		
		String krbFile = filePath + "krb5.conf";
		String userKeytabFile = filePath + keyTabFile;
	
		LoginUtil.setKrb5Config(krbFile);
		LoginUtil.setZookeeperServerPrincipal("zookeeper/hadoop.hadoop.com");
		LoginUtil.setJaasFile(userPrincipal, userKeytabFile);
	}
	
	public static boolean isSecurityModel(Properties properties) {
	
		String filePath = PropertiesUtil.getSecurityConfPath(properties);
	
		Boolean isSecurity = false;
		// Uses the same unseparated concatenation as securityPrepare, so "/opt/conf/" gives
		// "/opt/conf/kafkaSecurityMode".
		String modeFilePath = filePath + "kafkaSecurityMode";
	
		Properties securityProps = new Properties();
	
		// file does not exist.
		if (!isFileExists(modeFilePath)) {
			// A missing mode file means non-secure mode and raises no error.
			return false;
		}
	
		try (FileInputStream in = new FileInputStream(modeFilePath)) {
			securityProps.load(in);
			// Only "yes", in any case, turns security on. Any other value, or a missing key,
			// leaves it off.
			if ("yes".equalsIgnoreCase(securityProps.getProperty("kafka.client.security.mode"))) {
				isSecurity = true;
			}
		} catch (Exception e) {
			// A read failure is logged at info level, and the method reports non-secure mode.
			LOG.info("The Exception occured : {}.", e);
		}
	
	    return isSecurity;
	}

    private static boolean isFileExists(String fileName) {
        File file = new File(fileName);

        return file.exists();
    }
}
