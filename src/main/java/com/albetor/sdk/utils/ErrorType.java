package com.albetor.sdk.utils;

/**
 * Kinds of error counted by {@link ErrorStorage}; a counter's index holds the kind's ordinal.
 */
public enum ErrorType {
}
