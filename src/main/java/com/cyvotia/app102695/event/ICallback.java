package com.cyvotia.app102695.event;

/**
 * Event callback interface that handles the completion of an asynchronous job of type T
 * @param <T> inner returned type
 */
public interface ICallback<T> {
	/**
	 * Event fired when the job is completed
	 * @param result job result. May be null, dependent on success
	 * @param code
	 */
	public void onComplete(T result, Integer code);
	/**
	 * Event fired when a job has a low-level event that the implementing statement may be interested in
	 * @param text
	 */
	public void onMessage(String text);
}
