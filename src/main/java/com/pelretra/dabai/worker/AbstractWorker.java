package com.pelretra.dabai.worker;

/**
 * Base worker thread: onPrepare once, then onWorking over and over until stopWork, then onFinish.
 * The work pauses with safeWait and is woken by safeNotify; a stopped worker no longer waits.
 */
public abstract class AbstractWorker extends Thread {
    private volatile boolean isStop;

    /**
     * Starts the thread once; later calls do nothing.
     */
    public synchronized void startWork() {
        // A thread can start only once, and a second start throws IllegalThreadStateException. The
        // state check is synchronized so two callers cannot both pass it.
        if (getState() == State.NEW) {
            start();
        }
    }

    public void stopWork() {
        isStop = true;
        // Wakes a worker blocked in safeWait so that it sees the stop flag.
        safeNotify();
    }

    public boolean isStop() {
        return isStop;
    }

    @Override
    public void run() {
        onPrepare();
        // isStop is volatile, so a stopWork from another thread is seen at the next check. An
        // onWorking that never returns keeps the thread alive.
        while (!isStop) {
            onWorking();
        }
        onFinish();
    }

    protected void onPrepare() {
    }

    protected abstract void onWorking();

    protected void onFinish() {
    }

    /**
     * Waits until safeNotify or stopWork, or until millis have passed (0 waits without limit).
     */
    protected synchronized void safeWait(int millis) {
        // The flag is read under the lock that safeNotify takes, so a stopWork cannot fall between
        // this check and wait and be missed.
        if (isStop) {
            return;
        }
        try {
            wait(millis);
        } catch (InterruptedException e) {
            // An interrupt only ends this wait early; run keeps looping unless the worker is
            // stopped.
            e.printStackTrace();
        }
    }

    protected void safeWait() {
        safeWait(0);
    }

    public synchronized void safeNotify() {
        notifyAll();
    }
}
