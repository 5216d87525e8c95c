/*
 * Null-check helpers that return the given reference unchanged so callers can check and assign in
 * one expression, throwing NullPointerException with an optional message otherwise.
 */
package com.valvanor.applib.luban;

final class Preconditions {
    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }
}
