package com.albetor.sdk.config;

/**
 * Results of the authority check, stored by {@link AuthRecord} as their ordinal.
 */
public enum AuthResult {

    /** Ordinal 0 is what {@link AuthRecord} reads while no result is stored. */
    NotAuthed,

    AuthSucceed,

    NetworkError,

    AppNameError
}
