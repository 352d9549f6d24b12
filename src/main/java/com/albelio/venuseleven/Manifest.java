/*
 * Holds one constant: the C2D_MESSAGE permission string for manifest lookups.
 */
package com.albelio.venuseleven;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.albelio.venus.permission.C2D_MESSAGE";
  }
}
