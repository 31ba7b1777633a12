package com.zalnefen.app.logging;

/**
 * 控制日志消息是否进入日志處理模块的过滤器
 */
public abstract class LogFilter {

	/**
	 * 判断日志消息是否被接受
	 */
	public abstract boolean accept(int priority, String tag, String msg,
			Throwable tr);
}
