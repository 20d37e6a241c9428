/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on one GestureListener, using
 * the richest handler the running SDK level supports. The three handlers form a chain:
 * ScaleGestureHandler feeds each event to a ScaleGestureDetector, MultiTouchGestureHandler tracks
 * which finger is active, and SingleTouchGestureHandler does the drag and fling work. Each
 * subclass runs its own step and then passes the event to its superclass. The listener is assigned
 * by create after construction, so handlers exist only through that factory.
 */
package com.ixsara.educationfuture.widget.pictrue;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Interface to communicate with a touch gesture handler and gets notified on a
 * TouchGestureHandler.GestureListener that way.
 */
public abstract class TouchGestureHandler {

	/**
	 * Implemented by users of the touch gesture handler
	 */
	public interface GestureListener {

		/**
		 * @param dx
		 * @param dy
		 */
		void onDrag(float dx, float dy);

		/**
		 * @param x
		 * @param y
		 * @param velocityX
		 * @param velocityY
		 */
		void onFling(float x, float y, float velocityX, float velocityY);

		/**
		 * @param factor
		 * @param originX
		 * @param originY
		 */
		void onScale2(float factor, float originX, float originY);

	}

	/**
	 * Shared by every handler in the chain; it is null until create assigns it, so constructors
	 * must not call it.
	 */
	GestureListener listener;

	public static TouchGestureHandler create(Context context,
			GestureListener listener) {
		TouchGestureHandler h = null;
		// Below ECLAIR there is no multi-pointer API, so only one finger is tracked. ECLAIR up to
		// FROYO gets pointer tracking without pinch, and FROYO and later also get pinch scaling.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			h = new SingleTouchGestureHandler(context);
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				h = new MultiTouchGestureHandler(context);
			} else {
				h = new ScaleGestureHandler(context);
			}
		}
		h.listener = listener;
		return h;
	}

	/**
	 * @return true if a scaling gesture is in progress
	 */
	public abstract boolean isScaling();

	/**
	 * @param event
	 * @return true if the event has been handled
	 */
	public abstract boolean onTouchEvent(MotionEvent event);

	@TargetApi(Build.VERSION_CODES.FROYO)
	private static class ScaleGestureHandler extends MultiTouchGestureHandler {

		private final ScaleGestureDetector detector;
		/**
		 * Field initializers run before the constructor body, so this listener already exists when
		 * the constructor passes it to the detector.
		 */
		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is relative to the previous scale event, not to the start of the
				// pinch; for example, 1.05 means the span grew 5% since the last call.
				listener.onScale2(detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				return true;
			}

			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Returning true lets the detector go on and deliver onScale calls for this
				// gesture.
				return true;
			}

			public void onScaleEnd(ScaleGestureDetector detector) {
			}

		};

		public ScaleGestureHandler(Context context) {
			super(context);
			this.detector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean isScaling() {
			return detector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The detector sees every event first. The drag and fling logic in the superclasses
			// still runs, so drags can be reported during a pinch.
			detector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}

	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static class MultiTouchGestureHandler extends
			SingleTouchGestureHandler {

		/**
		 * INVALID_POINTER_ID means no finger is down.
		 */
		private int activePointerId = MotionEvent.INVALID_POINTER_ID;
		private int activePointerIndex = 0;

		public MultiTouchGestureHandler(Context context) {
			super(context);
		}

		@Override
		float getX(MotionEvent event) {
			// If reading by the stored index throws, for example when findPointerIndex returned
			// -1, the event's primary pointer is used instead.
			try {
				return event.getX(activePointerIndex);
			} catch (Exception e) {
				return event.getX();
			}
		}

		@Override
		float getY(MotionEvent event) {
			try {
				return event.getY(activePointerIndex);
			} catch (Exception e) {
				return event.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			final int action = event.getAction();
			// Masking removes the pointer-index bits that the platform packs into
			// secondary-pointer actions.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = event.getPointerId(0);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// Extracts the index of the finger that lifted from the bits that ACTION_MASK
				// removed.
				int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					// Switches to whichever of the first two pointers is still down. Resetting
					// lastX and lastY to that finger stops the next move delta from jumping by the
					// distance between the fingers.
					activePointerId = event.getPointerId(newPointerIndex);
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
				}
				break;
			}

			// Recomputed on every event, because pointer indices can shift when other fingers
			// lift. With no active finger, pointer id 0 is looked up.
			activePointerIndex = event
					.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId
							: 0);

			// The superclass switches on the unmasked action, so secondary pointer-down and
			// pointer-up events match none of its cases.
			return super.onTouchEvent(event);
		}

	}

	private static class SingleTouchGestureHandler extends TouchGestureHandler {

		private VelocityTracker velocityTracker;
		/**
		 * Pixels per second, scaled for the screen density, compared against velocities computed
		 * per 1000 ms.
		 */
		final float minFlingVelocity;
		final float touchSlop;
		/**
		 * The last position reported by onDrag, or the touch-down position before dragging starts;
		 * package-visible so the multi-touch handler can reset it.
		 */
		float lastX, lastY;
		private boolean isDragging;

		public SingleTouchGestureHandler(Context context) {
			final ViewConfiguration config = ViewConfiguration.get(context);
			minFlingVelocity = config.getScaledMinimumFlingVelocity();
			touchSlop = config.getScaledTouchSlop();
		}

		float getX(MotionEvent event) {
			return event.getX();
		}

		float getY(MotionEvent event) {
			return event.getY();
		}

		@Override
		public boolean isScaling() {
			return false;
		}

		/**
		 * 处理滑动
		 */
		@SuppressLint("FloatMath")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new tracker is obtained for each gesture and is recycled on UP or CANCEL.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);

				lastX = getX(event);
				lastY = getY(event);
				isDragging = false;
				break;

			case MotionEvent.ACTION_CANCEL:
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;

			case MotionEvent.ACTION_UP:
				// A fling is only reported when the gesture had already become a drag, so a tap
				// never flings.
				if (isDragging && velocityTracker != null) {
					lastX = getX(event);
					lastY = getY(event);
					velocityTracker.addMovement(event);
					// 1000 gives velocities in pixels per second, the same unit as
					// minFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);

					float vX = velocityTracker.getXVelocity(), vY = velocityTracker
							.getYVelocity();

					// The faster axis decides. For example, vX=-900 and vY=200 against a minimum
					// of 150 gives 900 >= 150, so a fling is reported.
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						// Both velocities are negated, so a leftward swipe (negative vX) reaches
						// the listener as a positive velocityX.
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				final float x = getX(event);
				final float y = getY(event);

				float dX = x - lastX;
				float dY = y - lastY;

				// Until dragging starts, lastX and lastY stay at the touch-down point, so the
				// distance measured here is the total from touch-down. With a slop of 16, dX=10
				// and dY=12 give about 15.6 and no drag. A later dX=12 and dY=12 give about 17.0,
				// so the drag starts and the first onDrag carries the whole 12,12.
				if (!isDragging) {
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					isDragging = Math.sqrt((dX * dX) + (dY * dY))
							>= touchSlop;
				}

				if (isDragging) {

					listener.onDrag(dX, dY);
					lastX = x;
					lastY = y;

					if (velocityTracker != null) {
						// Only moves made while dragging feed the tracker, so the fling velocity
						// ignores motion inside the slop.
						velocityTracker.addMovement(event);
					}
				}
				break;
			}

			// Always true, so the view keeps receiving the rest of the gesture.
			return true;
		}

	}
}
