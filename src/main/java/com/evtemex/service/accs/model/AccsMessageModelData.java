/*
 * Wrapper that carries one AccsMessageModel in its message field.
 */
package com.evtemex.service.accs.model;

public class AccsMessageModelData {
    public AccsMessageModel message;
}
