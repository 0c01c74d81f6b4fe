/*
 * Keeps a registry from type names to implementation classes and creates objects by name. Each
 * class has one primary name in classMap, while typeMap also holds aliases, and deprecations links
 * deprecated aliases to the name they stand for. create looks up the class, warns about deprecated
 * names, then builds the object with the Factory registered for that class or, if none, through
 * Reflection, whose helper must be set; getInstance also keeps one object per class. Lookup and
 * registration errors go through fail, which throws or only logs depending on failFast.
 */
package com.bralevo.utils.reflection;

import com.bralevo.utils.Factory;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TypeFactory<T> implements Factory.Parametrized<T, Class<? extends T>> {

  public static interface CFG {
    public static String TYPE = "type";
  }

  private boolean failFast = true;
  private boolean allowDeprecations = true;
  private boolean allowOverride = false;

  private final Map<String, Class<? extends T>> typeMap = new HashMap<String, Class<? extends T>>();
  private final Map<Class<? extends T>, String> classMap = new HashMap<Class<? extends T>, String>();
  private final Map<String, String> deprecations = new HashMap<String, String>();

  private Map<Class<? extends T>, Factory<? extends T>> instanceFactoryMap = new HashMap<Class<? extends T>, Factory<? extends T>>();

  /**
   * Cache for getInstance, keyed by class rather than name, so a type and its aliases share one
   * object.
   */
  private final Map<Class<? extends T>, T> instances = new HashMap<Class<? extends T>, T>();

  private Class<? extends T> baseClass;
  private String logKey;

  protected TypeFactory(Class<? extends T> baseClass) {
    this.baseClass = baseClass;
  }

  public TypeFactory(String logKey) {
    this.logKey = logKey;
  }

  public static <T> TypeFactory<T> forClass(Class<? extends T> forClass, Factory<T> instanceFactory) {
    TypeFactory<T> factory = new TypeFactory<T>(forClass);
    factory.setInstanceFactory(instanceFactory);
    return factory;
  }

  public static <T> TypeFactory<T> forClass(Class<? extends T> forClass) {
    return forClass(forClass, null);
  }

  /**
   * Clears registrations, factories and cached objects but keeps the flags, base class and log
   * key.
   */
  public void unregisterAll() {
    instances.clear();
    typeMap.clear();
    classMap.clear();
    instanceFactoryMap.clear();
    deprecations.clear();
  }

  public T create(String type) {
    return create(type, false);
  }

  public T getInstance(String type) {
    return create(type, true);
  }

  protected T create(String type, boolean cacheInstance) {
    Class<? extends T> registered = typeClass(type);
    T instance;
    if (registered == null) {
      // Without failFast this only logs, and create returns null.
      fail("Undefined type: " + type);
      instance = null;
    } else {
      // The deprecation warning appears only while allowDeprecations is true, and only for aliases
      // registered with deprecated set.
      if (isAllowDeprecations()) {
        String newName = deprecations.get(type);
        if (newName != null) warn("Type '" + type + "' is deprecated, use " + newName + " instead");
      }
      if (cacheInstance) {
        instance = instances.get(registered);
        // A null from createInstance is stored but reads back as missing, so the next call tries
        // again.
        if (instance == null) {
          instance = createInstance(registered);
          instances.put(registered, instance);
        }
      } else instance = createInstance(registered);
    }
    return instance;
  }

  public Class<? extends T> getBaseClass() {
    return baseClass;
  }

  public T createInstance() {
    return createInstance(getBaseClass());
  }

  public T createInstance(Class<? extends T> clazz) {
    Factory<? extends T> instanceFactory = getInstanceFactory(clazz);
    // Factories are looked up by the exact class, so a factory set for the base class does not
    // cover its subclasses.
    return instanceFactory == null ? Reflection.newInstance(clazz) : instanceFactory.createInstance();
  }

  public void setInstanceFactory(Factory<? extends T> factory) {
    setInstanceFactory(getBaseClass(), factory);
  }

  public void setInstanceFactory(Class<? extends T> clazz, Factory<? extends T> factory) {
    // Passing null removes the entry, which restores reflective creation for that class.
    if (factory == null) instanceFactoryMap.remove(clazz);
    else instanceFactoryMap.put(clazz, factory);
  }

  public Factory<? extends T> getInstanceFactory() {
    return getInstanceFactory(getBaseClass());
  }

  public Factory<? extends T> getInstanceFactory(Class<? extends T> clazz) {
    return instanceFactoryMap.get(clazz);
  }

  protected void register(String type, Class<? extends T> clazz, boolean alias) {
    // With override disabled, a name bound to another class is rejected via fail and a repeat of
    // the same binding only warns; either way the maps are left unchanged.
    if (!isAllowOverride()) {
      Class<? extends T> exists = typeClass(type);
      if (exists != null) {
        if (exists != clazz) {
          fail("Try to override already defined type '" + type + "' (" + exists.getName() + ") with " + clazz.getName()
               + ". Enable allowOverride for TypeFactory to have possibility to redefine type classes.");
          return;
        } else warn("Duplicate type registration detected: " + type + " (" + exists.getName() + ")");
        return;
      }
    }
    typeMap.put(type, clazz);
    // Aliases skip classMap so classType keeps reporting the primary name: after
    // register("circle", C.class) and registerAlias("round", "circle"), typeClass("round") is C
    // but classType(C) is "circle".
    if (!alias) {
      String exType = classMap.get(clazz);
      // typeMap already holds the new name at this point, so it still resolves; only the reverse
      // lookup keeps the first name.
      if (exType != null) warn("Omit registration of type '" + type + "', " + clazz + " is already assigned to type '" + exType + "'");
      else classMap.put(clazz, type);
    }
  }

  public void register(String type, Class<? extends T> clazz) {
    register(type, clazz, false);
  }

  /**
   * Register alias for already registered type.
   * @param deprecated the alias is reported as deprecated on creation while allowDeprecations is set
   */
  public void registerAlias(String alias, String type, boolean deprecated) {
    // The target must already be registered; the alias then points straight at its class, not at
    // the target name.
    Class<? extends T> clazz = typeClass(type);
    if (clazz == null) fail("Try to register alias '" + alias + "' for unregistered type '" + type + "'");
    else {
      // Maps the alias to its target name so create can name the replacement in its warning.
      if (deprecated) deprecations.put(alias, type);
      register(alias, clazz, true);
    }
  }

  public void registerAlias(String alias, String type) {
    registerAlias(alias, type, false);
  }

  public Class<? extends T> typeClass(String type) {
    return typeMap.get(type);
  }

  public String classType(Class<? extends T> clazz) {
    return classMap.get(clazz);
  }

  /**
   * Returns the live key set of classMap, so it lists only classes with a primary name and follows
   * later registrations; getTypes likewise returns typeMap's keys, aliases included.
   */
  public Collection<Class<? extends T>> getClasses() {
    return classMap.keySet();
  }

  public Collection<String> getTypes() {
    return typeMap.keySet();
  }

  public void allowOverride(boolean flag) {
    allowOverride = flag;
  }

  public void failFast(boolean flag) {
    failFast = flag;
  }

  public void allowDeprecations(boolean flag) {
    allowDeprecations = flag;
  }

  public void deprecations(boolean flag) {
    allowDeprecations(flag);
  }

  public boolean isFailFast() {
    return failFast;
  }

  public boolean isAllowDeprecations() {
    return allowDeprecations;
  }

  public boolean isAllowOverride() {
    return allowOverride;
  }

  protected String logKey() {
    // Derived on first use from the base class, so a base class Shape gives "ShapeFactory".
    if (logKey == null) logKey = Reflection.simpleName(getBaseClass()) + "Factory";
    return logKey;
  }

  protected void log(Log.Level level, String msg, Throwable e) {
    // A null message yields just the bracketed key.
    Logger.log(level, "[" + logKey() + "]" + (msg == null ? "" : " " + msg), e);
  }

  protected void fail(String msg) {
    fail(msg, null);
  }

  protected void fail(String msg, Exception e) {
    // The thrown message carries the key as a plain prefix, while the non-fail-fast path goes
    // through log, which adds it in brackets.
    if (isFailFast()) throw new IllegalArgumentException(logKey() + ": " + msg, e);
    warn(msg, e);
  }

  protected void error(Throwable e) {
    log(Log.Level.ERROR, null, e);
  }

  protected void error(String msg, Throwable e) {
    log(Log.Level.ERROR, msg, e);
  }

  protected void warn(String msg, Throwable e) {
    log(Log.Level.WARN, msg, e);
  }

  protected void warn(String msg) {
    warn(msg, null);
  }

  protected void info(String msg, Throwable e) {
    log(Log.Level.INFO, msg, e);
  }

  protected void info(String msg) {
    info(msg, null);
  }

  protected void debug(String msg, Throwable e) {
    log(Log.Level.DEBUG, msg, e);
  }

  protected void debug(String msg) {
    debug(msg, null);
  }
}
