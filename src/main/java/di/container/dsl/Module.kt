package di.container.dsl

import di.container.core.module.ModuleBuilder

/**
 * Creates a module with the given flags and applies [moduleDeclaration] to it.
 */
fun module(createdAtStart: Boolean = false, override: Boolean = false, moduleDeclaration: ModuleBuilder.() -> Unit): ModuleBuilder {
    // The flags are fixed in the constructor before moduleDeclaration runs on the new builder.
    return ModuleBuilder(createdAtStart, override).apply(moduleDeclaration)
}
