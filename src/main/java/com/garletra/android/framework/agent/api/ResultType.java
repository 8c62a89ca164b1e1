package com.garletra.android.framework.agent.api;

/**
 * Result of the agent's calls; its ordinal is the "what" of the connected message.
 */
public enum ResultType {
	SUCCESS,
	FAILURE
}
