package com.valreria.doctor.im.sortutils;

/**
 * Gives indexed access to a data source and an ordering for it.
 */
public interface ImCompareInterface<T> {
  public int getDataCount();
  public T getData(int index);
  public int compare(T x, T y);
}
