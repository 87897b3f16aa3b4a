/*
 * Base for sorters that return a list ordered by the given comparison.
 */
package com.valreria.doctor.im.sortutils;

import java.util.List;

public abstract class ImSortBaseClass<T> {
  public abstract List<T> sort(List<T> listContainer, ImCompareInterface<T> comp);
}
