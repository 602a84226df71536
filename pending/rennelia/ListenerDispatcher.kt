package rennelia

import download.AdType
import download.DownloadTask
import download.TaskStatusUtil
import android.util.SparseArray
import cause.TaskCause
import cause.TaskState
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import listeners.AttachAware

class ListenerDispatcher {

    /**
     * Keyed by task id; each list keeps registration order, holds no duplicates and is dropped
     * from the map once it becomes empty.
     */
    val listenerMap = SparseArray<ArrayList<AdType>>()

    // Shared dispatch listener that routes task events to all listeners registered for the task
    private val dispatchListener = object : AdType {

        override fun onTaskStart(task: DownloadTask, info: BreakpointInfo) {
            // findListeners returns a copy of the list, so a listener may register or unregister
            // while this loop runs without breaking the iteration.
            findListeners(task, listenerMap)?.forEach { it?.onTaskStart(task, info) }
        }

        override fun onProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
            findListeners(task, listenerMap)
                ?.forEach { it?.onProgress(task, blockIndex, increaseBytes) }
        }

        override fun onTaskEnd(task: DownloadTask, cause: TaskState, realCause: Exception?) {
            // Removal during this loop is allowed because it walks the copied array; each listener
            // is detached from this task only.
            findListeners(task, listenerMap)?.forEach { listener ->
                if (listener != null) {
                    listener.onTaskEnd(task, cause, realCause)
                    // onTaskEnd is the only event that unregisters listeners; onTaskEndWithCause
                    // leaves them in place.
                    removeListenerFromTask(task, listener)  // Clean up listener after task completion
                }
            }
        }

        override fun onRetry(task: DownloadTask, failedCount: Int, sleepMillis: Long) {
            findListeners(task, listenerMap)
                ?.forEach { it?.onRetry(task, failedCount, sleepMillis) }
        }

        override fun onTaskEndWithCause(
            task: DownloadTask,
            info: BreakpointInfo,
            cause: TaskCause
        ) {
            findListeners(task, listenerMap)
                ?.forEach { it?.onTaskEndWithCause(task, info, cause) }
        }

        override fun onConnectTrialEnd(
            task: DownloadTask,
            responseCode: Int,
            count: Int,
            responseHeaderFields: Map<String, List<String>>
        ) {
            findListeners(task, listenerMap)
                ?.forEach { it?.onConnectTrialEnd(task, responseCode, count, responseHeaderFields) }
        }

        override fun onConnectTrialStart(
            task: DownloadTask,
            blockIndex: Int,
            requestHeaderFields: Map<String, List<String>>
        ) {
            findListeners(task, listenerMap)
                ?.forEach { it?.onConnectTrialStart(task, blockIndex, requestHeaderFields) }
        }

        override fun onConnectStart(
            task: DownloadTask,
            requestHeaderFields: Map<String, List<String>>
        ) {
            findListeners(task, listenerMap)?.forEach { it?.onConnectStart(task, requestHeaderFields) }
        }

        override fun onConnectEnd(
            task: DownloadTask,
            responseCode: Int,
            responseHeaderFields: Map<String, List<String>>
        ) {
            findListeners(task, listenerMap)
                ?.forEach { it?.onConnectEnd(task, responseCode, responseHeaderFields) }
        }

        override fun onFetchStart(task: DownloadTask) {
            findListeners(task, listenerMap)?.forEach { it?.onFetchStart(task) }
        }

        override fun onFetchEnd(task: DownloadTask, blockIndex: Int, length: Long) {
            findListeners(task, listenerMap)
                ?.forEach { it?.onFetchEnd(task, blockIndex, length) }
        }
    }

    // Looks up and returns the listeners associated with a task
    companion object ListenerLookup {

        // Finds listeners for a given task; returns null if no listeners exist
        private fun findListeners(
            task: DownloadTask,
            array: SparseArray<ArrayList<AdType>>
        ): Array<AdType?>? {
            // A missing id and an empty list both give null, so callers skip dispatch with the ?.
            // operator.
            val listComposite = array[task.id]
            return if (listComposite?.isNotEmpty() == true) {
                val listenerArray = arrayOfNulls<AdType>(listComposite.size)
                // The copy decouples the caller from listenerMap; this read is not synchronized,
                // unlike the add and remove paths.
                listComposite.toArray(listenerArray)
                listenerArray
            } else {
                null
            }
        }
    }

    // Synchronized function to add a listener to a specific task
    @Synchronized
    fun addListener(task: DownloadTask, listener: AdType) {
        // The listener is recorded even when the task has already completed; it is simply not
        // wired to the task then.
        registerListener(task, listener)  // Bind the listener to the task

        // If the task is not already completed, set the centralized dispatch listener
        if (!isTaskCompleted(task)) {
            // Every task gets the same shared dispatcher, which fans each event out to whatever
            // listeners are mapped to that task's id.
            task.setListener(dispatchListener)
        }
    }

    // Registers a listener for a given task without setting the dispatch listener
    @Synchronized
    fun registerListener(task: DownloadTask, listener: AdType) {
        val taskId = task.id
        var listeners: ArrayList<AdType>? = listenerMap.get(taskId)

        // Initialize a new list if no listeners are currently associated
        if (listeners == null) {
            listeners = ArrayList<AdType>()
            listenerMap.put(taskId, listeners)
        }

        // Add the listener if it’s not already in the list
        if (!listeners.contains(listener)) {
            listeners.add(listener)

            // Mark the listener as attached if it’s attach-aware
            if (listener is AttachAware) {
                listener.setAttached(true)
            }
        }
    }

    // Synchronized function to remove a listener from all tasks
    @Synchronized
    fun removeListener(listener: AdType) {
        // Keys are collected first and removed afterwards, because removing during the index loop
        // would shift keyAt/valueAt positions.
        val keysToDelete: MutableList<Int> = mutableListOf()
        val size = listenerMap.size()

        // Iterate through all tasks to remove the listener
        for (i in 0 until size) {
            val compositeList = listenerMap.valueAt(i)
            compositeList?.remove(listener)  // Remove the specific listener

            // Mark for deletion if no listeners remain
            if (compositeList?.isEmpty() == true) {
                keysToDelete.add(listenerMap.keyAt(i))
            }
        }

        // Delete keys with no remaining listeners
        for (key in keysToDelete) {
            listenerMap.remove(key)
        }
    }

    // Removes a listener from a single task, dropping the task's list once it is empty
    @Synchronized
    private fun removeListenerFromTask(task: DownloadTask, listener: AdType) {
        val listeners = listenerMap.get(task.id) ?: return
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            listenerMap.remove(task.id)
        }
    }

    // Checks if a task is completed
    fun isTaskCompleted(task: DownloadTask): Boolean {
        return TaskStatusUtil.isCompleted(task)
    }
}
