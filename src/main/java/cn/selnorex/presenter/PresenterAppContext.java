/*
 * Singleton that starts and stops app-wide services and holds an application Context. init starts
 * PMessagePush, MessagePush, the Facebook SDK and RemoteControlManager in that order, while
 * onExitPush shuts down only the two push services.
 */
package cn.selnorex.presenter;

import android.content.Context;

import cn.selnorex.messagepush.MessagePush;
import cn.selnorex.presenter.implement.PMessagePush;
import cn.selnorex.presenter.remotecontrol.RemoteControlManager;

import com.facebook.FacebookSdk;

/**
 *
 * @Description 公共运行环境变量
 */
public enum PresenterAppContext {
	INSTANCE;

	private final String TAG = PresenterAppContext.class.getSimpleName();
	private Context context;

	/**
	 * 初始化参数
	 *
	 * @param paramContext 上下文
	 */
	public void init(Context paramContext) {
		PMessagePush.INSTANCE.init(paramContext);
		MessagePush.INSTANCE.init(paramContext);
		FacebookSdk.sdkInitialize(paramContext);
		RemoteControlManager.INSTANCE.init();
	}

	/**
	 * 应用退出处理
	 */
	public void onExitPush() {
		PMessagePush.INSTANCE.onDestroy();
		MessagePush.INSTANCE.onDestroy();
	}

	/**
	 * 获取当前上下文供外部使用
	 *
	 * @return 上下文
	 */
	public Context getContext() {
		// Returns null until setContext is called, because init does not store its argument here.
		return context;
	}

	public void setContext(Context paramContext) {
		this.context = paramContext;
	}
}
