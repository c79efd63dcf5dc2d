package weaver.file;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the host platform's Prop: reads fileName + ".properties" from the host's property
 * folder, named by the system property host.prop.dir (default "prop").
 */
public class Prop {

	private static Log log = LogFactory.getLog(Prop.class);

	/**
	 * "" when the file or the key is absent.
	 */
	public static String getPropValue(String fileName, String key) {
		File file = new File(System.getProperty("host.prop.dir", "prop"), fileName + ".properties");
		if (!file.isFile()) {
			return "";
		}
		Properties prop = new Properties();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			prop.load(new InputStreamReader(in, "utf-8"));
		} catch (Exception e) {
			log.error("读取" + file + "失败", e);
		}
		return prop.getProperty(key, "");
	}
}
