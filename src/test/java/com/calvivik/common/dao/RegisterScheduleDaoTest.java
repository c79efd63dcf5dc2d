/*
 * Checks the schedule DAO against an in-memory H2 database. Saves with id -1 insert new rows, a
 * save with an existing id rewrites that row in place, and getList filters by key.
 */
package com.calvivik.common.dao;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import weaver.conn.RecordSet;
import weaver.formmode.exttools.impexp.common.DateUtils;

public class RegisterScheduleDaoTest {

	@Test
	public void listsFiltersAndUpdates() {
		System.setProperty("host.db.url", "jdbc:h2:mem:dao;DB_CLOSE_DELAY=-1");
		RegisterScheduleDao dao = new RegisterScheduleDao();
		dao.save(-1, "a", "com.A", "0 0 1 * * ?", null, 1);
		dao.save(-1, "b", "com.B", "0 0 2 * * ?", "B", 1);
		// Back-dates both rows so the later edit can be detected: the edited row must keep
		// createDate 2000-01-01 but get today's modifyDate, while row b keeps 2000-01-01 for both.
		new RecordSet().executeUpdate("update scheduleSetting set createDate = ?, modifyDate = ?", "2000-01-01", "2000-01-01");

		assertEquals(2, dao.getList(null).size());
		JSONObject a = dao.getList("a").getJSONObject(0);
		// Row a was saved with a null description, and the test expects it back as an empty
		// string.
		assertEquals("", a.getString("desc"));

		dao.save(a.getIntValue("id"), "a", "com.A2", "0 0 3 * * ?", "A", 0);
		assertEquals(1, dao.getList("a").size());
		JSONObject updated = dao.getList("a").getJSONObject(0);
		assertEquals("com.A2", updated.getString("classpath"));
		assertEquals("0 0 3 * * ?", updated.getString("cronexpr"));
		assertEquals("A", updated.getString("desc"));
		assertEquals("0", updated.getString("runStatus"));
		assertEquals("2000-01-01", updated.getString("createDate"));
		assertEquals(DateUtils.getCurrentDate(), updated.getString("modifyDate"));
		assertEquals("2000-01-01", dao.getList("b").getJSONObject(0).getString("modifyDate"));
	}
}
