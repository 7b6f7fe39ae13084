package cc.lorderio.lib.mediaPoolUpdater;

/**
 *
 * Simple class to store the result of an AsyncTask in an object that holds the
 * exception and forwards result or cancellation information.
 */
public class AsyncTaskResult<T> {

    private T result = null;
    private Exception error = null;
    private Boolean canceled = false;

    /*
     * Constructor for a canceled Task initializes the result be "canceled"
     */
    public AsyncTaskResult(boolean canceled){
        // With T = Boolean, a literal true or false picks this constructor rather than the T one,
        // because Java prefers a match that needs no boxing.
        this.canceled = canceled;
    }

    /*
     * Constructor for a failed Task initializes the result to have an error
     */
    public AsyncTaskResult(Exception error) {
        this.error = error;
    }

    /*
     * Constructor for a succeeded Task initializes the result to have an
     * arbitrary result
     */
    public AsyncTaskResult(T result) {
        this.result = result;
    }

    /*
     * Getter for the result of a succeeded Task
     */
    public T getResult() {
        // Null unless this result was built with the T constructor.
        return result;
    }

    /*
     * Returns the exception of the Task
     */
    public Exception getError(){
        return error;
    }

    /*
     * Returns if an error occurred within the Task
     */
    public boolean isError(){
        // A canceled result has no error, so this returns false for it; check isCanceled() first.
        return error != null;
    }

    /*
     * Returns if the Task was canceled
     */
    public boolean isCanceled(){
        return canceled;
    }
}
