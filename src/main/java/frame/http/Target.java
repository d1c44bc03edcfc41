package frame.http;

/**
 * 发起请求的界面: 执行任务并接收回调
 */
public interface Target extends TaskCallback, ResultSink {
}
