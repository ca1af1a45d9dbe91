// Stand-in for android-wheel (kankan.wheel.widget, not served by any registry): a small wheel
// that shows its adapter's current item between two lines, with the previous and next items
// dimmed above and below. A fling or tap up/down moves to the previous/next item; a cyclic wheel
// wraps around at the ends.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
	private WheelViewAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final GestureDetector gestures;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.GRAY);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				step(e.getY() < getHeight() / 2f ? -1 : 1);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flinging up brings the next item to the middle.
				step(velocityY < 0 ? 1 : -1);
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the items is wrapped on a cyclic wheel and ignored on another. */
	public void setCurrentItem(int index) {
		int count = adapter != null ? adapter.getItemsCount() : 0;
		if (count > 0 && (index < 0 || index >= count)) {
			if (!cyclic)
				return;
			index = ((index % count) + count) % count;
		}
		currentItem = index;
		invalidate();
	}

	private void step(int delta) {
		setCurrentItem(currentItem + delta);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private float rowHeight() {
		return textPaint.getTextSize() * 1.6f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (textPaint.getTextSize() * 3);
		int height = (int) (rowHeight() * 3);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		float row = rowHeight();
		canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, linePaint);
		canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, linePaint);
		int count = adapter != null ? adapter.getItemsCount() : 0;
		if (count == 0)
			return;
		float baseline = middle - (textPaint.ascent() + textPaint.descent()) / 2;
		for (int offset = -1; offset <= 1; offset++) {
			int index = currentItem + offset;
			if (cyclic)
				index = ((index % count) + count) % count;
			if (index < 0 || index >= count)
				continue;
			textPaint.setColor(offset == 0 ? Color.BLACK : Color.LTGRAY);
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, baseline + offset * row, textPaint);
		}
	}
}
