/*
 * Base for log sinks: handleLog passes a message through the optional filter and, if it is
 * accepted, on to the subclass's handle. detach releases resources and also runs from finalize.
 * Handlers are identified by name alone, which lets a set hold one handler per name.
 */
package com.zalnefen.app.logging;

import android.text.TextUtils;

/**
 * 抽象的log处理类
 */
public abstract class LogHandler {
	protected String name;
	protected LogFilter filter;

	/**
	 * 设置Log输入对象
	 * 
	 * @param name
	 */
	public LogHandler(String name) {
		this(name, null);
	}

	/**
	 * 设置Log输入对象
	 * 
	 * @param name
	 * @param filter
	 */
	public LogHandler(String name, LogFilter filter) {
		if (TextUtils.isEmpty(name)) {
			throw new IllegalArgumentException(
					"The handler's name cannot be empyt.");
		}
		this.name = name;
		this.filter = filter;
	}

	/**
	 * Only name is hashed, matching equals, so two handlers with the same name count as one in
	 * LogUtils' set.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LogHandler other = (LogHandler) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	/**
	 * 处理日志
	 * 
	 * @param priority
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public final void handleLog(int priority, String tag, String msg,
			Throwable tr) {
		// A null filter accepts every message.
		if (null == this.filter
				|| this.filter.accept(priority, tag, msg, tr)) {
			handle(tag, msg, tr);
		}
	}

	/**
	 * 处理日志
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public abstract void handle(String tag, String msg, Throwable tr);

	/**
	 * 取消这个处理者，释放占用的资源
	 */
	public abstract void detach();

	@Override
	protected void finalize() throws Throwable {
		detach();
		super.finalize();
	}
}
