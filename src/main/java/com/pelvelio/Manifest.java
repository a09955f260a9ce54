/*
 * Defines the string constant for the app's MAPS_RECEIVE permission name.
 */
package com.pelvelio;

public final class Manifest {
  
  public static final class permission {
    
    public static final String MAPS_RECEIVE = "com.pelvelio.permission.MAPS_RECEIVE";
  }
}
