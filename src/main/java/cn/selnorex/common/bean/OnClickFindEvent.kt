/*
 * An empty class; its instances carry no data beyond their type.
 */
package cn.selnorex.common.bean

class OnClickFindEvent {

}
