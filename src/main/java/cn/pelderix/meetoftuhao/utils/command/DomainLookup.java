/*
 * Carries one domain check: the domain, attempt count and timeout are fixed when it is built, and
 * the runner writes the outcome back through setResult and setSuccess for the caller to read with
 * isSuccess.
 */
package cn.pelderix.meetoftuhao.utils.command;

/**
 * 检查域名的任务：CommandRunner按其次数、超时执行命令，写回日志、结果和成败
 */
public class DomainLookup {
    private String domain;
    private int count;
    private int timeout;
    /**
     * Stored by reference, so text appended here lands in the caller's own buffer.
     */
    private StringBuffer log;
    private String result;
    private boolean success;

    public DomainLookup(String domain, int count, int timeout, StringBuffer log) {
        this.domain = domain;
        this.count = count;
        this.timeout = timeout;
        this.log = log;
    }

    public String getDomain() {
        return domain;
    }

    public int getCount() {
        return count;
    }

    public int getTimeout() {
        return timeout;
    }

    public StringBuffer getLog() {
        return log;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
