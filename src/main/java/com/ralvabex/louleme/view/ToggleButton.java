/*
 * Draws an on/off switch from three bitmaps: one background for each state, plus a slider drawn at
 * the left edge when off and the right edge when on. A touch-down on the right half turns it on
 * and on the left half turns it off. The listener hears only of changes made by touch; the setters
 * change the state without calling it. The view sizes itself to the on background and ignores the
 * parent's measure specs.
 */
package com.ralvabex.louleme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvabex.louleme.R;
import com.cyvario.library.utils.DensityUtils;

/**
 * 自定义开关
 */
public class ToggleButton extends View implements View.OnTouchListener {

	private boolean isSwitchOn = false;// 是否打开
	private Bitmap slip_Btn; // 滑块
	private float currentX; // 触屏当前横坐标
	private Bitmap switch_on_Bkg; // 开启
	private Bitmap switch_off_Bkg; // 关闭
	private float previousX; // 触屏起始横坐标
	private Rect on_Rect; // 开启区域
	private Rect off_Rect; // 关闭区域
	private boolean isSwitchListenerOn = false; // 是否已设置开关监听器
	private OnSwitchListener onSwitchListener;

	/**
	 * Vertical offset of the slider. It stays 0 in the layout editor because the DensityUtils call
	 * is skipped there.
	 */
	private int mBtnTop;

	public ToggleButton(Context context) {
		super(context);
		init();
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Registers itself as its own touch listener and loads the default images, so the bitmaps and
	 * rects exist before the first measure or draw.
	 */
	private void init() {
		setOnTouchListener(this);
		setImageResource(R.mipmap.icon_btn_change_on_bg,
				R.mipmap.icon_btn_change_off_bg,
				R.mipmap.icon_btn_change_btn);
	}

	/**
	 * 设置开关背景及滑块图片
	 *
	 * @param onBkg
	 *            打开状态背景图
	 * @param offBkg
	 *            关闭状态背景图
	 * @param btn
	 *            滑块图
	 */
	public void setImageResource(int onBkg, int offBkg, int btn) {
		// 为开关设置背景滑块图片
		switch_on_Bkg = BitmapFactory.decodeResource(getResources(), onBkg);
		switch_off_Bkg = BitmapFactory.decodeResource(getResources(), offBkg);
		slip_Btn = BitmapFactory.decodeResource(getResources(), btn);
		if (!isInEditMode()) {
			mBtnTop = DensityUtils.getFitHeight(3);
		}
		// Only the left edges of these rects are used when drawing, and the on slot ends at the
		// off background's right edge. For example, a 100px background with a 40px slider puts the
		// slider at x=60 when on and x=0 when off.
		on_Rect = new Rect(switch_off_Bkg.getWidth() - slip_Btn.getWidth(), 0,
				switch_off_Bkg.getWidth(), slip_Btn.getHeight());
		off_Rect = new Rect(0, 0, slip_Btn.getWidth(), slip_Btn.getHeight());
	}

	/**
	 * 设置开关状态
	 *
	 * @param on
	 *            true:打开 false:关闭
	 */
	public void setSwitchState(boolean on) {
		// Neither invalidates nor calls the listener, so the new state appears only at the next
		// redraw; updateSwitchState redraws at once.
		this.isSwitchOn = on;
	}

	public boolean isSwitchOn() {
		return isSwitchOn;
	}

	/**
	 * 更新开关状态并重绘
	 *
	 * @param on
	 *            true:打开 false:关闭
	 */
	public void updateSwitchState(boolean on) {
		this.isSwitchOn = on;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A fresh identity matrix draws the background unscaled at the view's top-left corner.
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = 0;
		if (isSwitchOn) {
			canvas.drawBitmap(switch_on_Bkg, matrix, paint);
			x = on_Rect.left;
		} else {
			canvas.drawBitmap(switch_off_Bkg, matrix, paint);
			x = off_Rect.left;
		}
		canvas.drawBitmap(slip_Btn, x, mBtnTop, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is always that of the on background bitmap, so an off background of another
		// size is drawn unscaled inside it.
		setMeasuredDimension(switch_on_Bkg.getWidth(),
				switch_on_Bkg.getHeight());
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			previousX = event.getX();
			currentX = previousX;

			// 当前坐标
			currentX = event.getX();
			// 点击右半部分为打开，左半部分为关闭
			boolean preState = isSwitchOn;
			// Halves the width with integer division: for a 101px background the threshold is 50,
			// so a touch at x=50.0 turns the switch on.
			isSwitchOn = currentX >= switch_on_Bkg.getWidth() / 2;
			if (isSwitchListenerOn && preState != isSwitchOn) {
				onSwitchListener.onSwitched(this, isSwitchOn);
			}
		}
		// Runs for every touch event, not only ACTION_DOWN. Returning true consumes the whole
		// gesture, so moves and ups only cause a redraw.
		invalidate();
		return true;
	}

	/**
	 * 设置开关监听开关状态改变
	 *
	 * @param listener
	 */
	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
		// This flag, not a null check, decides whether onTouch calls the listener.
		isSwitchListenerOn = true;
	}

	/**
	 * 自定义开关监听器
	 */
	public interface OnSwitchListener {
		/**
		 * 当开关状态改变会触发此回调
		 *
		 * @param togBtn
		 *            开关对象
		 * @param isSwitchOn
		 *            true:打开 false:关闭
		 */
		public void onSwitched(ToggleButton togBtn, boolean isSwitchOn);
	}

}
