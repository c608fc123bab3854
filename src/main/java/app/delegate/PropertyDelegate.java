package app.delegate;

import kotlin.reflect.t_2;

public interface PropertyDelegate {
    /**
     * Returns the value of property as read through thisRef.
     */
    Object getValue(Object thisRef, t_2 property);
}
