/*
 * Reads and writes rows of the scheduleSetting table through RecordSet using parameterized SQL.
 * getList fetches every row, or only the rows for one pointid, and returns each row as a JSON
 * object with fixed keys. save inserts a new row or updates an existing one, depending on the id
 * passed. In both cases it stamps the current date and time.
 */
package com.calvivik.common.dao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weaver.conn.RecordSet;
import weaver.formmode.exttools.impexp.common.DateUtils;
import weaver.general.Util;

public class RegisterScheduleDao {

	private static Log log = LogFactory.getLog(RegisterScheduleDao.class);

	/**
	 * 获取记录
	 * 
	 * @param pointid
	 * @return
	 */
	public JSONArray getList(String pointid) {
		JSONArray list = new JSONArray();
		String sql = "";
		RecordSet rs = new RecordSet();
		List<Object> params = new ArrayList<Object>();
		// The always-true where 1=1 lets the optional pointid filter be appended with "and"
		// without any branching.
		sql = "select * from scheduleSetting where 1=1 ";
		// A null or blank pointid adds no filter, so every row in the table is returned.
		if (StringUtils.isNotBlank(pointid)) {
			sql += " and pointid = ? ";
			params.add(pointid);
		}
		log.info(sql);
		rs.executeQuery(sql, params.toArray());

		while (rs.next()) {
			JSONObject item = new JSONObject();
			// null2String turns database nulls into strings, so each key is present in every item.
			item.put("id", Util.null2String(rs.getString("id")));
			item.put("pointid", Util.null2String(rs.getString("pointid")));
			item.put("classpath", Util.null2String(rs.getString("classpath")));
			item.put("cronexpr", Util.null2String(rs.getString("cronexpr")));
			// The column is desc_, but the JSON key is "desc". Callers see that key, not the
			// column name.
			item.put("desc", Util.null2String(rs.getString("desc_")));
			item.put("runStatus", Util.null2String(rs.getString("runstatus")));
			item.put("createDate", Util.null2String(rs.getString("CreateDate")));
			item.put("createTime", Util.null2String(rs.getString("CreateTime")));
			item.put("modifyDate", Util.null2String(rs.getString("ModifyDate")));
			item.put("modifyTime", Util.null2String(rs.getString("ModifyTime")));

			list.add(item);
		}

		return list;
	}

	/**
	 * 保存计划任务设置
	 * 
	 * @param id
	 * @param pointid
	 * @param classpath
	 * @param cronExpr
	 * @param desc
	 * @param runStatus
	 * @return
	 */
	public boolean save(int id, String pointid, String classpath,
			String cronExpr, String desc, int runStatus) {
		String sql = "";
		RecordSet rs = new RecordSet();
		String currentDate = DateUtils.getCurrentDate();
		String currentTime = DateUtils.getCurrentTime();
		Object[] params;

		// Any id of zero or less means a new row. RegisterScheduleService passes -1 to force an
		// insert.
		if (id <= 0) {
			sql = "insert into scheduleSetting(pointid,classpath,cronexpr,desc_,runStatus,createDate,createTime,modifyDate,modifyTime)";
			sql += "values(?,?,?,?,?,?,?,?,?)";
			// The order must match the column list exactly; the create and modify stamps both get
			// the current date and time.
			params = new Object[] { pointid, classpath, cronExpr, desc, runStatus, currentDate, currentTime,
					currentDate, currentTime };
		} else {
			sql = "update scheduleSetting ";
			sql += " set pointid=?";
			sql += " ,classpath=?";
			sql += " ,cronexpr=?";
			sql += " ,desc_=?";
			sql += " ,runStatus=?";
			sql += " ,modifyDate=?";
			sql += " ,modifyTime=?";
			sql += " where id=?";
			// id comes last to fill the where placeholder; createDate and createTime are left
			// unchanged on update.
			params = new Object[] { pointid, classpath, cronExpr, desc, runStatus, currentDate, currentTime, id };
		}
		log.info(sql);
		// Returns the RecordSet update result, so a failed statement surfaces as false rather than
		// as an exception.
		return rs.executeUpdate(sql, params);
	}

}
