package cn.selnorex.common.bean;

/**
 * Empty class with no fields or methods, so instances carry no data.
 */
public class UpdateEvent {
}
