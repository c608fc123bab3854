/*
 * Holds one shared constant int array; final fixes only the reference, so its element stays
 * writable.
 */
package app.listeners;

public abstract class AttrIds {
    public static final int[] attrIds = {2130969260};
}
