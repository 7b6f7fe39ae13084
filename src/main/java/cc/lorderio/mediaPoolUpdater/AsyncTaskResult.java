/*
 * Carries a background task's outcome as a value, an exception or a cancel flag, each set by its
 * own constructor while the other fields keep their null or false defaults.
 */
package cc.lorderio.mediaPoolUpdater;

public class AsyncTaskResult<T> {
	
	private T result = null;
	private Exception error = null;
	private Boolean canceled = false;
	
//	getter
	public T getResult(){
		return result;
	}
	
	public Exception getError(){
		return error;
	}
	
//	constructors
	public AsyncTaskResult(T result){
		this.result = result;
	}
	
	public AsyncTaskResult(Exception error){
		this.error = error;
	}
	
	public AsyncTaskResult(boolean canceled){
		this.canceled = canceled;
	}
	
//	other functions
	public boolean isError(){
		if ( error != null ){
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isCanceled(){
		return canceled;
	}
}
