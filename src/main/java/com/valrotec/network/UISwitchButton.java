/*
 * On/off switch drawn from bitmaps on top of CheckBox; it keeps its own checked flag and listeners
 * instead of the CheckBox ones. A short, still press is treated as a click; otherwise the thumb
 * follows the finger. Both paths end in startAnimation. It moves the thumb one 16 ms frame at a
 * time through AutoToggleRunnable and the handler until it reaches an end, and then the state is
 * committed. setChecked snaps the thumb and background straight to the new state and notifies the
 * listeners.
 */
package com.valrotec.network;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.mimi8127.R;

/**
 * 由位图绘制、可拖动滑块的开关按钮
 */
public class UISwitchButton extends CheckBox {

	/**
	 * Shadows the CheckBox state; isChecked and setChecked use only this field.
	 */
	private boolean checked;  
	private int currentAlpha;

	private float thumbX;

	private Paint paint;

	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap backgroundBitmap;

	private Bitmap thumbNormal;
	private Bitmap thumbPressed;
	private Bitmap thumbBitmap;

	private float startX;
	private float endX;

	private float bgWidth;
	private float bgHeight;
	private float thumbWidth;
	private RectF bgRect;

	private Handler handler;

	private static final float ANIM_VELOCITY_DP = 350;
	private float animVelocityPx;

	private final static int ENABLED_ALPHA = 255;

	private final static int DEFAULT_WIDTH = 90;
	private final static int DEFAULT_HEIGHT = 50;//默认值

