/*
 * Looks up a property value through Prop, and if that gives a blank result, reads
 * fileName.properties from the context class loader as UTF-8 instead. Failures are logged and not
 * thrown.
 */
package com.calvivik.common.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weaver.file.Prop;

public class PropUtil {
	private static Log log = LogFactory.getLog(PropUtil.class);
	/**
	 * 获取config.properties文件指定的值
	 * @param key
	 * @return
	 */
	public static String getPropValue(String key) {
		// Uses the base name "config", so the fallback reads config.properties.
		return getPropValue("config",key);
	}
	/**
	 * 获取传入的配置文件指定的值
	 * @param fileName
	 * @param key
	 * @return
	 */
	public static String getPropValue(String fileName ,String key) {
		String value = "";
		try {
			value = Prop.getPropValue(fileName,key);
			// Null, empty or whitespace-only results all trigger the class-path fallback.
			if (StringUtils.isBlank(value)) {
				URL url = Thread.currentThread().getContextClassLoader().getResource(fileName + ".properties");
				if (url != null) {
					try (InputStream in = url.openStream()) {
						if (in != null) {
							Properties config = new Properties();
							config.load(new InputStreamReader(in, "utf-8"));
							// This is null when the file lacks the key.
							value = config.getProperty(key);
						}
					}
				}
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			// The caller still gets whatever value held before the failure, for example "" if Prop
			// itself threw.
			log.error(sw);
		}
		return value;
	}
}
