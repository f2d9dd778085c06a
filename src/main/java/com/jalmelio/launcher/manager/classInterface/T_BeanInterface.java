package com.jalmelio.launcher.manager.classInterface;

/**
 * Marker for the beans that a parser builds and a fetch hands back to its callback.
 */
public interface T_BeanInterface {
}
