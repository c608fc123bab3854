// The factory a named component is rebuilt with (AppHelpers.wrapComponents, kind 5): it keeps the
// component's name and the original component whose factory makes the instance.
package factory;

import components.Component;

public final class ComponentFactory {
    public final int kind;
    public final String name;
    public final Component component;

    /**
     * Every field is final, so a different name or component needs a new factory.
     */
    public ComponentFactory(int kind, String name, Component component) {
        this.kind = kind;
        this.name = name;
        this.component = component;
    }
}
