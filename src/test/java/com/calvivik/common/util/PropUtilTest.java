/*
 * Checks PropUtil's lookup order: a non-empty value in the host config.properties wins, an empty
 * host value falls back to the classpath copy (giving com.calvivik), and a key found in neither
 * gives null.
 */
package com.calvivik.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropUtilTest {

	@Rule
	public TemporaryFolder hostProp = new TemporaryFolder();

	@Test
	public void hostFileWinsThenClassPathThenNull() throws Exception {
		Files.write(new File(hostProp.getRoot(), "config.properties").toPath(),
				"workflow.action.package=com.host\nschedule.package=\n".getBytes("utf-8"));
		System.setProperty("host.prop.dir", hostProp.getRoot().getPath());

		assertEquals("com.host", PropUtil.getPropValue("workflow.action.package"));
		assertEquals("com.calvivik", PropUtil.getPropValue("schedule.package"));
		assertNull(PropUtil.getPropValue("no.such.key"));
	}
}
