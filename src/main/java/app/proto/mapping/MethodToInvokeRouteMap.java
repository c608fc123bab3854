/*
 * Fills, once at class initialization, an int table keyed by MethodToInvoke ordinal with the
 * labels 1 to 7 for seven named constants, so callers can switch on labels independent of enum
 * order.
 */
package app.proto.mapping;

import com.google.protobuf.GeneratedMessageLite;

// Maps MethodToInvoke ordinals to switch case labels.
public abstract class MethodToInvokeRouteMap {
    /**
     * An ordinal not assigned below reads 0, Java's array default, which differs from each listed
     * label.
     */
    public static final int[] methodToInvokeOrdinals;

    static {
        methodToInvokeOrdinals = new int[GeneratedMessageLite.MethodToInvoke.values().length];

        // Each store has its own try, so a constant that the loaded enum lacks throws
        // NoSuchFieldError and skips only its own entry.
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
            // For example, GET_PARSER's slot holds 5 regardless of its ordinal.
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
