/*
 * Checks how DefaultClassHelper reads the Dynamic annotation and how Reflection creates objects
 * through it. Marked carries INHERITORS, so Child counts as dynamic by implementing it. Excluded
 * opts out with EXCLUDE, and Plain, with no annotation, is not dynamic.
 */
package com.bralevo.utils.reflection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DefaultClassHelperTest {

    @Dynamic(Dynamic.Type.INHERITORS)
    public interface Marked {
    }

    public static class Plain {
    }

    public static class Child implements Marked {
    }

    @Dynamic(Dynamic.Type.EXCLUDE)
    public static class Excluded implements Marked {
    }

    public static class NoDefaultConstructor {
        public NoDefaultConstructor(int value) {
        }
    }

    @Test
    public void dynamicIsInheritedUnlessExcluded() {
        DefaultClassHelper helper = new DefaultClassHelper();
        assertTrue(helper.isDynamic(Child.class));
        assertFalse(helper.isDynamic(Excluded.class));
        assertFalse(helper.isDynamic(Plain.class));
    }

    @Test
    public void refusesInterfacesAndClassesWithoutDefaultConstructor() {
        // Reflection keeps its helper statically, so it must be set before any Reflection call,
        // and the setting stays in place for later tests.
        Reflection.setHelper(new DefaultClassHelper());
        assertTrue(Reflection.newInstance(Plain.class.getName()) instanceof Plain);
        assertTrue(Reflection.isAssignable(Child.class, Marked.class));
        try {
            // An interface is refused with IllegalArgumentException.
            Reflection.newInstance(Marked.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // The only constructor takes an int, so creation fails with a RuntimeException whose
            // message starts as asserted.
            Reflection.newInstance(NoDefaultConstructor.class);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("Can't instantiate class"));
        }
    }
}
