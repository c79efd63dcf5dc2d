/*
 * Servlet that runs plugin startup work and reports plugin version information. When the container
 * starts it, init logs the name, key, version and build time from the version properties. It then
 * scans for and registers workflow actions first, and scheduled jobs second. Any request to
 * /extPlugIn returns the same four values as a small HTML page.
 */
package com.calvivik.common.servlet;

import com.calvivik.common.service.RegisterScheduleService;
import com.calvivik.common.service.RegisterWorkflowActionService;
import com.calvivik.common.util.PropUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * loadOnStartup makes the container call init at deployment rather than on the first request, so
 * registration happens before use.
 */
@WebServlet(name = "extPlugIn", urlPatterns = "/extPlugIn", loadOnStartup = 2)
public class ExtPlugIn extends HttpServlet {

	private static Log log = LogFactory.getLog(ExtPlugIn.class);

	@Override
	public void init() throws ServletException {
		log.info("----------------------------------- [二开插件初始化] --------------------------------------");
		String plugInName = PropUtil.getPropValue("version", "version.plugInName");
		String plugInKey = PropUtil.getPropValue("version", "version.plugInKey");
		String version = PropUtil.getPropValue("version", "version.version");
		String timestamp = PropUtil.getPropValue("version", "version.build.timestamp");
		log.info("---- 插件名 : " + plugInName);
		log.info("---- 插件编码 : " + plugInKey);
		log.info("---- 插件版本 : " + version);
		log.info("---- 更新时间 : " + timestamp);
		
		log.info("扫描插件中流程接口...");
		RegisterWorkflowActionService registerWorkflowActionService = new RegisterWorkflowActionService();
		// Each scan catches its own exceptions, so a failed action scan does not stop the schedule
		// scan that follows.
		registerWorkflowActionService.scan();
		
		
		log.info("扫描插件中计划任务...");
		RegisterScheduleService registerScheduleService = new RegisterScheduleService();
		registerScheduleService.scan();
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String plugInName = PropUtil.getPropValue("version", "version.plugInName");
		String plugInKey = PropUtil.getPropValue("version", "version.plugInKey");
		String version = PropUtil.getPropValue("version", "version.version");
		String timestamp = PropUtil.getPropValue("version", "version.build.timestamp");
		// Set before the first getWriter call, so the writer encodes the Chinese labels as UTF-8.
		resp.setHeader("content-type", "text/html;charset=UTF-8");
		resp.getWriter().write(" ---------- 插件管理 ---------- <br/>");
		resp.getWriter().write(" 插件名 : " + plugInName + "<br/>");
		resp.getWriter().write(" 插件编码 : " + plugInKey + "<br/>");
		resp.getWriter().write(" 插件版本 : " + version + "<br/>");
		resp.getWriter().write(" 更新时间 : " + timestamp + "<br/>");
	}

}
