/*
 * Tracks each user's daily play time and enforces a daily limit and a night curfew. startHeartBeat
 * runs a GameTimeTask on a Timer every minute. Each tick adds the elapsed slice to the total,
 * persists it, then runs checkGameOnlineTime, which asks DialogHelper for a tip and stops the
 * heartbeat once the limit or the night hours are reached. The total is cached per uid in memory
 * and stored as today's midnight plus the online milliseconds, in StoreUtils and in a file under
 * CACHE_DIR, so init should run before any read.
 */
package com.dalrerio.mixsdk.sdk.plugin.addiction;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.dalrerio.mixsdk.sdk.utils.ExternalOverManager;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;
import com.thinkfly.star.CloudLadderApplication;
import com.thinkfly.star.event.ITaskLife;

import java.util.HashMap;
import java.util.Timer;

/**
 * 功能：防沉迷管理器
 */
public class AntiAddictionManager implements ITaskLife {
    private final String TAG = getClass().getSimpleName();

    private static final long TIPS_TIME = 10L * 60 * 1000;     // 提示离线的提前时间,10分钟

    /**
     * 防沉迷游戏时间上限，单位毫秒
     */
    private static final long MAX_TIME = (1000L * 60 * 60 * 3);

    private static AntiAddictionManager instance;

    private EagleEvent mEvent;

    private String uid;

    /**
     * Set when a tick's check stops the timer; onStart then re-runs the check once on return to
     * the foreground and clears it.
     */
    private boolean isStopHeartBeat;

    private GameTimeTask gameTimeTask;
    private Timer timer;
    private static final String CACHE_ROOT = ".eagle/sdk/";
    private String CACHE_DIR = CACHE_ROOT;

    /**
     * Per-uid cache of today's online milliseconds. It is read before storage and emptied by
     * clear(). The timer thread and the main thread reach it only through synchronized methods.
     */
    private final HashMap<String, Long> onlineTimeMap;

    private AntiAddictionManager() {
        CloudLadderApplication.getInstance().registerTaskLife(this);
        onlineTimeMap = new HashMap<>();

    }

    /**
     * 获取实例
     *
     * @return
     */
    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    /**
     * 根据当天是否周末获取最大游戏时间
     *
     * @return
     */
    private long getMaxGameTime() {
        // Weekdays allow 90 minutes, which is 5,400,000 ms.
        if (TimeUtils.isWeekend(TimeUtils.getCurrentTimeMillisWithFix())) {
            return MAX_TIME;
        } else {
            return 90 * 60 * 1000;
        }
    }

