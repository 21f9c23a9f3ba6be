// Stand-in for Firebase datatransport's JobInfoSchedulerService: the analytics upload is a no-op here;
// the job then finishes without reschedule.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Handler
import app.tasks.DispatchRunnable

class JobInfoSchedulerService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        Handler(mainLooper).post(DispatchRunnable(14, this, params))
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = true
}
