/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package com.beltatix.racer;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.beltatix.racer.policecarchase3d.permission.C2D_MESSAGE";
  }
}
