/*
 * Runs the workflow-action and schedule scanners twice over the nested classes of this test's
 * package, then checks that each annotated class of the right type is stored exactly once.
 * KeyedAction and PlainAction implement Action, and KeyedJob and PlainJob extend BaseCronJob.
 * NotAction and NotJob carry the annotation without the type, and the tests expect them to be
 * skipped. The @Before step points the property folder and the database at fresh per-test
 * locations, so the tests share no rows.
 */
package com.calvivik.common.service;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvivik.common.annotation.RegisterSchedule;
import com.calvivik.common.annotation.RegisterWorkflowAction;
import com.calvivik.common.dao.RegisterScheduleDao;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;

import weaver.conn.RecordSet;
import weaver.formmode.exttools.impexp.common.DateUtils;
import weaver.interfaces.schedule.BaseCronJob;
import weaver.interfaces.workflow.action.Action;

public class RegisterServiceTest {

	@RegisterWorkflowAction(key = "com.calvivik.test.keyed", name = "带KEY接口")
	public static class KeyedAction implements Action {
	}

	@RegisterWorkflowAction(name = "无KEY接口")
	public static class PlainAction implements Action {
	}

	/**
	 * Annotated but not an Action, so registersActionsOnce expects no row for it.
	 */
	@RegisterWorkflowAction(key = "com.calvivik.test.not", name = "非接口")
	public static class NotAction {
	}

	@RegisterSchedule(key = "com.calvivik.test.job", cronExpr = "0 0/5 * * * ?", description = "任务")
	public static class KeyedJob extends BaseCronJob {
	}

	/**
	 * With no key, this job is expected to be stored under its simple class name "PlainJob" with
	 * an empty description.
	 */
	@RegisterSchedule(cronExpr = "0 0 1 * * ?")
	public static class PlainJob extends BaseCronJob {
	}

	@RegisterSchedule(key = "com.calvivik.test.notJob", cronExpr = "0 0 1 * * ?")
	public static class NotJob {
	}

	@Rule
	public TemporaryFolder hostProp = new TemporaryFolder();

	@Rule
	public TestName test = new TestName();

	@Before
	public void scanThisPackage() throws Exception {
		String pkg = getClass().getPackage().getName();
		// The value of schedule.package starts with ";", giving an empty entry before the package
		// name. registersSchedulesOnce still expects both jobs, so the scanner is expected to
		// tolerate empty entries.
		Files.write(new File(hostProp.getRoot(), "config.properties").toPath(),
				("workflow.action.package=" + pkg + "\nschedule.package=;" + pkg).getBytes("utf-8"));
		System.setProperty("host.prop.dir", hostProp.getRoot().getPath());
		// Naming the H2 database after the test method gives each test its own database.
		// DB_CLOSE_DELAY=-1 keeps it alive between the separate connections RecordSet opens for
		// each statement.
		System.setProperty("host.db.url", "jdbc:h2:mem:" + test.getMethodName() + ";DB_CLOSE_DELAY=-1");
	}

	@Test
	public void registersActionsOnce() {
		new RegisterWorkflowActionService().scan();
		// The second scan checks that registering is idempotent: the rows asserted below must not
		// appear twice.
		new RegisterWorkflowActionService().scan();

		RecordSet rs = new RecordSet();
		// Ordering by actionkey puts "PlainAction" ahead of "com.calvivik.test.keyed" because
		// uppercase 'P' sorts before lowercase 'c' in a case-sensitive comparison. The two
		// assertions below depend on that order.
		rs.executeQuery("select * from actionsetting order by actionkey");
		assertEquals("PlainAction|无KEY接口|" + PlainAction.class.getName(), nextAction(rs));
		assertEquals("com.calvivik.test.keyed|带KEY接口|" + KeyedAction.class.getName(), nextAction(rs));
		assertEquals(false, rs.next());
	}

	/**
	 * Advances one row without checking the result of next(), so a missing row makes the following
	 * getString fail rather than return a value.
	 */
	private static String nextAction(RecordSet rs) {
		rs.next();
		return rs.getString("actionkey") + "|" + rs.getString("actionname") + "|" + rs.getString("classname");
	}

	@Test
	public void registersSchedulesOnce() {
		new RegisterScheduleService().scan();
		new RegisterScheduleService().scan();

		// An empty key is expected to list every stored job. A count of 2 therefore also proves
		// that NotJob was not stored.
		assertEquals(2, new RegisterScheduleDao().getList("").size());
		String now = DateUtils.getCurrentDate();
		assertJob(new RegisterScheduleDao().getList("com.calvivik.test.job"), KeyedJob.class, "0 0/5 * * * ?", "任务", now);
		assertJob(new RegisterScheduleDao().getList("PlainJob"), PlainJob.class, "0 0 1 * * ?", "", now);
	}

	private static void assertJob(JSONArray list, Class<?> job, String cronExpr, String desc, String now) {
		assertEquals(1, list.size());
		JSONObject row = list.getJSONObject(0);
		assertEquals(job.getName(), row.getString("classpath"));
		assertEquals(cronExpr, row.getString("cronexpr"));
		assertEquals(desc, row.getString("desc"));
		// Scanned jobs are expected to start enabled, with runStatus "1", and to get the same date
		// and time for both creation and modification.
		assertEquals("1", row.getString("runStatus"));
		assertEquals(now, row.getString("createDate"));
		assertEquals(now, row.getString("modifyDate"));
		assertEquals(row.getString("createTime"), row.getString("modifyTime"));
	}
}
