/*
 * Abstract logging contract with four severities; error and warn also have overloads that carry a
 * Throwable.
 */
package com.cyvotia.app102695.log;

public abstract class Logger {

    public abstract void debug(String log);

    public abstract void error(String log);

    public abstract void error(String log, Throwable e);

    public abstract void info(String log);

    public abstract void warn(String log);

    public abstract void warn(String log, Throwable e);

}
