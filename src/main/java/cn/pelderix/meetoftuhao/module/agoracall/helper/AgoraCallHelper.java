/*
 * Static checks and entry points for audio and video calls. A call is usable only when the device
 * API level is high enough, the server config switch is on and the plugin is installed. Signaling
 * actions are sent as commands to SignalingService through startService. ensurePluginReady sits
 * under every status check, so asking whether a call is connected or idle can also start the
 * plugin install.
 */
package cn.pelderix.meetoftuhao.module.agoracall.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.agoracall.download.PluginInstaller;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.util.Logger;

public class AgoraCallHelper {

    /**
     * 设备版本是否支持音视频通话 (API 16 及以上)
     */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 服务器是否正常开启音视频通话
     */
    public static boolean isAgoraReady() {
        // The switch is unboxed only after both null checks, so a missing config or switch counts
        // as false.
        return (isSdkSupported()
                && MyApplication.userDataConfig != null
                && MyApplication.userDataConfig.getAgoraSwitch() != null
                && MyApplication.userDataConfig.getAgoraSwitch());
    }

    /**
     * Agora 插件是否可用，未安装时按需触发安装
     */
    public static boolean ensurePluginReady() {
        if (isAgoraReady()) {
            if (RePlugin.isPluginInstalled(StringDecoder.decode(""))) {
                return true;
            } else {
                // Starts an install only when none is downloading or installing and the attempt
                // limit has not stopped it. This call still returns false, so the plugin is
                // reported ready only on a later check.
                if (PluginInstaller.getInstance().installState == PluginInstaller.BEFORE_INSTALL_NOW) {
                    PluginInstaller.getInstance().installPlugin(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                    );
                }
            }
        }
        return false;
    }

    // ########################    语音、视频通话    ########################

    /**
     * 插件可用且信令状态为 2
     */
    public static boolean isCallConnected() {
        return ensurePluginReady()
                && SignalingService.signalingClient != null
                && SignalingService.signalingClient.getStatus() == 2;
    }

    /**
     * 插件可用且信令状态为 0
     */
    public static boolean isSignalingIdle() {
        return ensurePluginReady()
                && SignalingService.signalingClient != null
                && SignalingService.signalingClient.getStatus() == 0;
    }

    /**
     * 启动信道，连接信息接收、即时通信信道
     */
    public static void startSignaling(Context context, String currentUserId) {
        // Skipped once SignalingService.signalingClient is set, so repeated calls don't resend the
        // start command.
        if (SignalingService.signalingClient == null) {
            Logger.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            Intent intent = new Intent(context, SignalingService.class);
            intent.putExtra(StringDecoder.decode(""), 1000);
            intent.putExtra(StringDecoder.decode(""), currentUserId);
            context.startService(intent);
        }
    }

    /**
     * 关闭信道，断开信息接收、即时通信信道
     */
    public static void stopSignaling() {
        if (isCallConnected()) {
            Logger.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            // The client is cleared after logout so a later startSignaling sees null and starts
            // the service again; when the status is not 2, nothing is logged out or cleared.
            SignalingService.signalingClient.logout();
            SignalingService.signalingClient = null;
        }
    }

    /**
     * 发送请求，建立通话
     */
    public static void sendRequest(Context context, String otherUserId) {
        // The request is sent only when the plugin is ready and the client status is 0; otherwise
        // the call does nothing and reports nothing.
        if (isSignalingIdle()) {
            Intent intent = new Intent(context, SignalingService.class);
            intent.putExtra(StringDecoder.decode(""), 1001);
            intent.putExtra(StringDecoder.decode(""), otherUserId);
            context.startService(intent);
        }
    }

    // ########################    语音、视频通话    ########################

}
