/*
 * Base for named log sinks: handleLog consults the optional filter and forwards accepted calls to
 * the subclass's handle. Calling detach releases resources, and finalize invokes it as well.
 */
package com.veldavel.common.logging;

import android.text.TextUtils;

public abstract class LogHandler {

    protected String name;
    protected LogFilter filter;

    public LogHandler(String name) {
        this(name, null);
    }

    public LogHandler(String name, LogFilter filter) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("The handler's name cannot be empyt.");
        }
        this.name = name;
        this.filter = filter;
    }

    /**
     * Equality and hash rest on the name alone, so two handlers of the same class with one name
     * count as duplicates in sets.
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

    public abstract void handle(String tag, String msg, Throwable tr);

    /**
     * 释放资源
     */
    public abstract void detach();

    /**
     * With no filter every call reaches handle; otherwise only calls the filter accepts get there.
     * The level goes only to the filter, since handle takes none.
     */
    public final void handleLog(int lvl, String tag, String msg, Throwable tr) {
        // 过滤
        if (filter != null) {
            if (filter.accept(lvl, tag, msg, tr)) {
                this.handle(tag, msg, tr);
            }
        } else {
            this.handle(tag, msg, tr);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.detach();
        super.finalize();
    }
}
