/*
 * Repeats the public task contract method for method inside the task package, and adds a DEBUG
 * constant fixed to false.
 */
package com.pelretra.esptouch.task;

import com.pelretra.esptouch.IEsptouchListener;
import com.pelretra.esptouch.IEsptouchResult;

import java.util.List;

public interface __IEsptouchTask {
    /**
     * As an interface field this is implicitly public static final, so every implementer sees the
     * same compile-time false.
     */
    public static final boolean DEBUG = false;

    public void setEsptouchListener(IEsptouchListener esptouchListener);

    public void interrupt();

    public IEsptouchResult executeForResult() throws RuntimeException;

    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException;

    public boolean isCancelled();
}
