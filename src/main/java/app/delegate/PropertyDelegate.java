/*
 * Contract for a read-only delegate that returns a Kotlin property's value for a given receiver.
 */
package app.delegate;

import kotlin.reflect.KProperty;

public interface PropertyDelegate {
    Object getValue(Object thisRef, KProperty property);
}
