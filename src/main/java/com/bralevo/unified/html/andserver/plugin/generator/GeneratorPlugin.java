/*
 * Declares one empty class with no fields or methods.
 */
package com.bralevo.unified.html.andserver.plugin.generator;

/**
 * Being final, it cannot be subclassed.
 */
public final class GeneratorPlugin {
}
