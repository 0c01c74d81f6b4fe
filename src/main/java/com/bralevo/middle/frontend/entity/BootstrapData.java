package com.bralevo.middle.frontend.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A bootstrap request's properties (such as the casino name) and the messages it carries.
 */
public class BootstrapData {
    private final List<Property> properties = new ArrayList<>();
    private final List<Object> messages = new ArrayList<>();

    public void addProperty(Property property) {
        properties.add(property);
    }

    public void addMessage(Object message) {
        messages.add(message);
    }

    public static class Property {
        private final String name;
        private final String value;

        public Property(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
