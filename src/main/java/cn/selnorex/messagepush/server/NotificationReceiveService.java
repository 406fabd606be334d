package cn.selnorex.messagepush.server;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import cn.selnorex.messagepush.service.IInterface;
import cn.selnorex.messagepush.service.INotifyServiceInterface;
import cn.selnorex.messagepush.service.NotificationMonitorClientService;

/**
 * Listener runs in the system-bound process and forwards each notification to
 * NotificationMonitorClientService over a bound interface; until that binding exists, events
 * trigger a rebind instead.
 */
public class NotificationReceiveService extends NotificationListenerService  {
	private static final String TAG = "NotificationMonitorServ";

	private INotifyServiceInterface serviceInterface;
	private IBinder.DeathRecipient deathRecipient = new NotifyDeathRecipient(this);
	private NotifyBinder notifyBinder = new NotifyBinder(this);
	private NotifyHandler notifyHandler;
	private ServiceConnection serviceConnection = new NotifyServiceConnection(this);


	/**
	 * Starts the client service before binding so it keeps running independently of this binding.
	 */
	public static void bindService(NotificationReceiveService service) {
		try {
			Log.d(TAG, "bindService: ");
			Application application = service.getApplication();
			NotificationMonitorClientService.startService(service);
			service.bindService(new Intent(application, NotificationMonitorClientService.class), service.serviceConnection, BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate: ");
		notifyHandler = new NotifyHandler(this);
		NotificationMonitorClientService.startService(this);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.d(TAG, "onStartCommand: ");
		String action;
		if (intent != null) {
			action = intent.getAction();
			// An external check intent forces an immediate rebind, but only when no interface is
			// currently connected.
			if ((!TextUtils.isEmpty(action)) && action.equals("apusapps.action.check.clientServiceBind")) {
				if (serviceInterface == null && notifyHandler != null) {
					notifyHandler.removeMessages(1);
					notifyHandler.sendEmptyMessage(1);
				}
			}
		}
		// Sticky so the system restarts the service after it is killed.
		return START_STICKY;
	}


	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind: ");
		Log.i("nlService", "onUnbind... intent = " + intent + ", this = " + this);
		try {
			// Unbinding a connection that was never bound throws; it is caught so the super call
			// still runs.
			unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onUnbind(intent);
	}

	public void onNotificationPosted(StatusBarNotification paramStatusBarNotification) {
		Log.w(TAG, "onNotificationPosted: " + paramStatusBarNotification + ";retryBind=true");
		if (this.serviceInterface != null) {
			try {
				this.serviceInterface.serStatusBarData(paramStatusBarNotification);
			} catch (RemoteException localRemoteException1) {
				localRemoteException1.printStackTrace();
			}

		} else if (this.notifyHandler != null) {
			// Removing pending rebinds first collapses a burst of notifications into one bind 500
			// ms after the last one. The notification itself is dropped, not queued.
			this.notifyHandler.removeMessages(1);
			this.notifyHandler.sendEmptyMessageDelayed(1, 500L);
		}
	}


	public void onNotificationRemoved(StatusBarNotification NOTIFICATION) {
		Log.d(TAG, "onNotificationRemoved: ");
		Log.w("nlService", "onNotificationRemoved... NOTIFICATION = " + NOTIFICATION + ";retryBind=true");
		if (this.serviceInterface != null) {
			try {
				this.serviceInterface.removeStatusBar(NOTIFICATION);
			} catch (RemoteException localRemoteException1) {
				localRemoteException1.printStackTrace();
			}

		} else if (this.notifyHandler != null) {
			this.notifyHandler.removeMessages(1);
			this.notifyHandler.sendEmptyMessageDelayed(1, 500L);
		}
	}


	public IBinder onBind(Intent intent) {
		Log.i("nlService", "onBind... intent = " + intent);
		if (this.notifyHandler != null) {
			this.notifyHandler.removeMessages(1);
			this.notifyHandler.sendEmptyMessage(1);
		}
		// The system still receives the listener binder; the rebind is only scheduled alongside.
		return super.onBind(intent);
	}

	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy: ");
		if (notifyHandler != null) {
			// Clearing the handler's service reference makes any message already being dispatched
			// a no-op after destroy.
			notifyHandler.removeCallbacksAndMessages(null);
			notifyHandler.service = null;
			notifyHandler = null;
		}
	}

	private final class NotifyDeathRecipient implements IBinder.DeathRecipient {
		final NotificationReceiveService notifyService;

		private NotifyDeathRecipient(NotificationReceiveService paramNotifyService) {
			Log.d(TAG, "NotifyDeathRecipient: ");
			this.notifyService = paramNotifyService;
		}

		/**
		 * Clearing the interface makes the next notification schedule a rebind.
		 */
		public final void binderDied() {
			Log.d(TAG, "binderDied: ");
			notifyService.serviceInterface = null;
		}
	}

	final class NotifyServiceConnection implements ServiceConnection {
		final NotificationReceiveService service;

		NotifyServiceConnection(NotificationReceiveService  paramNotifyService) {
			this.service = paramNotifyService;
		}

		public final void onServiceConnected(ComponentName className, IBinder binder) {
			Log.w(TAG, "onServiceConnected... className = " + className);
			this.service.serviceInterface = INotifyServiceInterface.INotifyServiceBinder.getInstance(binder);
			try {
				// Hands our NotifyBinder to the client so it can cancel and query notifications
				// through this listener.
				this.service.serviceInterface.serStatusBarData(this.service.notifyBinder);
				binder.linkToDeath(this.service.deathRecipient, 0);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}

			if (this.service.notifyHandler != null) {
				this.service.notifyHandler.removeMessages(2);
				// Message 2 tells the client it is connected, posted after registration so the
				// client already holds the binder.
				this.service.notifyHandler.sendEmptyMessage(2);
			}
		}

		public final void onServiceDisconnected(ComponentName className) {
			Log.w(TAG, "onServiceDisconnected... className = " + className);
			if (this.service.serviceInterface != null) {
				try {
					this.service.serviceInterface.serviceDisconnected(this.service.notifyBinder);
				} catch (RemoteException ex2) {
					ex2.printStackTrace();
				}

				// Cleared even if the notify call failed, so later events retry binding.
				this.service.serviceInterface = null;
			}
		}
	}

	private  static class NotifyBinder extends IInterface.MyBinder {
		private NotificationListenerService service;

		private NotifyBinder(NotificationListenerService service) {
			this.service = service;
		}

		public final void cancelNotify(String paramString1, String paramString2, int paramInt) {
			try {
				this.service.cancelNotification(paramString1, paramString2, paramInt);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}

		public final void cancelNotify() {
			try {
				service.cancelAllNotifications();
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}

		/**
		 * Returns null when the system call fails, e.g. before the listener is connected.
		 */
		public final StatusBarNotification[] getStatusArray() {
			StatusBarNotification[] result = null;
			try {
				result = service.getActiveNotifications();
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
			return result;
		}
	}

	private static class NotifyHandler extends Handler {
		private NotificationReceiveService service;

		private NotifyHandler(NotificationReceiveService service) {
			this.service = service;
		}

		/**
		 * Message 1 rebinds, message 2 reports the connection; all messages are ignored once the
		 * service reference is cleared.
		 */
		public final void handleMessage(Message msg) {
			if (service != null)
				switch (msg.what) {
					case 1:
						NotificationReceiveService.bindService(this.service);
						break;
					case 2:
						try {
							if (this.service.serviceInterface != null) {
								this.service.serviceInterface.serviceConnected();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						break;
				}
		}
	}
}
