package com.bralevo.middle.realitycheck;

/**
 * The regulation's reality check, given by MiddleLayer.getRealityCheck.
 */
public interface RealityCheck {
}
