/*
 * Holds one string key that records whether a login watch is bound.
 */
package cn.selnorex;

public interface PublicConstantSP {
    // 是否绑定登陆表
    String DATABASE_NOT_BIND = "iting_not_bind";
}
