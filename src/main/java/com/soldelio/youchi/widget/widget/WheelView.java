/*
 * Vertical picker drawn on the canvas: it shows visibleItems rows centred on currentItem, marks
 * the middle row with a grey band and black text, and takes the row texts from an
 * ArrayWheelAdapter. A touch is judged on release: a short move selects the tapped row, a longer
 * drag moves by the number of rows dragged. Every change goes through setCurrentItem, which
 * ignores out-of-range or unchanged indexes and notifies the listeners in the order they were
 * added.
 */
package com.soldelio.youchi.widget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.soldelio.youchi.widget.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或点击某一行选中该项，当前项改变时通知监听
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Twice the 18sp text size, fixed at construction; it sets both the row spacing and the
	 * measured height.
	 */
	private final int itemHeight;
	private float downY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Without an adapter nothing changes, so the adapter has to be set before the current
		// item.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always visibleItems rows, such as 5 rows of 2×18sp, whatever the parent
		// allows; only the width follows the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), visibleItems * itemHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(0, center - itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
		if (adapter == null) {
			return;
		}
		// With 5 visible items i runs from -2 to 2; an even count such as 4 also runs from -2 to 2
		// and draws five rows.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Subtracting half of ascent plus descent puts the text's vertical centre on the
				// row's centre line.
				float baseline = center + i * itemHeight - (paint.ascent() + paint.descent()) / 2;
				canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, baseline, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
			float dy = event.getY() - downY;
			// 拖动按移动的行数滚动，点击则选中点到的那一行
			int steps = Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
					? Math.round((event.getY() - getHeight() / 2f) / itemHeight) : -Math.round(dy / itemHeight);
			// Example with itemHeight 72 and height 360: a tap at y=290 gives round(110/72)=2 rows
			// down, and an upward drag of 150 also gives +2; the sum is clamped to 0..count-1.
			setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps)));
		}
		// The event is always consumed, so the UP that follows a DOWN is delivered here.
		return true;
	}
}
