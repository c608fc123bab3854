// A component description as a Firebase registrar lists it: name, provided interfaces,
// dependencies, instantiation, type, factory and published events (AppHelpers.wrapComponents
// rebuilds the named ones around a ComponentFactory).
package components;

import java.util.Set;

/**
 * The fields are final, but the sets are stored as given, not copied, so later changes to them
 * show through. The raw Set types leave element types unchecked.
 */
public final class Component {
    public final String name;
    public final Set interfaces;
    public final Set dependencies;
    public final int instantiation;
    public final int type;
    public final Object factory;
    public final Set events;

    public Component(String name, Set interfaces, Set dependencies, int instantiation, int type, Object factory, Set events) {
        this.name = name;
        this.interfaces = interfaces;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.events = events;
    }
}
