package com.bralevo.utils.log;

/**
 * Log levels of the shared (non-Android) logger.
 */
public interface Log {

  enum Level {ERROR, WARN, INFO, DEBUG}
}
