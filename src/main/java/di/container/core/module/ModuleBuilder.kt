package di.container.core.module

/**
 * A module's flags; `di.container.dsl.module` applies its declarations to it.
 */
class ModuleBuilder(val createdAtStart: Boolean, val override: Boolean)
