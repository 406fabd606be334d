/*
 * Empty class with no fields, methods or constructors declared.
 */
package cn.selnorex.common;

public class DataBindingInfo {
}
