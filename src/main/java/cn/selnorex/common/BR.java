package cn.selnorex.common;

/**
 * A convenient class to access generated variables.
 */
public class BR {
  public static final int _all = 0;

}
