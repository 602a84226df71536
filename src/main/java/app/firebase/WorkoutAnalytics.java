/*
 * Reports workout download, unzip, storage, load and config events to the event logger held by
 * workout.WorkoutRepository, and does nothing when that logger is null. Each public method builds
 * a message from the workout id, version and error text and passes it to one of two senders.
 * sendEvent logs one name, optionally sampled; sendSampledEvent logs a base name plus a second
 * name chosen by whether the user started the download. Error messages join the parts as
 * id_version__text with a doubled underscore, e.g. id 12, version 3 and "timeout" give
 * "12_3__timeout".
 */
package app.firebase;

import java.util.Random;

public class WorkoutAnalytics {
    /**
     * Only the workout id is sent, as its decimal string.
     */
    public static void downloadBegin(long workoutId,boolean isStartByUser) {
        sendSampledEvent("WorkoutDownload_aws_begin","WorkoutDownload_aws_begin_s","WorkoutDownload_aws_begin_m", workoutId+"",isStartByUser,false);
    }

    public static void downloadSuccess(long workoutId, int version,boolean isStartByUser) {
        sendSampledEvent("WorkoutDownload_aws_success","WorkoutDownload_aws_success_s","WorkoutDownload_aws_success_m", workoutId+"_"+version,isStartByUser,false);
    }

    public static void downloadAwsError(long workoutId, int version, String msg, boolean isStartByUser) {
        sendSampledEvent("WorkoutDownload_aws_error","WorkoutDownload_aws_error_s","WorkoutDownload_aws_error_m", workoutId+"_"+version+"_"+"_"+msg,isStartByUser,false);
    }

    public static void downloadError(long workoutId, int version, String msg, boolean isStartByUser) {
        sendSampledEvent("WorkoutDownload_error","WorkoutDownload_error_s","WorkoutDownload_error_m", workoutId+"_"+version+"_"+"_"+msg,isStartByUser,false);
    }

    public static void zipError(long workoutId, int version, String msg) {
        sendEvent("WorkoutDownload_zip_error",workoutId+"_"+version+"_"+"_"+msg,false);
    }

    public static void zipSuccess(long workoutId, int version) {
        sendEvent("WorkoutDownload_zip_success",workoutId+"_"+version,false);
    }

    /**
     * Sampled, so only about one call in a hundred is logged, under WorkoutLoad_begin_s100.
     */
    public static void loadBegin(long workoutId) {
        sendEvent("WorkoutLoad_begin",workoutId+"",true);
    }

    public static void loadError(long workoutId, int version,String error) {
        sendEvent("WorkoutLoad_error",workoutId+"_"+version+"_"+"_"+error,false);
    }

    public static void loadSuccess(long workoutId, int version) {
        sendEvent("WorkoutLoad_success",workoutId+"_"+version,true);
    }

    /**
     * When isSample is set, the event is logged with probability 0.01 and its name gets the
     * "_s100" suffix; otherwise it is always logged with the name unchanged. Each call makes a new
     * Random.
     */
    private static void sendEvent(String event, String message,boolean isSample) {
        if (workout.WorkoutRepository.getInstance().getEventLogger() != null) {
            if(isSample){
                //100采样
                if (new Random().nextDouble() < 0.01) {
                    workout.WorkoutRepository.getInstance().getEventLogger().logEvent(event + "_s100", message);
                }
            }else{
                workout.WorkoutRepository.getInstance().getEventLogger().logEvent(event, message);
            }

        }
    }

    /**
     * Logs two events per call: the base event, then secondEvent when isStartByUser is set or
     * minuteEvent otherwise. With the trigger flag set, both are logged together in about one call
     * in ten with a "_s10" suffix. Every caller in this class passes false, so both are logged
     * unsuffixed on each call.
     */
    private static void sendSampledEvent(String event, String secondEvent,String minuteEvent,String message,boolean isStartByUser,boolean isFirebaseTrigger) {
        if (workout.WorkoutRepository.getInstance().getEventLogger() != null) {
            if(isFirebaseTrigger) {
                //10采样
                if (new Random().nextDouble() < 0.1) {
                    workout.WorkoutRepository.getInstance().getEventLogger().logEvent(event+"_s10", message);
                    if(isStartByUser){
                        workout.WorkoutRepository.getInstance().getEventLogger().logEvent(secondEvent+"_s10", message);
                    }else{
                        workout.WorkoutRepository.getInstance().getEventLogger().logEvent(minuteEvent+"_s10", message);
                    }
                }
            }else{
                workout.WorkoutRepository.getInstance().getEventLogger().logEvent(event, message);
                if(isStartByUser){
                    workout.WorkoutRepository.getInstance().getEventLogger().logEvent(secondEvent, message);
                }else{
                    workout.WorkoutRepository.getInstance().getEventLogger().logEvent(minuteEvent, message);
                }
            }

        }
    }

    public static void storageBegin(long workoutId, boolean isStartByUser) {
        sendSampledEvent("WorkoutDownload_storage_begin","workoutdownload_storage_begin_s","workoutdownload_storage_begin_m", workoutId+"",isStartByUser,false);

    }

    public static void storageError(long workoutId, int version, String errorCode,boolean isStartByUser) {
        sendSampledEvent("WorkoutDownload_storage_error","WorkoutDownload_storage_error_s","WorkoutDownload_storage_error_m", workoutId+"_"+version+"_"+"_"+errorCode,isStartByUser,false);

    }

    public static void storageSuccess(long workoutId, int version,boolean isStartByUser) {
        sendSampledEvent("WorkoutDownload_storage_success","WorkoutDownload_storage_success_s","WorkoutDownload_storage_success_m", workoutId+"_"+version,isStartByUser,false);
    }

    /**
     * Begin and success are sampled at one in a hundred with a fixed message, while the two
     * failure methods below log every call with the error text.
     */
    public static void awsConfigBegin() {
        sendEvent("workout_update_aws_config_begin", "config from aws",true);
    }

    public static void awsConfigFailed(String error) {
        sendEvent("workout_update_aws_config_failed" , error,false);
    }

    public static void awsConfigSuccess() {
        sendEvent("workout_update_aws_config_success", "config from aws",true);
    }

    public static void configFailed(String error) {
        sendEvent("workout_update_config_failed" , error ,false);
    }

}
