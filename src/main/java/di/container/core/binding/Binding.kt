package di.container.core.binding

/** One declaration of a type [T] inside a scope. */
class Binding<T>
