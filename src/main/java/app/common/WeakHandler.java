/*
 * Wraps a Handler that reaches its Callback only through a weak reference, so delivery stops once
 * the callback is collected. The wrapper's own callback field holds the strong reference that
 * keeps delivery working while the wrapper is reachable. Node and CleanupTask form a doubly linked
 * list under one shared lock; each task unlinks its node before running its wrapped Runnable.
 */
package app.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakHandler {
	public final WeakCallbackHandler handler;
	public Lock lock = new ReentrantLock();
	public final Handler.Callback callback;

	public WeakHandler(Handler.Callback callback) {
		// This strong reference keeps the weakly held callback alive for as long as this object
		// is.
		this.callback = callback;
		new Node(lock, null);
		// Handler's no-argument constructor binds to the current thread's Looper. A WeakHandler
		// must therefore be created on a thread that has one, and its messages are handled on that
		// thread.
		handler = new WeakCallbackHandler(new WeakReference<Handler.Callback>(callback));
	}

	public final boolean sendDelayedMessage(int what, long delayMillis) {
		return handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public static class Node {
		public final CleanupTask task;
		public Lock lock;
		public Node prev;
		public Node next;

		public Node(Lock lock, Runnable r) {
			this.lock = lock;
			// The task holds both the runnable and this node weakly, so a queued task keeps
			// neither alive.
			task = new CleanupTask(new WeakReference<>(r), new WeakReference<>(this));
		}
	}

	public static class CleanupTask implements Runnable {
		public final WeakReference<Runnable> runnable;
		public final WeakReference<Node> mNodeRef;

		public CleanupTask(WeakReference<Runnable> r, WeakReference<Node> node) {
			this.runnable = r;
			this.mNodeRef = node;
		}

		@Override
		public void run() {

			Runnable r = runnable.get();
			Node node = mNodeRef.get();

			// remove node object from the list and give a chance to GC it
			if (node != null) {
				// Unlinking happens under the list's shared lock, so that concurrent unlinks of
				// neighbouring nodes don't corrupt prev/next.
				node.lock.lock();
				try {
					if (node.prev != null)
						node.prev.next = node.next;
					if (node.next != null)
						node.next.prev = node.prev;
					node.prev = node.next = null;
				} finally {
					node.lock.unlock();
				}
			}
			if (r != null)
				r.run();
		}
	}

	/**
	 * Handler without leaking prevention. However, since it doesn't have strong reference to Callback,
	 * you need to hold this object while using it.
	 */
	public static class WeakCallbackHandler extends Handler {
		public final WeakReference<Handler.Callback> callbackRef;

		public WeakCallbackHandler(WeakReference<Handler.Callback> callbackRef) {
			this.callbackRef = callbackRef;
		}

		@Override
		public void handleMessage(Message msg) {
			// A missing or already collected callback means the message is dropped silently.
			if (callbackRef == null) {
				return;
			}
			final Handler.Callback callback = callbackRef.get();
			if (null == callback) {
				return;
			}
			callback.handleMessage(msg);
		}

	}
}
