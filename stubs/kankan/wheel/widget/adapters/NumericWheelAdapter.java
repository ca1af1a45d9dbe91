// Stand-in for android-wheel (kankan.wheel.widget, not served by any registry): the numbers from
// min to max, each written with an optional String.format pattern such as "%02d".
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
