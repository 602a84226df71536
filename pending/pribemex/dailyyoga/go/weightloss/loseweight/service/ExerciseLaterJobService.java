package pribemex.dailyyoga.go.weightloss.loseweight.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.BaseBundle;

import strings.StringDecryptor;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppLogger;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.reminder.Receiver;

@TargetApi(21)
public class ExerciseLaterJobService extends JobService {


    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        AppLogger.instance.log(StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "") + jobParameters.getJobId()
        );

        try {
            BaseBundle persistableBundle = jobParameters.getExtras();
            if (persistableBundle != null) {
                long time = persistableBundle.getLong(StringDecryptor.decrypt("", ""));
                String action = persistableBundle.getString(StringDecryptor.decrypt("", ""));
                int lastExerciseId = persistableBundle.getInt(StringDecryptor.decrypt("", ""));
                int lastMuscleId = persistableBundle.getInt(StringDecryptor.decrypt("", ""));

                Intent intent = new Intent(this, Receiver.class);
                intent.setAction(action);
                intent.putExtra(StringDecryptor.decrypt("", ""), jobParameters.getJobId());
                intent.putExtra(StringDecryptor.decrypt("", ""), time);
                intent.putExtra(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""));
                intent.putExtra(StringDecryptor.decrypt("", ""), lastExerciseId);
                intent.putExtra(StringDecryptor.decrypt("", ""), lastMuscleId);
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