	public UISwitchButton(Context context) {
		this(context, (AttributeSet) null);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);  
	}  

	private OnCheckedChangeListener checkedChangeListener;
	private OnCheckedChangeListener extraCheckedListener;
	private boolean notifying;

	PerformClickRunnable clickRunnable;
	boolean animating; 
	float animSpeed; 
	float animCurrentX; 
	int longPressDuration; 
	int touchSlop; 
	private float downX;  
	private float downY;  
	private float dragStartPosition; 

	private boolean pendingChecked; 
	public UISwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {  
		super(context, attrs,defStyleAttr);  
		currentAlpha = ENABLED_ALPHA;
		checked = false;
		handler = new SwitchHandler(this); 

		paint = new Paint();
		paint.setColor(Color.WHITE); 

		Resources resources = context.getResources();  
		TypedArray array= context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		// Indices 0 and 1 are read as width and height in pixels, with 0 when absent.
		int width= array.getDimensionPixelSize(0, 0);
		int height= array.getDimensionPixelSize(1, 0);
		array.recycle();
		// The size is fitted to the 90:50 ratio by shrinking the longer side, so 180x50 becomes
		// 90x50 and 90x100 becomes 90x50. If either value is missing, both fall back to 90x50
		// pixels.
		if(width<=0 || height <= 0 ) {
			width = DEFAULT_WIDTH;
			height = DEFAULT_HEIGHT;
		}else if( (float)width/ (float)height > (float)DEFAULT_WIDTH / (float)DEFAULT_HEIGHT){
			width = (int)((float)height * ((float)DEFAULT_WIDTH / (float)DEFAULT_HEIGHT));
		}else if((float)width/ (float)height < (float)DEFAULT_WIDTH / (float)DEFAULT_HEIGHT){
			height = (int)((float)width / ((float)DEFAULT_WIDTH / (float)DEFAULT_HEIGHT));
		}
		this.longPressDuration = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.onBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_bg_green);
		this.offBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_bg_white);

		this.thumbNormal = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_normal);
		this.thumbPressed = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_pressed);
		this.onBitmap = Bitmap.createScaledBitmap(this.onBitmap, width, height,true);
		this.offBitmap = Bitmap.createScaledBitmap(this.offBitmap, width, height,true);

		// The thumb is a square as tall as the track, so its travel is the track width minus its
		// height: 40 px for 90x50.
		this.thumbNormal = Bitmap.createScaledBitmap(this.thumbNormal, height, height,true);
		this.thumbPressed = Bitmap.createScaledBitmap(this.thumbPressed, height, height,true);

		this.thumbBitmap = this.thumbNormal;
		this.backgroundBitmap = this.checked ? this.onBitmap : this.offBitmap;

		this.bgWidth = this.onBitmap.getWidth();
		this.bgHeight = this.onBitmap.getHeight();

		this.thumbWidth = this.thumbNormal.getWidth();
		startX = 0;
		endX = bgWidth - thumbWidth;
		thumbX = this.checked ? endX : startX ;

		// 350 dp per second in pixels, rounded. At density 2.0 this is 700 px/s, or 11.2 px per 16
		// ms frame.
		this.animVelocityPx = (int) (ANIM_VELOCITY_DP * resources.getDisplayMetrics().density + 0.5f);
		this.bgRect = new RectF(0, 0, bgWidth, bgHeight);
	}

	private void animateTo(boolean checked) {
		this.postDelayed(new SetCheckedRunnable(this, checked), 10L);
	}

	// 滑块按动画速度前进一帧（16ms），到达一端时停止动画并提交选中状态
	private void moveThumb() {
		// At 700 px/s on a 40 px track, a move from 0 passes the end on the fourth frame (44.8 px)
		// and is snapped back to 40.
		this.animCurrentX += this.animSpeed * 16.0F / 1000.0F;
		if (this.animCurrentX <= this.startX) {
			this.animating = false;
			this.animCurrentX = this.startX;
			// The commit is posted 10 ms later instead of being applied inside this frame.
			this.animateTo(false);
		} else if (this.animCurrentX >= this.endX) {
			this.animating = false;
			this.animCurrentX = this.endX;
			this.animateTo(true);
		}
		this.thumbX = this.animCurrentX;
		this.invalidate();
	}

	private void startAnimation(boolean checked) {
		this.animating = true;
		this.animSpeed = checked ? this.animVelocityPx : -this.animVelocityPx;
		this.animCurrentX = this.thumbX;
		(new AutoToggleRunnable()).run();
	}

	public final void postToHandler(Runnable runnable) {
		// Wraps the runnable in a message with what 1000 and sends it to SwitchHandler after 16
		// ms.
		Message msg = new Message();

		msg.what = 1000;
		msg.obj = runnable;
		this.handler.sendMessageDelayed(msg, 16L);
	}

	public boolean isChecked() {
		return checked;
	}

	protected void onDraw(Canvas canvas) {
		// Drawing goes through a layer at currentAlpha, so a disabled switch is drawn at 85/255
		// opacity.
		canvas.saveLayerAlpha(this.bgRect, this.currentAlpha, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
				| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		// The background follows the committed state, not the thumb, so it changes only when
		// setChecked runs.
		canvas.drawBitmap(this.backgroundBitmap, 0, 0, this.paint);
		canvas.drawBitmap(this.thumbBitmap, this.thumbX, 0, this.paint);

		canvas.restore();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored; the view is always the size of the scaled track bitmap.
		this.setMeasuredDimension((int) bgWidth, (int) bgHeight);
	}

	public boolean onTouchEvent(MotionEvent event) { 
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		float deltaX = Math.abs(x - this.downX);
		float deltaY = Math.abs(y - this.downY);
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			ViewParent parent = this.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			this.downX = x;
			this.downY = y;
			this.thumbBitmap = this.thumbPressed;
			// Dragging starts from the committed end, not from wherever the thumb was last drawn.
			this.dragStartPosition = this.checked ? endX: startX;
			break;
		}
		case MotionEvent.ACTION_MOVE: {

			this.thumbX = this.dragStartPosition + x - this.downX;

			if (this.thumbX >= this.endX) {
				this.thumbX = this.endX;
			}
			if (this.thumbX <= this.startX) {
				this.thumbX = this.startX;
			}

			// Becomes true once the thumb's center passes the track's center: thumbX above 20 for
			// a 90x50 track.
			this.pendingChecked = (this.thumbX > bgWidth / 2 - thumbWidth / 2) ? true
					: false;
			break;
		}
		case MotionEvent.ACTION_UP:
			this.thumbBitmap = this.thumbNormal;
			long pressDuration = event.getEventTime() - event.getDownTime();
			// A tap needs movement under touchSlop on both axes and a press shorter than the
			// pressed-state duration plus the tap timeout. Anything else animates to the side the
			// drag last ended nearer to.
			if ((deltaY < this.touchSlop) && (deltaX < this.touchSlop) && (pressDuration < this.longPressDuration)) {
				if (this.clickRunnable == null) {
					this.clickRunnable = new PerformClickRunnable();
				}
				if (!this.post(this.clickRunnable)) {
					this.performClick();
				}

			} else {
				this.startAnimation(this.pendingChecked);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;

		}
		this.invalidate();
		return this.isEnabled();
	}

	public boolean performClick() {
		// super.performClick is not called, so OnClickListeners set on this view are not run from
		// here.
		this.startAnimation(!checked);
		return true;
	}

	public void setChecked(boolean checked) {
		// Setting the current value again does nothing, listener calls included.
		if ((this.checked) != (checked)) {
			this.checked = checked;
			thumbX = this.checked ? endX : startX ;
			this.backgroundBitmap = this.checked ? this.onBitmap : this.offBitmap;

			this.invalidate();
			// Because of the notifying guard, a listener that calls setChecked changes the state
			// but starts no second round of notifications.
			if (!this.notifying) {
				this.notifying = true;
				if (this.checkedChangeListener != null) {
					this.checkedChangeListener.onCheckedChanged(this,
							this.checked);
				}
				if (this.extraCheckedListener != null) {
					this.extraCheckedListener.onCheckedChanged(this,
							this.checked);
				}
				this.notifying = false;
			}
		}

	}
	public void setEnabled(boolean enabled) {  
		this.currentAlpha = (enabled ? ENABLED_ALPHA : 85);  
		super.setEnabled(enabled);  
	}  

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// Stored in this class's own field, which setChecked calls, rather than in the CheckBox
		// listener.
		this.checkedChangeListener = listener;
	}

	public void toggle() {
		this.setChecked(!this.checked);
	}

	/**
	 * Advances one animation frame per run and stops re-posting itself once animating is false.
	 */
	private class AutoToggleRunnable implements Runnable {

		private AutoToggleRunnable() {
		}

		public void run() {
			if (!UISwitchButton.this.animating) {
				return;
			}
			UISwitchButton.this.moveThumb();
			UISwitchButton.this.postToHandler(this);
		}
	}

	private class PerformClickRunnable implements Runnable {

		private PerformClickRunnable() {
		}

		public void run() {
			UISwitchButton.this.performClick();
		}
	}
}
