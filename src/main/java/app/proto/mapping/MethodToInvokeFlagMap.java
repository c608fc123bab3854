/*
 * Builds a table, once when the class initializes, that turns each MethodToInvoke ordinal into a
 * fixed label from 1 to 7 for seven named constants, so callers can switch on labels rather than
 * on ordinals.
 */
package app.proto.mapping;

import com.google.protobuf.GeneratedMessageLite;

// Maps MethodToInvoke ordinals to switch case labels.
public abstract class MethodToInvokeFlagMap {
    /**
     * Entries not set below stay at Java's default 0, which differs from every assigned label.
     */
    public static final int[] methodToInvokeOrdinals;

    static {
        methodToInvokeOrdinals = new int[GeneratedMessageLite.MethodToInvoke.values().length];

        // If the loaded enum lacks a constant, its access throws NoSuchFieldError; the catch skips
        // that entry and keeps filling the rest.
        try {
            methodToInvokeOrdinals[GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            methodToInvokeOrdinals[GeneratedMessageLite.MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            methodToInvokeOrdinals[GeneratedMessageLite.MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            methodToInvokeOrdinals[GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            // For example, GET_PARSER's slot receives 5 no matter what its ordinal is.
            methodToInvokeOrdinals[GeneratedMessageLite.MethodToInvoke.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            methodToInvokeOrdinals[GeneratedMessageLite.MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            methodToInvokeOrdinals[GeneratedMessageLite.MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

    }
}
