package rensanex.resident.com.coho_rfm.custom.utils;

/**
 * Listener for the AsyncTask operation for any background request.
 *
 */
public interface AsyncTaskCompleteListener {
    /**
     * Callback work to be done on task completion.
     * @param requestId
     * @param object
     */
    void onTaskComplete(int requestId, Object object);
}
