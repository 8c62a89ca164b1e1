/*
 * Counts error occurrences in a flat int array indexed by error type and sub id. It drains them,
 * together with counters filled by a native method, into a list of ErrorRecord objects.
 */
package com.albetor.sdk.utils;

import java.util.ArrayList;
import java.util.List;

public class ErrorStorage {
    /**
     * 0x4000 is 16384 slots, enough for the largest index: the type mask allows at most 63, and 63
     * << 8 | 255 is 16383.
     */
    private static int[] counters = new int[0x4000];
    private static int[] nativeCounters = new int[0x4000];

    /**
     * values() returns a new array on each call, so it is cached once for decoding indices.
     */
    private static final ErrorType TYPES[] = ErrorType.values();
    private static final int SHIFT_BITS = 8;
    private static final int TYPE_BITS = 6;

    private static native void updateNativeCounters(int[] counters);

    // counter index is (type ordinal << SHIFT_BITS) | sub id
    private static int incrementCounter(ErrorType type) {
        int errorId = type.ordinal() & ((1 << TYPE_BITS) - 1);
        int errorSubId = 0;
        int commonId = (errorId << SHIFT_BITS) | errorSubId;
        // Returns the count before the increment, so the first occurrence of a type returns 0.
        return counters[commonId]++;
    }

    private static int incrementCounter(ErrorType type, int subID) {
        int errorId = type.ordinal() & ((1 << TYPE_BITS) - 1);
        int errorSubId = 0;
        int commonId = (errorId << SHIFT_BITS) | errorSubId;
        return counters[commonId]++;
    }

    private static void initCounters() { }

    private static void collectCounters(List list, int[] counters) {
        for (int i = 0; i < counters.length; ++i) {
            if (counters[i] != 0) {
                // Reverses the index layout: index 768 decodes to type 3 and sub id 0.
                int errorId = (i >> SHIFT_BITS);
                int errorSubId = (i & ((1 << SHIFT_BITS) - 1));
                ErrorType error = TYPES[errorId];
                list.add(new ErrorRecord(new ErrorStorage(), error, errorSubId, counters[i]));
            }
        }
    }

    private static void clearCounters() {
        for (int i = 0; i < counters.length; ++i) {
            counters[i] = 0;
        }
    }

    private static List drainErrors() {
        List list = new ArrayList();

        // The native method fills nativeCounters before both arrays are collected, native first;
        // afterwards only the Java counters are cleared.
        ErrorStorage.updateNativeCounters(nativeCounters);
        ErrorStorage.collectCounters(list, nativeCounters);
        ErrorStorage.collectCounters(list, counters);

        ErrorStorage.clearCounters();

        return list;
    }

}
