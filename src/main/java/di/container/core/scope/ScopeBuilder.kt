/*
 * Holds a scope's optional key and the bindings declared in it.
 */
package di.container.core.scope

import di.container.core.binding.Binding
import di.container.core.qualifier.ScopeKey

class ScopeBuilder(val key: ScopeKey?) {
    val bindings: HashSet<Binding<*>> = HashSet()
}
