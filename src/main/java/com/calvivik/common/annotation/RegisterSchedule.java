/*
 * Runtime-retained annotation that marks a class as a scheduled job. RegisterScheduleService reads
 * it and stores the key, the cron expression and the description in scheduleSetting.
 */
package com.calvivik.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only type-level use is scanned; if key is blank, the scanner uses the class's simple name.
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RegisterSchedule {

	/**
	 * 计划任务KEY
	 * 建议使用反向域名，如：com.calvivik.demo
	 * @return
	 */
	String key() default "";
	
	/**
	 * 执行频率（见crontab配置）
	 * @return
	 */
	String cronExpr();
	
	
	/**
	 * 定时任务名称
	 * @return
	 */
	String description() default "";
}
