package com.lanlevan.himusic.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task every period ms on a background Timer thread, the first run one period after start.
 * A task runs on one timer only, so once stopped a MyTimeTask can't be started again.
 */
public class MyTimeTask {

    private final long period;
    private final TimerTask task;
    private Timer timer;

    public MyTimeTask(long period, TimerTask task) {
        this.period = period;
        this.task = task;
    }

    public void start() {
        if (timer != null) return;
        timer = new Timer();
        timer.schedule(task, period, period);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
