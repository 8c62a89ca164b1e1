package com.taobao.phenix.bytes;

/**
 * Stand-in for the Phenix image pipeline's shared byte-array pool (not served by any registry):
 * decoding here is done by the Android decoder, which keeps its own buffers, so the pool holds
 * nothing.
 */
public class BytesPool {
}
