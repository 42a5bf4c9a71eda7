/*
 * Holds a scope key and its bindings. Equality and hashing use only the key, so scopes with equal
 * keys are equal. toBuilder copies the bindings into a new ScopeBuilder and requires bindings to
 * be set.
 */
package di.container.dsl

import di.container.core.binding.Binding
import di.container.core.qualifier.ScopeKey
import di.container.core.scope.ScopeBuilder

class Scope {
    var key: ScopeKey? = null
    var bindings: HashSet<Binding<*>>? = null

    override fun toString(): String = "Scope['${key}']"

    fun toBuilder() : ScopeBuilder {
        val builder = ScopeBuilder(key)
        builder.bindings.addAll(bindings!!)
        return builder
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is Scope && key == other.key)
    }

    override fun hashCode(): Int {
        return key?.hashCode() ?: 0
    }
}
