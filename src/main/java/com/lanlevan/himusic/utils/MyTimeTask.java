package com.lanlevan.himusic.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task every period ms on a background (daemon) Timer thread, the first run at start. A
 * task runs on one timer only, so once stopped a MyTimeTask can't be started again.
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
        timer = new Timer(true);
        timer.schedule(task, 0, period);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
