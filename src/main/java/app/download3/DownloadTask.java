/*
 * Base for a task built from a Context and a TaskParams whose getId identifies the task.
 * Subclasses implement start, and TaskListener.onLoaded takes that id.
 */
package app.download3;

import android.content.Context;

public abstract class DownloadTask {
    protected Context context;
    private TaskParams params;

    public DownloadTask(Context context, TaskParams params) {
        this.context = context;
        this.params = params;
    }

    public abstract void start();

    public TaskParams getParams() {
        return this.params;
    }

    public abstract static class TaskParams {
        public abstract long getId();
    }

    public interface TaskListener {
        void onLoaded(long id);
    }
}
