// Stand-in for Firebase's component model (com.google.firebase:firebase-components, not served here): a component
// describes what it provides, what it needs and how it is made; only the builder forms the app calls are here.
package com.google.firebase.components

/** Hands a factory the instances its component depends on. */
interface ComponentContainer {
    fun <T> get(anInterface: Class<T>): T
}

/** Makes a component's instance from the container. */
fun interface ComponentFactory<T> {
    fun create(container: ComponentContainer): T
}

/** One required dependency of a component. */
class Dependency private constructor(val anInterface: Class<*>) {
    companion object {
        @JvmStatic
        fun required(anInterface: Class<*>): Dependency = Dependency(anInterface)
    }
}

class Component<T> private constructor(
    val providedInterfaces: Set<Class<*>>,
    val dependencies: Set<Dependency>,
    /** VALUE (0) or SET (1): a set component adds its instance to the set of all instances of the interface. */
    val type: Int,
    val factory: ComponentFactory<T>,
) {
    class Builder<T> internal constructor(anInterface: Class<T>, private val type: Int) {
        private val interfaces = linkedSetOf<Class<*>>(anInterface)
        private val dependencies = linkedSetOf<Dependency>()
        private var factory: ComponentFactory<T>? = null

        fun add(dependency: Dependency): Builder<T> {
            // There is no check that a component does not depend on an interface it provides,
            // which Firebase rejects. Equal dependencies are not merged, since Dependency has no
            // equals.
            dependencies.add(dependency)
            return this
        }

        fun factory(value: ComponentFactory<T>): Builder<T> {
            factory = value
            return this
        }

        fun build(): Component<T> =
            Component(interfaces, dependencies, type, checkNotNull(factory) { "Missing required property: factory." })
    }

    companion object {
        const val VALUE = 0
        const val SET = 1

        @JvmStatic
        fun <T> builder(anInterface: Class<T>): Builder<T> = Builder(anInterface, VALUE)

        @JvmStatic
        fun <T> intoSetBuilder(anInterface: Class<T>): Builder<T> = Builder(anInterface, SET)
    }
}
