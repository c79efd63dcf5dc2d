/*
 * Scans the packages listed in the workflow.action.package property for classes annotated with
 * RegisterWorkflowAction. It registers each class that implements Action through ActionXML, under
 * the annotation key or the class's simple name. A key that already has a database id is skipped.
 * Exceptions are logged and not rethrown.
 */
package com.calvivik.common.service;

import com.calvivik.common.annotation.RegisterWorkflowAction;
import com.calvivik.common.util.PropUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.reflections.Reflections;

import weaver.interfaces.workflow.action.Action;
import weaver.servicefiles.ActionXML;

public class RegisterWorkflowActionService {

	private static Log log = LogFactory.getLog(RegisterWorkflowActionService.class);

	public void scan() {
		try {
			String packageNames = PropUtil.getPropValue("workflow.action.package");
			log.info("扫描包：" + packageNames);

			// If the property is blank, the scan is skipped entirely and nothing is registered.
			if(StringUtils.isNotBlank(packageNames)) {
				for (String packageName : packageNames.split(";")) {
					if(StringUtils.isNotBlank(packageName)){
						Reflections reflections = new Reflections(packageName);
						Set<Class<?>> classSet = reflections.getTypesAnnotatedWith(RegisterWorkflowAction.class);
						for (Class<?> clazz : classSet) {
							// 获取类上的注解
							RegisterWorkflowAction annotation = clazz.getAnnotation(RegisterWorkflowAction.class);
							String key = annotation.key();
							// 接口名称
							String name = annotation.name();
							// 描述
							String description = annotation.description();

							// 获取类的完整全路径
							String className = clazz.getName();
							log.info("找到类[" + clazz.getName() + "] " + annotation.name() + " " + annotation.description());
							
							// 判断该类是否实现Action接口，如果未实现则无法注册
							if(!Action.class.isAssignableFrom(clazz)){
								log.info("类[" + clazz.getName() + "]未继承 weaver.interfaces.workflow.action.Action，无法注册");
								continue;
							}
							
							// 判断是否指定了key属性，如果未指定则使用ClassName作为KEY
							if(StringUtils.isBlank(key)){
								// For example, a blank key on com.x.ApproveAction becomes
								// "ApproveAction".
								key = clazz.getSimpleName();
							}
							
							// 判断是否注册
							ActionXML actionXML = new ActionXML();
							int id = actionXML.getActionDBid(key);
							// A non-positive id is treated as not yet registered; an existing
							// registration is never overwritten from the annotation.
							if(id<=0) {
								// 注册接口
								String oldActionId = "";
								String javaCode = "";
								String[] propFieldNameList = new String[0];
								String[] propFieldValueList = new String[0];
								String[] propIsDatasourceList = new String[0];
								actionXML.writeToActionXMLAdd(oldActionId, name, key, className, propFieldNameList,
										propFieldValueList, propIsDatasourceList, javaCode);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors go to the log with their stack trace. A failure on one class stops the rest
			// of the scan.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.error(sw.toString());
		}
	}

}
