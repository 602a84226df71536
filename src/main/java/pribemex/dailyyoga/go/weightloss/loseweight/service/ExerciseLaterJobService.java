package pribemex.dailyyoga.go.weightloss.loseweight.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.BaseBundle;

import app.strings.StringDecoder;

import logging.Logger;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.Receiver;

@TargetApi(21)
public class ExerciseLaterJobService extends JobService {


    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Logger.log(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + jobParameters.getJobId()
        );

        try {
            BaseBundle persistableBundle = jobParameters.getExtras();
            if (persistableBundle != null) {
                long time = persistableBundle.getLong(StringDecoder.decode("", ""));
                String action = persistableBundle.getString(StringDecoder.decode("", ""));
                int lastExerciseId = persistableBundle.getInt(StringDecoder.decode("", ""));
                int lastMuscleId = persistableBundle.getInt(StringDecoder.decode("", ""));

                Intent intent = new Intent(this, Receiver.class);
                intent.setAction(action);
                intent.putExtra(StringDecoder.decode("", ""), jobParameters.getJobId());
                intent.putExtra(StringDecoder.decode("", ""), time);
                intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                intent.putExtra(StringDecoder.decode("", ""), lastExerciseId);
                intent.putExtra(StringDecoder.decode("", ""), lastMuscleId);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
