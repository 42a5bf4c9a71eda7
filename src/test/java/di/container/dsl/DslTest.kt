/*
 * Plain JUnit tests of the container DSL. module sets its flags on the builder before running the
 * block and returns that builder. Scope.toBuilder copies the key and bindings into a separate set,
 * and Scope equality and hashCode depend on the key alone.
 */
package di.container.dsl

import di.container.core.binding.Binding
import di.container.core.module.ModuleBuilder
import di.container.core.qualifier.ScopeKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DslTest {

    @Test
    fun moduleSetsItsFlagsBeforeApplyingTheDeclaration() {
        var seen: ModuleBuilder? = null
        var flagsSeen = false
        val built = module(createdAtStart = true, override = true) {
            seen = this
            // Read inside the block, so it proves the flags were set before the block ran.
            flagsSeen = createdAtStart && override
        }
        assertSame(built, seen)
        assertTrue(built.createdAtStart && built.override && flagsSeen)
    }

    @Test
    fun toBuilderCopiesTheBindingsIntoTheBuildersOwnSet() {
        val bindings = hashSetOf<Binding<*>>(Binding<String>(), Binding<Int>())
        val scope = Scope().apply { key = ScopeKey("home"); this.bindings = bindings }
        val builder = scope.toBuilder()
        assertEquals(ScopeKey("home"), builder.key)
        assertEquals(bindings, builder.bindings)

        builder.bindings.add(Binding<Long>())
        // The scope still holds its 2 bindings, so the builder's set is a copy, not the same
        // object.
        assertEquals(2, scope.bindings!!.size)
    }

    @Test
    fun scopesAreEqualByKeyOnly() {
        val a = Scope().apply { key = ScopeKey("home"); bindings = hashSetOf(Binding<String>()) }
        val b = Scope().apply { key = ScopeKey("home") }
        assertEquals(a, b)
        // Equal scopes must hash alike for hash-based sets to treat them as one.
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, Scope().apply { key = ScopeKey("car") })
    }
}
