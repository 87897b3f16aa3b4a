/*
 * Quicksorts a list in place, ascending by the given comparison, and returns that same list.
 */
package com.valreria.doctor.im.sortutils;

import java.util.List;

public class ImQSort extends ImSortBaseClass {
  /**
   * The recursive sort reads the list from here, so the public sort must set this field first.
   */
  private List list;

  private int partition(List sortList, int low, int high, ImCompareInterface comp) {
    Object pivotkey;
    pivotkey = sortList.get(low);

    // For [3, 1, 2], the pivot 3 leaves its slot and 2 fills it, low then walks up to index 2, and
    // 3 lands there, giving [2, 1, 3].
    while (low < high) {
      while (low < high && comp.compare(sortList.get(high), pivotkey) >= 0) {
        --high;
      }
      Object obj = sortList.get(high);
      sortList.set(low, obj);

      while (low < high && comp.compare(sortList.get(low), pivotkey) <= 0) {
        ++low;
      }

      obj = sortList.get(low);
      sortList.set(high, obj);
    }

    sortList.set(low, pivotkey);
    return low;
  }

  private void sort(int low, int high, ImCompareInterface comp) {
    if (low < high) {
      // 将list一分为二
      int pivot = partition(list, low, high, comp);
      // 对低子表递归排序
      sort(low, pivot - 1, comp);
      // 对高子表递归排序
      sort(pivot + 1, high, comp);
    }
  }

  @Override
  public List sort(List list, ImCompareInterface comp) {
    this.list = list;

    // For an empty or one-element list, high is not above low, so nothing moves.
    sort(0, list.size() - 1, comp);

    return this.list;
  }
}
