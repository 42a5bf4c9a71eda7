package di.container.core.qualifier

/** Names a scope; scopes with equal keys are equal. */
data class ScopeKey(val name: String)
