/*
 * Serializable holder for a cell name, which stays null until CellNameFetcher sets it from a
 * reply.
 */
package com.ralverix.externInterfaces.netprobe;

import java.io.Serializable;

public class CellNameInfo implements Serializable {
  String name;

  public String getName() {
    return name;
  }
}
