package cn.pelderix.meetoftuhao.activity;

import android.content.Context;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.FrameActivity;
import frame.upload.request.ApiResponse;

import org.json.JSONObject;

/**
 * 界面基类: 请求结果交给onResult/onJsonResult, 失败交给onRequestFailed, 返回键交给handleBackKey
 */
public class BaseActivity extends FrameActivity {

    /** 当前显示的界面 */
    public static Context currentContext;

    @Override
    protected void onResume() {
        super.onResume();
        currentContext = this;
    }

    @Override
    protected void onDestroy() {
        if (currentContext == this) {
            currentContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResponse(ApiResponse response, int request) {
        onResult(response, request);
    }

    /**
     * 请求成功, 主线程; 默认取出JSON及其返回码交给onJsonResult
     */
    public void onResult(ApiResponse response, int request) {
        JSONObject json = response.getJson();
        onJsonResult(json, json.optInt(StringDecoder.decode("")), request);
    }

    /**
     * 请求成功, 主线程; ret为服务器返回码, 0为成功
     */
    public void onJsonResult(JSONObject json, int ret, int request) {
    }

    @Override
    public void onErrorCode(int request) {
        onRequestFailed(request);
    }

    /**
     * 请求失败, 主线程; 默认交给onRequestError
     */
    public void onRequestFailed(int request) {
        onRequestError(request);
    }

    /**
     * 请求失败, 主线程; 默认关闭加载框并提示
     */
    public void onRequestError(int request) {
        super.onErrorCode(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 主界面的返回键: 退到后台
     */
    public void handleBackPress() {
        moveTaskToBack(true);
    }

    public FrameActivity getActivity() {
        return getActivity2();
    }

    public FrameActivity getActivityContext() {
        return getActivity2();
    }

    public FrameActivity getViewContext() {
        return getActivity2();
    }

    public void showToast(String message) {
        showToast2(message);
    }

    public void showMessage(String message) {
        showToast2(message);
    }

    public void dismissLoadingDialog() {
        dismissProgress();
    }
}
