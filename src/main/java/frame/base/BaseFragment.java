/*
 * Fragment base that runs background tasks through RequestManager under a string tag and receives
 * their outcomes as a Target. Replies are split by an integer code read from the JSON body: a
 * nonzero code goes to onResponseError, which toasts a message from the body, and zero goes to
 * onResponseSuccess for subclasses to override. One Toast and one loading dialog are kept in
 * fields and reused. showProgress can tie cancelling the dialog to cancelTasks for one tag, and
 * onDestroy cancels every task of this fragment.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.http.RequestManager;
import frame.util.DialogFactory;
import frame.http.Target;
import frame.upload.request.ApiResponse;

import org.json.JSONObject;

public class BaseFragment extends Fragment
    implements Target
{

    public BaseFragment()
    {
        toast = null;
    }

    @Override
    public void executeTask(BackgroundTask task, String tag)
    {
        RequestManager.execute(this, task, tag);
    }

    public void cancelTasks(String tag)
    {
        RequestManager.cancel(this, null, tag);
    }

    @Override
    public void onDestroy()
    {
        // Runs before super.onDestroy, so this target's pending tasks are cancelled while the
        // fragment is still attached.
        RequestManager.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onErrorCode(int code)
    {
        // Any open loading dialog is closed before the error toast appears.
        dismissProgress();
        showToast(StringDecoder.decode(""));
    }

    @Override
    public void onResponse(ApiResponse response, int request)
    {
        JSONObject result = response.getJson();
        // optInt yields 0 when the field is absent or not numeric, so such a reply counts as
        // success; a value of 5 is routed to onResponseError.
        int errcode = result.optInt(StringDecoder.decode(""));
        if(errcode != 0)
            onResponseError(errcode, result, request);
        else
            onResponseSuccess(result, request);
    }

    public void onResponseError(int errcode, JSONObject result, int request)
    {
        // Default error handling shows the reply's message string; optString gives an empty string
        // if the field is missing.
        showToast(result.optString(StringDecoder.decode("")));
    }

    public void onResponseSuccess(JSONObject jsonobject, int request)
    {
    }

    @Override
    public void onProgressUpdate(int request)
    {
    }

    @Override
    public void onResponseEvent(ApiResponse response, int request)
    {
    }

    @Override
    public void onEventCode(int request)
    {
    }

    public void showToast(String message)
    {
        // Reuses one Toast, so rapid calls replace the shown text instead of queueing new toasts.
        // The first call needs the fragment attached, since getActivity supplies the context.
        if(toast == null)
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        else
            toast.setText(message);
        toast.show();
    }

    public void showCenterToast(String message)
    {
        if(toast == null)
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        else
            toast.setText(message);
        // Gravity is set on the shared Toast, so later showToast calls stay centered.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public BaseFragment getFragment()
    {
        return this;
    }

    public void dismissProgress()
    {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showProgress(final String cancelText)
    {
        // Dismissing first keeps at most one dialog referenced; otherwise the old dialog would
        // stay on screen with no field pointing at it.
        dismissProgress();
        progressDialog = DialogFactory.createLoadingDialog(getActivity());
        // With a null cancelText no cancel listener is set, so cancelling the dialog leaves
        // running tasks alone.
        if(cancelText != null)
            progressDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog)
                {
                    cancelTasks(cancelText);
                }
            });
        progressDialog.show();
    }

    public Dialog progressDialog;
    protected Toast toast;

}
