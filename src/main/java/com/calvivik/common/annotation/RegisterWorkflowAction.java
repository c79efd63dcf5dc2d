/*
 * Runtime-retained annotation that marks a class as a workflow action.
 * RegisterWorkflowActionService reads it at startup and registers the class under key, or under
 * its simple name when key is blank.
 */
package com.calvivik.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RegisterWorkflowAction {

	/**
	 * 流程节点附加操作KEY
	 * 建议使用反向域名，如：com.calvivik.demo
	 * @return
	 */
	String key() default "";
	
	/**
	 * 流程节点附加操作接口名称
	 * @return
	 */
	String name();

	
	/**
	 * 流程节点附加操作接口描述
	 * @return
	 */
	String description() default "";
}
