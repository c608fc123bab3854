/*
 * Sets up, once when the class initializes, a table from MethodToInvoke ordinal to a label from 1
 * to 7 for seven constants, so callers can switch on labels instead of ordinals.
 */
package app.proto.mapping;

import com.google.protobuf.GeneratedMessageLite;

// Maps MethodToInvoke ordinals to switch case labels.
public abstract class MethodToInvokeSwitchMap {
    /**
     * Constants without an assignment read 0, Java's default, which matches none of the seven
     * labels.
     */
    public static final int[] methodToInvokeOrdinals;

    static {
        methodToInvokeOrdinals = new int[GeneratedMessageLite.MethodToInvoke.values().length];

        // Each store sits in its own try; if the enum lacks the constant, NoSuchFieldError skips
        // that entry and the remaining stores proceed.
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
            // For example, the GET_PARSER slot gets 5, independent of its ordinal.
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
