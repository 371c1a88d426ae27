package com.google.android.gms.tasks;

/** Stand-in for Google Play services' completed Task: its result or its failure. */
public class Task<T> {
	private final T result;
	private final Exception failure;

	public Task(T result, Exception failure) {
		this.result = result;
		this.failure = failure;
	}

	public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
		if (failure != null) {
			if (exceptionType.isInstance(failure)) {
				throw exceptionType.cast(failure);
			}
			throw new IllegalStateException(failure);
		}
		return result;
	}
}