    private void setCacheDir(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            CACHE_DIR = CACHE_ROOT + EagleSDK.getInstance().getAppID();
        } else {
            CACHE_DIR = CACHE_ROOT + gameId;
        }
    }

    /**
     * 游戏内游戏时间检测
     */
    public boolean checkGameOnlineTime(final Activity activity, String uid) {
        // Night is checked first and short-circuits, so during night hours only the night tip is
        // requested and the time limit is not evaluated.
        return isDeepNight(activity) || isGameOnlineTimeout(activity, uid);
    }

    /**
     * 清除防沉迷数据
     */
    public synchronized void clear() {
        onlineTimeMap.clear();
    }

    public EagleEvent getEvent() {
        if (mEvent == null) {
            mEvent = new EagleEvent();
        }
        return mEvent;
    }

    /**
     * 获取这个用户今日在线的所有时间花销
     *
     * @param uid
     * @return
     */
    public synchronized long getGameOnlineTime(Activity activity, String uid) {
        long gameOnlineTime = 0;

        // A cached non-negative value wins over storage; a negative one falls through and is
        // reloaded.
        if (onlineTimeMap.containsKey(uid)) {
            gameOnlineTime = onlineTimeMap.get(uid);
            if (gameOnlineTime >= 0) {
                return gameOnlineTime;
            }
        }

        // Storage holds a timestamp rather than a duration; StoreUtils is read first and the
        // external file only when that is empty.
        String timeStamp = StoreUtils.getString(activity, uid);

        if (TextUtils.isEmpty(timeStamp)) {

            timeStamp = ExternalOverManager.getInstance().readWithPath(activity, uid + ".txt", CACHE_DIR);
        }

        try {
            if (!TextUtils.isEmpty(timeStamp)) {
                long persistTime = Long.parseLong(timeStamp);
                // A value from an earlier day is ignored and counting restarts at 0. Example:
                // midnight M and stored M + 1,800,000 give 1,800,000 ms, 30 minutes.
                if (TimeUtils.isToday(persistTime)) {
                    gameOnlineTime = persistTime - TimeUtils.getZeroTimeMillis();
                } else {
                    Log.w(TAG, "没发现当前日期的缓存，从0开始计算");
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Log.w(TAG, "getGameOnlineTime:" + gameOnlineTime);
        return gameOnlineTime;
    }

    /**
     * 初始化防沉迷
     */
    public void init(String gameId) {
        setCacheDir(gameId);
        // Drops any running heartbeat so the next startHeartBeat builds a fresh Timer and task.
        stopHeartBeat();
        Log.i(TAG, "当前gameId:" + gameId);
        Log.i(TAG, "当前时间:" + TimeUtils.getNowTime());
        Log.i(TAG, "是否深夜:" + TimeUtils.isDeepNight(TimeUtils.getCurrentTimeMillisWithFix()));
        Log.i(TAG, "是否周末:" + TimeUtils.isWeekend(TimeUtils.getCurrentTimeMillisWithFix()));
    }

    /**
     * 是否深夜
     *
     * @return
     */
    public boolean isDeepNight(Activity activity) {
        if (TimeUtils.isDeepNight(TimeUtils.getCurrentTimeMillisWithFix())) {
            DialogHelper.getInstance().showDeepNightTips(activity);
            return true;
        }
        return false;
    }

    /**
     * 是否前台
     *
     * @return
     */
    public boolean isForeground() {
        return CloudLadderApplication.isForgroundSate;
    }

    /**
     * @param activity
     * @param uid
     * @return true 表示游戏时间已超时
     */
    public boolean isGameOnlineTimeout(Activity activity, String uid) {

        boolean isGameTimeOut = false;

        long gameOnlineTime = getGameOnlineTime(activity, uid);

        // With nothing recorded today both checks are skipped.
        if (gameOnlineTime != 0) {
            long diff = getMaxGameTime() - gameOnlineTime;
            // Example at the 5,400,000 ms limit: 5,399,500 ms online leaves 500 ms, under one
            // second, so the time-out tip shows and true is returned. 4,820,000 ms leaves 580,000
            // ms, inside the 540,000 to 600,000 ms band, so only the ten-minute warning shows; the
            // one-minute band matches the one-minute tick.
            if (diff < 1000) {//1秒

                DialogHelper.getInstance().showTimeOutTips(activity);
                isGameTimeOut = true;

            } else if (diff <= TIPS_TIME && diff >= TIPS_TIME - 60 * 1000) {//小于提前时间
                DialogHelper.getInstance().showCriticalTips(activity, gameOnlineTime);
            }
        }

        return isGameTimeOut;
    }

    @Override
    public void onStart() {
        if (gameTimeTask != null) {
            gameTimeTask.onStart();
        }
        // After a check stopped the heartbeat, returning to the foreground requests the matching
        // tip again with the SDK context and the last uid.
        if (isStopHeartBeat) {
            checkGameOnlineTime(EagleSDK.getInstance().getContext(), uid);
            isStopHeartBeat = false;
        }
    }

    @Override
    public void onStop() {
        if (gameTimeTask != null) {
            gameTimeTask.onStop();
        }
    }

    public void registerEvent(EagleEvent event) {
        this.mEvent = event;
    }

    /**
     * 开始心跳任务
     */
    public void startHeartBeat(final Activity activity, final String uid) {
        this.uid = uid;

        if (timer == null) {
            timer = new Timer();
        }

        if (gameTimeTask == null) {
            gameTimeTask = new GameTimeTask(new IGameTimeListener() {
                @Override
                public void startTask(long diffTime) {
                    Log.w(TAG, "diffTime:" + diffTime);
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    // Adds the slice to today's total, e.g. 1,800,000 + 60,000 = 1,860,000 ms, and
                    // persists it before the check reads it back.
                    long gameOnlineTime = getGameOnlineTime(activity, uid) + diffTime;

                    updateGameOnlineTime(activity, uid, gameOnlineTime);

                    if (checkGameOnlineTime(activity, uid)) {//这里判断是否要关闭
                        isStopHeartBeat = true;
                        // java.util.Timer allows cancelling from its own task; the current run
                        // finishes and no more ticks follow.
                        stopHeartBeat();
                    }
                }
            });
        }
        gameTimeTask.setForeground(CloudLadderApplication.isForgroundSate);
        gameTimeTask.updatePoint();

        // The first tick runs at once with a near-zero slice; later ticks add about a minute each.
        timer.scheduleAtFixedRate(gameTimeTask, 0, 60 * 1000);
        isStopHeartBeat = false;
        DialogHelper.resetStatus();
    }

    /**
     * 停止心跳任务
     */
    public void stopHeartBeat() {
        // Both are nulled because a cancelled Timer or TimerTask cannot be scheduled again;
        // startHeartBeat recreates them.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (gameTimeTask != null) {
            gameTimeTask.setForeground(false);
            gameTimeTask.cancel();
            gameTimeTask = null;
        }
    }

    /**
     * 更新游戏总时间
     *
     * @param gameOnlineTime 已经消耗的游戏时间
     */
    public synchronized void updateGameOnlineTime(Activity activity, String uid, long gameOnlineTime) {

        Log.w(TAG, "updateGameOnlineTime:" + gameOnlineTime);
        onlineTimeMap.put(uid, gameOnlineTime);
        String timeStamp = "" + (TimeUtils.getZeroTimeMillis() + gameOnlineTime);
        StoreUtils.putString(activity, uid, timeStamp);

        ExternalOverManager.getInstance().writeWithPath(activity, timeStamp, uid + ".txt", CACHE_DIR);
    }


}
