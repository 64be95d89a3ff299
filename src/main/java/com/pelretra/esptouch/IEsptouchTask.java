/*
 * Declares a task contract: set a listener, execute for one result or a requested count,
 * interrupt, and query cancellation.
 */
package com.pelretra.esptouch;

import java.util.List;

public interface IEsptouchTask {

    void setEsptouchListener(IEsptouchListener esptouchListener);

    void interrupt();

    IEsptouchResult executeForResult() throws RuntimeException;

    List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException;

    boolean isCancelled();

}
