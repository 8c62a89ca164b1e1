package com.albetor.sdk.utils;

/**
 * One drained error counter of {@link ErrorStorage}.
 */
final class ErrorRecord {

	final ErrorStorage storage;

	final ErrorType type;

	final int subId;

	final int count;

	ErrorRecord(ErrorStorage storage, ErrorType type, int subId, int count) {
		this.storage = storage;
		this.type = type;
		this.subId = subId;
		this.count = count;
	}
}
