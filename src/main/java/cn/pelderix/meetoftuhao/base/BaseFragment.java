/*
 * Base fragment that ties page visibility, background requests and user feedback together.
 * setUserVisibleHint stores visibility in visibleToUser and routes to onVisible, which calls the
 * subclass's refreshOnVisible, or to onInvisible, which calls the onInvisibleExtra hook. Requests
 * go through RequestManager keyed by this fragment and a tag, and results come back through the
 * Target callbacks, where onResponse splits on an error code read from the JSON into
 * showServerMessage or onJsonResult. A loading dialog can be tied to a tag so that cancelling it
 * cancels that tag's tasks, and onDestroy cancels all of this fragment's tasks.
 */
package cn.pelderix.meetoftuhao.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.BackgroundTask;
import frame.http.RequestManager;
import frame.http.Target;
import frame.upload.request.ApiResponse;
import frame.util.DialogFactory;
import frame.util.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements Target {

    /**
     * Mirrors the last value passed to setUserVisibleHint, so subclasses can check it without
     * asking the framework again.
     */
    protected boolean visibleToUser;

    /**
     * Holds at most one loading dialog at a time; showLoadingDialog dismisses the previous one
     * before replacing it.
     */
    public Dialog loadingDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Reads the hint back after super has stored it, so the branch follows the value the
        // framework now holds.
        if (getUserVisibleHint()) {
            this.visibleToUser = true;
            onVisible();
        } else {
            this.visibleToUser = false;
            onInvisible();
        }
    }

    /**
     * 当前Fragent可见的时候调用
     */
    protected void onVisible() {
        refreshOnVisible();
    }

    /**
     * 当前Fragment不可见的时候调用
     */
    protected void onInvisible() {
        onInvisibleExtra();
    }

    /**
     * 子类可重写此方法，在不可见时进行操作。
     */
    protected void onInvisibleExtra() {

    }

    public void startActivityWithExtraNoHistory(Class cls, String name, Serializable obj) {
        Intent intent = new Intent(getActivity(), cls);
        // Brings an existing instance of the target activity to the front instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(name, obj);
        self().startActivity(intent);
    }

    public void startActivityWithTwoExtras(Class cls, String name, Serializable obj, String name2, Serializable obj2) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(name, obj);
        intent.putExtra(name2, obj2);
        self().startActivity(intent);
    }

    public void startActivityWithExtra(Class cls, String name, Serializable obj) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(name, obj);
        self().startActivity(intent);
    }

    @Override
    public void executeTask(BackgroundTask task, String tag) {
        // Registering under this fragment and the tag is what lets cancelTasks and onDestroy find
        // the task later.
        RequestManager.execute(this, task, tag);
    }

    public void cancelTasks(String tag) {
        RequestManager.cancel(this, null, tag);
    }

    @Override
    public void onDestroy () {
        // Cancels every task registered for this fragment before the framework's own teardown
        // runs.
        RequestManager.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onErrorCode(int requestCode) {
        //关闭loading对话框
        dismissLoadingDialog();
        showToast(StringDecoder.decode(""));
    }

    @Override
    public void onProgressUpdate(int requestCode) {

    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject json = response.getJson();
        int errorCode = json.optInt(StringDecoder.decode(""));
        // Any nonzero code, negative included, goes to showServerMessage; zero, or a missing key
        // since optInt then returns 0, goes to onJsonResult.
        if (errorCode != 0) {
            showServerMessage(errorCode, json, requestCode);
        } else {
            onJsonResult(json, requestCode);
        }
    }

    /**
     * Default handling toasts the message text from the JSON, which is empty when the key is
     * absent; subclasses may override to react per error code or request.
     */
    public void showServerMessage(int errorCode, JSONObject json, int requestCode) {
        String errorMsg = json.optString(StringDecoder.decode(""));
        showToast(errorMsg);
    }

    public void onJsonResult(JSONObject json, int requestCode) {
    }

    @Override
    public void onResponseEvent(ApiResponse response, int requestCode) {

    }

    @Override
    public void onEventCode(int requestCode) {

    }

    protected abstract void refreshOnVisible();

    /**
     * 显示Toast
     */
    public void showToast(String content) {
        Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 显示Toast
     */
    public void showCenteredToast(String content) {
        Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public BaseFragment self(){
        return this;
    }

    public void openActivity(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivity(intent);
    }

    public void startActivityNoHistory(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivity(intent);
    }

    public void startActivityClearTop(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * 关闭LoadingDialog
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 显示LoadingDialog
     */
    public void showLoadingDialog(final String tag) {
        // Dismissing first keeps an earlier dialog from staying on screen once the field is
        // overwritten.
        dismissLoadingDialog();
        loadingDialog = DialogFactory.createLoadingDialog(getActivity());
        // With a null tag no cancel listener is set, so backing out of the dialog cancels no
        // tasks.
        if (tag != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelTasks(tag);
                }
            });
        }
        loadingDialog.show();
    }
}
