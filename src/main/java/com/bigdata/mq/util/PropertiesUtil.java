/*
 * Reads typed settings from Properties, returning the caller's default only when the key is
 * absent.
 */
package com.bigdata.mq.util;

import com.bigdata.mq.kafka.constant.Constant;

import java.util.Optional;
import java.util.Properties;

public class PropertiesUtil {
    public  static String getStringValue(Properties props, String k, String def) {

        return Optional.ofNullable(props.getProperty(k)).orElse(def);
    }

    public static Integer getIntValue(Properties props, String k, Integer def) {
        // A present non-numeric value throws NumberFormatException rather than falling back to
        // def.
        return Optional.ofNullable(props.getProperty(k)).map(Integer::valueOf).orElse(def);
    }
    public static Boolean getBooleanValue(Properties props, String k, Boolean def) {
        // Any text other than "true", ignoring case, yields false, not def.
        return Optional.ofNullable(props.getProperty(k)).map(Boolean::valueOf).orElse(def);
    }


    public static String getSecurityConfPath(Properties properties) {
        return getStringValue(properties, Constant.SECURITY_CONF_PATH, Constant.DEFAULT_PATH);
    }
}
