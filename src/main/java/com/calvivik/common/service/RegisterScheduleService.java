/*
 * Scans the packages listed in the schedule.package property for classes annotated with
 * RegisterSchedule. It registers each one that extends BaseCronJob as a row in scheduleSetting. A
 * key that already has a row is left untouched. The whole scan runs inside one try block.
 */
package com.calvivik.common.service;

import com.alibaba.fastjson.JSONArray;
import com.calvivik.common.annotation.RegisterSchedule;
import com.calvivik.common.dao.RegisterScheduleDao;
import com.calvivik.common.util.PropUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.reflections.Reflections;

import weaver.interfaces.schedule.BaseCronJob;

public class RegisterScheduleService {

	private static Log log = LogFactory.getLog(RegisterScheduleService.class);

	public void scan() {
		try {
			String packageNames = PropUtil.getPropValue("schedule.package");
			log.info("扫描包：" + packageNames);

			// The property holds package names separated by semicolons. Blank entries, such as the
			// one left by a trailing ";", are skipped.
			for (String packageName : packageNames.split(";")) {
				if(StringUtils.isNotBlank(packageName)){
					Reflections reflections = new Reflections(packageName);
					Set<Class<?>> classSet = reflections.getTypesAnnotatedWith(RegisterSchedule.class);
					for (Class<?> clazz : classSet) {
						// 获取类上的注解
						RegisterSchedule annotation = clazz.getAnnotation(RegisterSchedule.class);
						String key = annotation.key();
						String cronExpr = annotation.cronExpr();
						String description = annotation.description();

						// 获取类的完整全路径
						String className = clazz.getName();
						log.info("找到类[" + clazz.getName() + "] " + annotation.description() + " " + annotation.cronExpr());
						
						// 判断该类是否实现BaseCronJob接口，如果未实现则无法注册
						if(!BaseCronJob.class.isAssignableFrom(clazz)){
							log.info("类[" + clazz.getName() + "]未继承 weaver.interfaces.schedule.BaseCronJob，无法注册");
							continue;
						}
						
						// 判断是否指定了key属性，如果未指定则使用ClassName作为KEY
						if(StringUtils.isBlank(key)){
							// For example, a blank key on com.x.SyncJob becomes the key "SyncJob".
							// Two jobs with the same simple name therefore share one key.
							key = clazz.getSimpleName();
						}
						
						
						RegisterScheduleDao dao = new RegisterScheduleDao();
						JSONArray list = dao.getList(key);
						// 表中没有记录则保存，有记录就跳过
						if(list.size() <= 0){
							// id -1 selects the insert branch; runStatus is stored as 1.
							dao.save(-1, key, className, cronExpr, description, 1);
						}
					}
				}
			}
		} catch (Exception e) {
			// The stack trace is written to the log instead of being thrown, so one failure ends
			// the scan quietly.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(sw.toString());
		}
	}

}
