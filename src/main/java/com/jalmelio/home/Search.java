/*
 * Holds one string constant; the private constructor blocks creating instances.
 */
package com.jalmelio.home;

public class Search {
  public static final String SOURCE = "source";

  private Search() {}
}
