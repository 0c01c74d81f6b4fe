/*
 * Checks TypeFactory, which maps type names and aliases to subclasses of Widget. create builds a
 * new object on each call, while getInstance caches one per class, shared by a name and its
 * aliases. Switches govern fail-fast lookup, overriding a name and an optional instance Factory.
 */
package com.bralevo.utils.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bralevo.utils.Factory;

import org.junit.BeforeClass;
import org.junit.Test;

public class TypeFactoryTest {

    public static class Widget {
    }

    public static class Button extends Widget {
    }

    public static class Label extends Widget {
    }

    @BeforeClass
    public static void helper() {
        // Set once for the whole class because Reflection keeps its helper statically.
        Reflection.setHelper(new DefaultClassHelper());
    }

    @Test
    public void createsNewInstancesAndCachesOnePerClassAcrossAliases() {
        TypeFactory<Widget> factory = TypeFactory.forClass(Widget.class);
        factory.register("button", Button.class);
        factory.registerAlias("btn", "button");

        assertTrue(factory.create("btn") instanceof Button);
        assertNotSame(factory.create("button"), factory.create("button"));
        // The alias resolves to the same class, so both names reach the one cached object.
        assertSame(factory.getInstance("button"), factory.getInstance("btn"));
        // classType maps the class back to its registered name, not to the alias.
        assertEquals("button", factory.classType(Button.class));
    }

    @Test
    public void failFastRejectsOverriddenTypesAndCreatesAllowedDeprecatedOnes() {
        TypeFactory<Widget> factory = TypeFactory.forClass(Widget.class);
        factory.register("button", Button.class);
        // The third argument marks the alias as deprecated, yet create still builds a Button
        // through it at the check below.
        factory.registerAlias("old", "button", true);
        try {
            // Rebinding an existing name to another class is refused while overrides are off. The
            // assertion checks only the prefix of the message.
            factory.register("button", Label.class);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("TypeFactoryTest$WidgetFactory: Try to override"));
        }
        assertTrue(factory.create("old") instanceof Button);

        factory.failFast(false);
        // With failFast off, an unknown name gives null.
        assertNull(factory.create("missing"));
        factory.allowOverride(true);
        // Allowed now, so the name is rebound and create builds a Label from here on.
        factory.register("button", Label.class);
        assertTrue(factory.create("button") instanceof Label);
    }

    @Test
    public void aRegisteredInstanceFactoryReplacesReflection() {
        final Label made = new Label();
        // With a Factory given, createInstance returns whatever it makes, here the same object
        // each time.
        TypeFactory<Widget> factory = TypeFactory.forClass(Widget.class, new Factory<Widget>() {
            @Override
            public Widget createInstance() {
                return made;
            }
        });
        assertSame(made, factory.createInstance());
        factory.setInstanceFactory(null);
        // Setting the factory to null removes it, so createInstance builds a new object instead.
        assertTrue(factory.createInstance() != made);
    }
}
