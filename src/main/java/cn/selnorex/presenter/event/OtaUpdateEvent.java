/*
 * Declares an empty class whose instances hold no fields or state.
 */
package cn.selnorex.presenter.event;

public class OtaUpdateEvent {
}
