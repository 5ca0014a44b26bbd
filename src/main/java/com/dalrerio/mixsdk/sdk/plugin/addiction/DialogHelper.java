/*
 * Shows the anti-addiction tips (ten-minute warning, time-out and night curfew) in one reusable
 * dialog. Each tip has a static flag that lets it show once; the flag is set when the tip is
 * queued for the main thread and cleared by resetStatus, by the exit button, or for the time-out
 * by dismissal. A tip is queued only while the app is in the foreground, so a background request
 * leaves its flag clear and a later check can still show it. The exit buttons hand control to the
 * registered event's logout.
 */
package com.dalrerio.mixsdk.sdk.plugin.addiction;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.dialog.CommonDialog;

/**
 * 功能：防沉迷提示框的辅助类
 */
public class DialogHelper {
    private static DialogHelper instance;
    private static boolean isShowCriticalTips = false;
    private static boolean isTimeOutTips = false;
    private static boolean isShowDeepNightTips = false;
    /**
     * Shared by all tips, so a later tip rewrites the title, message, button and cancel setting of
     * the same dialog.
     */
    private UpdateTipsDialog mDialog;

    /**
     * The dialog is built with the activity passed in, then reused for every tip on that activity.
     * A tip on another activity, such as a recreated one, builds a new dialog.
     */
    private UpdateTipsDialog getDialog(Activity activity) {
        if (mDialog == null || mDialog.getOwnerActivity() != activity) {
            CommonDialog.Builder builder=new CommonDialog.Builder(activity).isSingleBtn(true);
            mDialog = new UpdateTipsDialog(builder);
            mDialog.setOwnerActivity(activity);
        }
        return mDialog;
    }


    /**
     * 获取实例
     *
     * @return
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public static void resetStatus(){
        isShowCriticalTips = false;
        isTimeOutTips = false;
        isShowDeepNightTips = false;
        // getInstance creates the helper if needed; only a dialog that is showing is dismissed.
        if(getInstance().mDialog!=null&&getInstance().mDialog.isShowing()){
            getInstance().mDialog.dismiss();
        }
    }

    /**
     * 显示即将超时的提示框
     */
    public void showCriticalTips(final Activity activity, long gameTime) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Whole minutes, rounded down: 4,820,000 ms gives 80.
        final int minutes = (int) (gameTime / (1000 * 60));
        final boolean isWeekend = TimeUtils.isWeekend(TimeUtils.getCurrentTimeMillisWithFix()); // 当天是否是周末
        final String format = String.format("根据国家相关法律法规,未成年用户在%s每天游戏时长不超过%s小时。您已在线" + "%s分钟," +
                        "再过10分钟就该休息了。请合理安排游戏时间。",
                isWeekend ? "节假日" : "非节假日", isWeekend ? "3" : "1.5", minutes);
        // The flag is set before the runnable runs, so a second request in between is dropped.
        if (AntiAddictionManager.getInstance().isForeground() && !isShowCriticalTips) {
            isShowCriticalTips = true;
            EagleSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getDialog(activity).setTitle("健康系统");
                    getDialog(activity).setMessage(format);
                    getDialog(activity).setPositiveButton("知道了", null);
                    // Cancelable, so the back key or a tap on the content closes this warning.
                    getDialog(activity).isCancelable(true);
                    // Replaces any dismiss listener a time-out tip left on the shared dialog, so
                    // closing this warning does not clear the time-out flag.
                    getDialog(activity).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    getDialog(activity).show();
                }
            });
        }
    }

    /**
     * 显示深夜提示
     */
    public void showDeepNightTips(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (AntiAddictionManager.getInstance().isForeground() && !isShowDeepNightTips) {
            isShowDeepNightTips = true;
            EagleSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getDialog(activity).setTitle("健康系统");
                    getDialog(activity).setMessage("根据国家相关法律法规,未成年用户每日22:00至次日08:00将无" +
                            "法登录游戏。您可以在明天08:00之后再上线进行游戏哦。" +
                            "请合理安排游戏时间,注意休息。");
                    getDialog(activity).setPositiveButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isShowDeepNightTips = false;
                            AntiAddictionManager.getInstance().getEvent().onLogout();
                        }
                    });
                    // Not cancelable, so the exit button is the only way out.
                    getDialog(activity).isCancelable(false);
                    getDialog(activity).show();
                }
            });

        }
    }

    /**
     * 显示超时提示框
     */
    public void showTimeOutTips(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final boolean isWeekend = TimeUtils.isWeekend(TimeUtils.getCurrentTimeMillisWithFix()); // 当天是否是周末

        // One value fills both the rule and the hours played, since this tip appears only once the
        // limit is reached.
        final String addictTime = isWeekend ? "3" : "1.5";

        final String format = String.format("根据国家相关法律法规,未成年用户在%s每天游戏时长不超过%s小时,您已在线" +
                "%s小时,请注意休息。您可以明天8:00后继续登录。", isWeekend ? "节假日" : "非节假日", addictTime, addictTime);

        if (AntiAddictionManager.getInstance().isForeground() && !isTimeOutTips) {
            isTimeOutTips = true;
            EagleSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getDialog(activity).setTitle("健康系统");
                    getDialog(activity).setMessage(format);

                    getDialog(activity).setPositiveButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isTimeOutTips = false;
                            AntiAddictionManager.getInstance().getEvent().onLogout();
                        }
                    });
                    getDialog(activity).isCancelable(false);
                    // Any dismissal, including the one from resetStatus, clears the flag so the
                    // next check can show the tip again.
                    getDialog(activity).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isTimeOutTips=false;
                        }
                    });
                    getDialog(activity).show();
                }
            });
        }
    }


}
