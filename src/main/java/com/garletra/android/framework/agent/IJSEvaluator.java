package com.garletra.android.framework.agent;

/**
 * Runs a "javascript:" URL in the caller's web view; FIDOSDK hands its answers to the page
 * through it.
 */
public interface IJSEvaluator {

	void evaluate(String script);
}
