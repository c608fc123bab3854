/*
 * Populates, during class initialization, an int table keyed by MethodToInvoke ordinal in which
 * seven constants get the labels 1 to 7, letting callers switch on stable labels instead of on
 * ordinals.
 */
package app.proto.mapping;

import com.google.protobuf.GeneratedMessageLite;

// Maps MethodToInvoke ordinals to switch case labels.
public abstract class MethodToInvokeIndexMap {
    /**
     * Any ordinal not assigned below reads as Java's default 0, a value none of the seven labels
     * uses.
     */
    public static final int[] methodToInvokeOrdinals;

    static {
        methodToInvokeOrdinals = new int[GeneratedMessageLite.MethodToInvoke.values().length];

        // Wrapping each store in its own try confines a NoSuchFieldError from a missing constant
        // to that single entry.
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
            // For example, the GET_PARSER slot holds 5 regardless of its ordinal.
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
