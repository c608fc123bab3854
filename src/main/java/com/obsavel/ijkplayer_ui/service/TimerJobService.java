/*
 * When the job runs, it broadcasts the package's PAUSE action, which MediaPlayerService's receiver
 * listens for. It then resets the "key_item_timer" preference to 0 and marks the job finished
 * without rescheduling.
 */
package com.obsavel.ijkplayer_ui.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import java.util.Objects;

public class TimerJobService extends JobService {
    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        sendBroadcast(new Intent(getPackageName() + ".PAUSE"));
        getSharedPreferences("Pref", 0).edit().putInt("key_item_timer", 0).apply();
        jobFinished(jobParameters, false);
        Objects.toString(jobParameters);
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a stopped job is not retried.
        return false;
    }
}
