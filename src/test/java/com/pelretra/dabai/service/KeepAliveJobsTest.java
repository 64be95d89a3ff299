/*
 * Checks that keepLife schedules a single persisted, charging-only job for JobHandlerService with
 * a 30 second window, and that neither scheduling nor running that job starts any other service.
 */
package com.pelretra.dabai.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.pelretra.dabai.VApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobsTest {

    /** Nothing in this build calls keepLife(); it is called here as the app would call it. */
    @Test
    public void keepLifeSchedulesTheJobServiceWhichTheSystemThenRuns() {
        VApplication app = (VApplication) RuntimeEnvironment.getApplication();
        app.keepLife();
        // Calling twice must still leave one pending job: both calls use job id 1, and
        // JobScheduler replaces a pending job that has the same id.
        app.keepLife();

        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(1, job.getId());
        assertEquals(JobHandlerService.class.getName(), job.getService().getClassName());
        // The minimum latency and the maximum delay are both 30000 ms, so the job is due at
        // exactly 30 seconds.
        assertEquals(30000, job.getMinLatencyMillis());
        assertEquals(30000, job.getMaxExecutionDelayMillis());
        assertTrue(job.isPersisted() && job.isRequireCharging());
        // Below Lollipop (under this build's minSdk 21) keepLife would start LocalService and RemoteService; the job only logs.
        assertNull(shadowOf(app).getNextStartedService());

        JobHandlerService service = Robolectric.buildService(JobHandlerService.class).create().get();
        // True from onStartJob tells the system the work is still running, and false from
        // onStopJob asks it not to reschedule the job.
        assertTrue(service.onStartJob(null));
        assertFalse(service.onStopJob(null));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
