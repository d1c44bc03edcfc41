/*
 * Activity base that mirrors the fragment base: tasks are started and cancelled through
 * RequestManager with this activity as their Target, and onDestroy cancels them all and closes any
 * dialog. The Target callbacks are left empty for subclasses. It also offers toast helpers that
 * share one Toast and a family of openActivity helpers that build an explicit Intent with optional
 * Serializable extras and task flags. Its progress helpers keep one Dialog in progressDialog,
 * dismiss the current dialog before creating the next, and can bind the cancel action to
 * cancelTasks for a tag.
 */
package frame.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.http.RequestManager;
import frame.util.DialogFactory;
import frame.http.Target;
import frame.upload.request.ApiResponse;

import java.io.Serializable;

public class FrameActivity extends FragmentActivity
    implements Target
{

    public FrameActivity()
    {
        toast = null;
        // Click listener that finishes this activity; assign it to any view that should close the
        // screen.
        closeListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        };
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
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling all tasks means no callback should reach this finished Target. Dismissing the
        // dialog avoids leaving a window attached to a destroyed activity.
        super.onDestroy();
        RequestManager.cancelAll(this);
        dismissProgress();
    }

    @Override
    public void onErrorCode(int code)
    {
        dismissProgress();
        // Any open progress dialog is closed before the error toast appears.
        showToast2(StringDecoder.decode(""));
    }

    /**
     * Left empty: unlike the fragment base, no code field is parsed here, so subclasses handle the
     * raw ApiResponse themselves.
     */
    @Override
    public void onResponse(ApiResponse response, int request)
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

    public FrameActivity getActivity2()
    {
        return this;
    }

    public void showToast2(String message)
    {
        // This helper uses the activity as context, while showCenterToast uses the application
        // context when it creates the shared Toast, so whichever helper runs first decides the
        // context.
        if(toast == null)
            toast = Toast.makeText(getActivity2(), message, Toast.LENGTH_SHORT);
        else
            toast.setText(message);
        toast.show();
    }

    public void showCenterToast(String message)
    {
        if(toast == null)
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        else
            toast.setText(message);
        // The centered gravity stays on the shared Toast for later showToast2 calls.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void openActivity(Class cls)
    {
        // Explicit Intent with no flags set; the target's manifest launch mode decides whether a
        // new instance is created.
        Intent intent = new Intent(getActivity2(), cls);
        getActivity2().startActivity(intent);
    }

    public void openActivityWithExtra(Class cls, String strExra1, Serializable extra1)
    {
        Intent intent = new Intent(getActivity2(), cls);
        // The receiver reads the value back with getSerializableExtra under the same key.
        intent.putExtra(strExra1, extra1);
        getActivity2().startActivity(intent);
    }

    public void openActivityWithExtras(Class cls, String strExra1, Serializable extra1, String strExra2, Serializable extra2)
    {
        Intent intent = new Intent(getActivity2(), cls);
        intent.putExtra(strExra1, extra1);
        intent.putExtra(strExra2, extra2);
        getActivity2().startActivity(intent);
    }

    public void openActivityWithFourExtras(Class cls, String strExra1, Serializable extra1, String strExra2, Serializable extra2, String strExra3, Serializable extra3, String strExra4, Serializable extra4)
    {
        Intent intent = new Intent(getActivity2(), cls);
        intent.putExtra(strExra1, extra1);
        intent.putExtra(strExra2, extra2);
        intent.putExtra(strExra3, extra3);
        intent.putExtra(strExra4, extra4);
        getActivity2().startActivity(intent);
    }

    public void openActivityWithStringExtra(Class cls, String strExra1, Serializable extra1, String strExra2, Serializable extra2, String strExra3, String extra3)
    {
        Intent intent = new Intent(getActivity2(), cls);
        intent.putExtra(strExra1, extra1);
        intent.putExtra(strExra2, extra2);
        // Unlike the first two values, the third is put as a String, so the receiver reads it with
        // getStringExtra.
        intent.putExtra(strExra3, extra3);
        getActivity2().startActivity(intent);
    }

    public void openActivityWithClassExtra(Class main, String flag, Class extra)
    {
        Intent intent = new Intent(getActivity2(), main);
        // A Class object is Serializable, so the receiver gets it back through
        // getSerializableExtra.
        intent.putExtra(flag, extra);
        getActivity2().startActivity(intent);
    }

    public void openActivityClearTop(Class main)
    {
        Intent intent = new Intent(getActivity2(), main);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of main in this
        // task. setFlags replaces any flags rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Also adds a true boolean extra under a fixed key that the target can check.
        intent.putExtra(StringDecoder.decode(""), true);
        getActivity2().startActivity(intent);
    }

    public void openActivityClearTopWithExtra(Class main, String flag, Serializable param)
    {
        Intent intent = new Intent(getActivity2(), main);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(flag, param);
        getActivity2().startActivity(intent);
    }

    public void openActivityFlagged(Class main)
    {
        Intent intent = new Intent(getActivity2(), main);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance to the front without
        // recreating it; if none exists, a new one starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity2().startActivity(intent);
    }

    public void openActivityFlaggedWithExtra(Class target, String flag, Serializable param)
    {
        Intent intent = new Intent(getActivity2(), target);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(flag, param);
        getActivity2().startActivity(intent);
    }

    public void dismissProgress()
    {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showProgress(String text, String cancelText)
    {
        showProgressDialog(null, text, cancelText);
    }

    public void showProgressTitle(String title)
    {
        // The given text becomes the dialog message, not its title, and no cancel listener is set.
        showProgressDialog(null, title, null);
    }

    public void showProgressDialog(String titleText, String msgText, final String cancelText)
    {
        dismissProgress();
        // Indeterminate and cancelable: a back press cancels the dialog, which fires the listener
        // below when a tag was given.
        progressDialog = ProgressDialog.show(getActivity2(), titleText, msgText, true, true);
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

    public void showVersionDialog()
    {
        // The message wraps the platform release string between two fixed texts; the button has no
        // listener and only dismisses the dialog.
        dismissProgress();
        (new android.app.AlertDialog.Builder(this)).setTitle(null).setMessage((new StringBuilder()).append(StringDecoder.decode("")).append(android.os.Build.VERSION.RELEASE).append(StringDecoder.decode("")).toString()).setPositiveButton(StringDecoder.decode(""), null).show();
    }

    public void showLoadingDialog(final String cancelText)
    {
        dismissProgress();
        // Same pattern as showProgressDialog, but with the custom loading dialog from
        // DialogFactory instead of a ProgressDialog.
        progressDialog = DialogFactory.createLoadingDialog(getActivity2());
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

    public String getTextValue(TextView text)
    {
        // instanceof is false for null, so a null view yields null; otherwise the text is trimmed,
        // for example "  12 " becomes "12".
        if(text instanceof TextView)
            return text.getText().toString().trim();
        else
            return null;
    }

    public View.OnClickListener closeListener;
    public Dialog progressDialog;
    protected Toast toast;

}
