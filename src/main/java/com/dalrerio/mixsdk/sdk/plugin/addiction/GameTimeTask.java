package com.dalrerio.mixsdk.sdk.plugin.addiction;

import com.thinkfly.star.event.ITaskLife;

import java.util.TimerTask;

/**
 * 游戏时间任务
 */
public class GameTimeTask extends TimerTask implements ITaskLife {
    private final IGameTimeListener gameTimeListener;
    private boolean isForeground;//是否在前台
    private long beginPoint = 0;

    public GameTimeTask(IGameTimeListener gameTimeListener) {
        super();
        this.gameTimeListener = gameTimeListener;
    }

    /**
     * Reports the time since the last point and moves the point to now before the callback, so
     * each slice is counted once. The timer's tick and onStop on the main thread take turns.
     */
    private synchronized void recordTime(){
        long endPoint = TimeUtils.getCurrentTimeMillisWithFix();

        long result = endPoint - beginPoint;

        updatePoint();


        if (gameTimeListener != null) {
            gameTimeListener.startTask(result);
        }
    }
    /**
     * 游戏回到前台,或者resume触发
     */
    @Override
    public void onStart() {
        // Restarting the point here keeps background time out of the next slice.
        isForeground = true;
        updatePoint();
    }

    /**
     * 用户退到后台,或者pause触发
     */
    @Override
    public void onStop() {
        isForeground = false;
        // Records the foreground slice that ends here.
        recordTime();
    }

    @Override
    public void run() {
        // Exceptions are caught because an uncaught one would end the Timer thread and every later
        // tick.
        try {
            if (isForeground) {//游戏在前台时才记录时间
                recordTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setForeground(boolean isForeground) {
        this.isForeground = isForeground;
    }

    public void updatePoint() {
        this.beginPoint = TimeUtils.getCurrentTimeMillisWithFix();
    }
}
