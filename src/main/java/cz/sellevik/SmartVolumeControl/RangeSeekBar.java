package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical
 * range.<br>
 * <br>
 * Improved {@link android.widget.SeekBar}, allowing the user to select a
 * range rather than a single value.
 */
public class RangeSeekBar extends ImageView {

    /**
     * Opaque light blue; the bar itself is drawn in the skin color held in barColor.
     */
    public static final int HIGHLIGHT_COLOR = Color.argb(255, 51, 181, 229);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Number absoluteMinValue, absoluteMaxValue;
    private final double minValue, maxValue;

    /**
     * These defaults exist only so the sizes below can be computed during field initialization;
     * the constructor replaces both bitmaps with the skin's pair.
     */
    private Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thumb);
    private Bitmap thumbPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thumb_pressed);
    /**
     * Field initializers run before the constructor body, so every size here comes from the
     * default thumb, not from the skin bitmaps chosen later.
     */
    private final float thumbWidth	= thumbBitmap.getWidth();
    private final float halfThumbWidth = 0.5f * thumbWidth;
    private final float halfThumbHeight = 0.5f * (float)thumbBitmap.getHeight();
    
    /**
     * The bar is 15% of half the thumb height; a 40 px high thumb gives a bar 3 px high.
     */
    private final float barHeight = 0.15f * halfThumbHeight;
    /**
     * Half a thumb is kept free at each end so a thumb centered on 0 or 1 is drawn fully inside
     * the view.
     */
    private final float thumbInset = halfThumbWidth;
    private double normalizedMin = 0d;

    /**
     * Normalized maximum value. You probably want to use
     * {@link RangeSeekBar#getSelectedMaxValue()} instead.
     */
    private double normalizedMax = 1d;

    /**
     * The 'pressed' thumb : null, MIN or MAX.
     */
    private Thumb pressedThumb = null;

    private boolean notifyWhileDragging = false;
    
    /**
     * Overwritten on ACTION_DOWN before any pointer lookup.
     */
    private int activePointerId = 255;
    private float lastTouchX;
    private int touchSlop;
	private boolean thumbPressed;
    
    private OnRangeSeekBarChangeListener onRangeChangeListener;
    private int barColor;
    private final NumberConverter converter;

    /**
     * The converter is chosen from the type of absoluteMinValue, so the selected values are
     * returned in that type. Skin types 1 to 11 pick a colored thumb pair; any other value keeps
     * the default pair.
     */
    public RangeSeekBar(Number absoluteMinValue, Number absoluteMaxValue, Context context) {
        super(context);
        int thumbId = R.drawable.seekbar_thumb;
        int pressedThumbId = R.drawable.seekbar_thumb_pressed;
    	final int skinType = ThemeHelper.getSkinType(context);
    	barColor = ThemeHelper.getSkinColor(context, skinType);
    	switch (skinType) {
		case 1:
			thumbId = R.drawable.seekbar_thumb_green_1;
			pressedThumbId = R.drawable.seekbar_thumb_green_1_pressed;
			break;
		case 2:
			thumbId = R.drawable.seekbar_thumb_green_2;
			pressedThumbId = R.drawable.seekbar_thumb_green_2_pressed;
			break;
		case 3:
			thumbId = R.drawable.seekbar_thumb_gray_1;
			pressedThumbId = R.drawable.seekbar_thumb_gray_1_pressed;
			break;
		case 4:
			thumbId = R.drawable.seekbar_thumb_gray_2;
			pressedThumbId = R.drawable.seekbar_thumb_gray_2_pressed;
			break;
		case 5:
			thumbId = R.drawable.seekbar_thumb_orange_1;
			pressedThumbId = R.drawable.seekbar_thumb_orange_1_pressed;
			break;
		case 6:
			thumbId = R.drawable.seekbar_thumb_orange_2;
			pressedThumbId = R.drawable.seekbar_thumb_orange_2_pressed;
			break;
		case 7:
			thumbId = R.drawable.seekbar_thumb_red_1;
			pressedThumbId = R.drawable.seekbar_thumb_red_1_pressed;
			break;
		case 8:
			thumbId = R.drawable.seekbar_thumb_red_2;
			pressedThumbId = R.drawable.seekbar_thumb_red_2_pressed;
			break;
		case 9:
			thumbId = R.drawable.seekbar_thumb_white;
			pressedThumbId = R.drawable.seekbar_thumb_white_pressed;
			break;
		case 10:
			thumbId = R.drawable.seekbar_thumb_yellow_1;
			pressedThumbId = R.drawable.seekbar_thumb_yellow_1_pressed;
			break;
		case 11:
			thumbId = R.drawable.seekbar_thumb_yellow_2;
			pressedThumbId = R.drawable.seekbar_thumb_yellow_2_pressed;
			break;
		default:
			thumbId = R.drawable.seekbar_thumb;
			pressedThumbId = R.drawable.seekbar_thumb_pressed;
			break;
		}
		thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbId);
		thumbPressedBitmap = BitmapFactory.decodeResource(getResources(), pressedThumbId);

    	this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        minValue = absoluteMinValue.doubleValue();
        maxValue = absoluteMaxValue.doubleValue();
        converter = NumberConverter.forNumber(absoluteMinValue);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initTouchSlop();
    }
    private final void initTouchSlop() {
		final ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        touchSlop = configuration.getScaledTouchSlop();
	}
    
	/**
     * Should the widget notify the listener callback while the user is still
     * dragging a thumb? Default is false.
     */
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    /**
     * Returns the absolute minimum value of the range that has been set at
     * construction time.
     * 
     * @return The absolute minimum value of the range.
     */
    public Number getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    /**
     * Returns the absolute maximum value of the range that has been set at
     * construction time.
     * 
     * @return The absolute maximum value of the range.
     */
    public Number getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    /**
     * Returns the currently selected min value.
     * 
     * @return The currently selected min value.
     */
    public Number getSelectedMinValue() {
        return normalizedToValue(normalizedMin);
    }

    /**
     * Sets the currently selected minimum value. The widget will be invalidated and
     * redrawn.
     * 
     * @param value
     *            The Number value to set the minimum value to. Will be clamped to given absolute
     *            minimum/maximum range.
     */
    public void setSelectedMinValue(Number value) {
    	// A zero-width range cannot be normalized, so the minimum is pinned to the left end.
    	if (0d == (maxValue - minValue)) {
            // prevent division by zero, simply select 0.
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * Returns the currently selected max value.
     * 
     * @return The currently selected max value.
     */
    public Number getSelectedMaxValue() {
        return normalizedToValue(normalizedMax);
    }

    /**
     * Sets the currently selected maximum value. The widget will be invalidated and
     * redrawn.
     * 
     * @param value
     *            The Number value to set the maximum value to. Will be clamped to given absolute
     *            minimum/maximum range.
     */
    public void setSelectedMaxValue(Number value) {
        // With a zero-width range the maximum is pinned to the right end.
        if (0d == (maxValue - minValue)) {
            // prevent division by zero, simply select 1.
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }
    
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.onRangeChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {    	
        if (!isEnabled())
            return false;

        // Masking strips the pointer index bits so that multi-touch variants still match the
        // action cases.
        switch (event.getAction()&MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Only one pointer is down on ACTION_DOWN, so this is index 0.
            activePointerId = event.getPointerId(event.getPointerCount() - 1);
       		lastTouchX = event.getX(event.findPointerIndex(activePointerId));
            pressedThumb = getThumbAtX(lastTouchX);
            // A touch that misses both thumbs is left to ImageView, and no thumb is marked
            // pressed.
            if (pressedThumb == null)
            	return super.onTouchEvent(event);
            setPressed(true);
            invalidate();
            setThumbPressed();
            moveThumb(event);
            // Keeps scrolling parents from taking over the gesture while a thumb is dragged.
            disallowParentIntercept();
            break;
        case MotionEvent.ACTION_MOVE:
        	if (pressedThumb != null) {
                    if (thumbPressed) {
                    	moveThumb(event);
                    } else {
                        // A drag that has not started yet begins only once the finger moves more
                        // than the system touch slop from lastTouchX.
                        final float x = event.getX(event.findPointerIndex(activePointerId));
                        if (Math.abs(x - lastTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            setThumbPressed();
                            moveThumb(event);
                            disallowParentIntercept();
                        }
                    }
                    // Fires on every move event while a thumb is held, even when the value did not
                    // change.
                    if (notifyWhileDragging && onRangeChangeListener != null)
                        onRangeChangeListener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
            break;
        case MotionEvent.ACTION_UP:
            if (thumbPressed) {
            	moveThumb(event);
            	clearThumbPressed();
                setPressed(false);
            } else {
           		setThumbPressed();
            	moveThumb(event);
            	clearThumbPressed();
            }
            pressedThumb = null;
            invalidate();
            // The listener is always told on release, whether or not notifyWhileDragging is set.
            if (onRangeChangeListener != null)
                onRangeChangeListener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
            break;
        case MotionEvent.ACTION_POINTER_DOWN:{
            // The newest pointer becomes the active one, so the drag follows the most recent
            // finger.
            final int index = event.getPointerCount() - 1;
            lastTouchX = event.getX(index);
            activePointerId = event.getPointerId(index);
            invalidate();
            break;
        }
        case MotionEvent.ACTION_POINTER_UP:
            onPointerUp(event);
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (thumbPressed) {
            	clearThumbPressed();
                setPressed(false);
            }
            invalidate();
            break;
        }
        return true;
    }

  private final void onPointerUp(MotionEvent ev) {
	  // The pointer index of the lifted finger is encoded in the action bits.
	  final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
	    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	  final int pointerId = ev.getPointerId(pointerIndex);
	  if (pointerId == activePointerId) {
	        // This was our active pointer going up. Choose a new
	        // active pointer and adjust accordingly.
	        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	        lastTouchX = ev.getX(newPointerIndex);
	        activePointerId = ev.getPointerId(newPointerIndex);
	    }
  }
    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max
     * value <= 1. The View will get invalidated when calling this method.
     * 
     * @param value
     *            The new normalized min value to set.
     */
    public void setNormalizedMinValue(double value) {
        // Clamps to [0, normalizedMax], so the minimum can never pass the maximum. With max 0.4, a
        // value of 0.7 becomes 0.4.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <=
     * value <= 1. The View will get invalidated when calling this method.
     * 
     * @param value
     *            The new normalized max value to set.
     */
    public void setNormalizedMaxValue(double value) {
        // Clamps to [normalizedMin, 1], so the maximum can never go below the minimum.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

	/**
	 * The position of the active pointer moves only the thumb grabbed on touch down; with no
	 * pressed thumb nothing changes.
	 */
	private final void moveThumb(MotionEvent ev) {
		final int pointerIndex = ev.findPointerIndex(activePointerId);
		final float x = ev.getX(pointerIndex);
		if (Thumb.MIN.equals(pressedThumb)) {
		    setNormalizedMinValue(pixelToNormalized(x));
		} else if (Thumb.MAX.equals(pressedThumb)) {
		    setNormalizedMaxValue(pixelToNormalized(x));
		}
	}

	private void disallowParentIntercept() {
	    ViewParent parent = getParent();
	
	    if (parent != null) {
	        parent.requestDisallowInterceptTouchEvent(true);
	    }
	}
    
    void setThumbPressed() {
    	thumbPressed = true;
    }

    void clearThumbPressed() {
    	thumbPressed = false;
    }
    
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 200 px is used only when the parent gives no width constraint.
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec))
        	width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the thumb bitmap and is capped by the parent's size when the mode is
        // EXACTLY or AT_MOST.
        final int height = thumbBitmap.getHeight();
        setMeasuredDimension(width, (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) ? Math.min(height, MeasureSpec.getSize(heightMeasureSpec)) : height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    	// The bar starts as the full track, centered vertically; its left and right edges are
    	// replaced below by the selected range.
    	final RectF barRect = new RectF(thumbInset, (getHeight() - barHeight) * 0.5f, getWidth() - thumbInset, (getHeight() + barHeight) * 0.5f);
    	paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The background is drawn first so the range bar and thumbs paint over it.
        NinePatchDrawable bgNinePatchDrawable = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.seekbar_bg);
		bgNinePatchDrawable.setBounds(0, 0, getWidth(), getHeight());
        bgNinePatchDrawable.draw(canvas);
        
        // draw range bar
        barRect.left = normalizedToPixel(normalizedMin);
        barRect.right = normalizedToPixel(normalizedMax);
        paint.setColor(barColor);
        canvas.drawRect(barRect, paint);

        // draw thumbs
        drawThumb(normalizedToPixel(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
        drawThumb(normalizedToPixel(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
    	final Bundle b = new Bundle();
        // Super state is nested under "SUPER" so onRestoreInstanceState can unwrap it; the keys
        // must match there.
        b.putParcelable("SUPER", super.onSaveInstanceState());
        b.putDouble("MIN", normalizedMin);
        b.putDouble("MAX", normalizedMax);
        return b;
    }
    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
    	// The cast relies on the state having come from onSaveInstanceState above.
    	final Bundle bundle = (Bundle)parcelable;
    	super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
    	normalizedMin = bundle.getDouble("MIN");
    	normalizedMax = bundle.getDouble("MAX");
    }

    /**
     * Draws the "normal" resp. "pressed" thumb image on specified x-coordinate.
     * 
     * @param screenCoord The x-coordinate in screen space where to draw the image.
     * @param pressed Is the thumb currently in "pressed" state?
     * @param canvas The canvas to draw upon.
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
    	// Centers the bitmap on screenCoord horizontally and on the view's vertical middle.
    	canvas.drawBitmap(pressed ? thumbPressedBitmap : thumbBitmap, screenCoord - halfThumbWidth, (getHeight() * 0.5f) - halfThumbHeight , paint);
    }

	/**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     * 
     * @param touchX
     *            The x-coordinate of a touch event in screen space.
     * @return The pressed thumb or null if none has been touched.
     */
    private Thumb getThumbAtX(float touchX) {
        final boolean minHit = isNearThumb(touchX, normalizedMin);
        final boolean maxHit = isNearThumb(touchX, normalizedMax);
        // When both thumbs are in reach, a touch in the right half takes MIN. Thumbs stacked at
        // the right end can then still separate, since MAX cannot move further right.
        if (minHit && maxHit) {
	        final float middle = 0.5f;
	        return (touchX / getWidth() > middle) ? Thumb.MIN : Thumb.MAX;
        } else if (minHit) {
	        return Thumb.MIN;
        } else if (maxHit) {
	        return Thumb.MAX;
    	}
        return null;
    }

    /**
     * Decides if given x-coordinate in screen space needs to be interpreted as
     * "within" the normalized thumb x-coordinate.
     * 
     * @param touchX
     *            The x-coordinate in screen space to check.
     * @param normalizedThumbValue
     *            The normalized x-coordinate of the thumb to check.
     * @return true if x-coordinate is in thumb range, false otherwise.
     */
    private boolean isNearThumb(float touchX, double normalizedThumbValue) {
    	// Hit area is half a thumb width on each side of the thumb center; a 40 px thumb reacts
    	// within 20 px.
    	return Math.abs(touchX - normalizedToPixel(normalizedThumbValue)) <= halfThumbWidth;
    }

    /**
     * Converts a normalized value to a Number object in the value space between absolute minimum and maximum.
     */
	private Number normalizedToValue(double normalized) {
        // With an absolute range of 0 to 15, a normalized 0.4 gives 6.0, which the converter then
        // turns into the type of the absolute minimum.
        double v = minValue + normalized * (maxValue - minValue);
    	return converter.toValue(v);
    }

    /**
     * Converts the given Number value to a normalized double.
     * 
     * @param value The Number value to normalize.
     * @return The normalized double.
     */
    private double valueToNormalized(Number value) {
        if (0d == (maxValue - minValue))
            return 0d; // prevent division by zero, simply return 0.
    	// Not clamped here; the normalized setters clamp. With range 0 to 15, a value of 20 gives
    	// about 1.33, which becomes 1.
    	return (value.doubleValue() - minValue) / (maxValue - minValue);
    }

    /**
     * Converts a normalized value into screen space.
     * 
     * @param normalizedCoord The normalized value to convert.
     * @return The converted value in screen space.
     */
    private float normalizedToPixel(double normalizedCoord) {
        // With width 300 and inset 15, the usable track is 270 px, so 0.5 maps to 15 + 135 = 150.
        return (float)(thumbInset + ((getWidth() - 2f * thumbInset) * normalizedCoord));
    }

    /**
     * Converts screen space x-coordinates into normalized values.
     * 
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    private double pixelToNormalized(float screenCoord) {
    	final int width = getWidth();
        // A view no wider than two insets has no usable track, so every position maps to 0.
        if (width <= 2f * thumbInset) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // Positions inside the insets clamp to 0 or 1. With width 300 and inset 15, x = 150 gives
        // 0.5.
        return Math.min(1d, Math.max(0d, (screenCoord - thumbInset) / (width - 2f * thumbInset)));
    }

    /**
     * Thumb constants (min and max).
     */
    private static enum Thumb {
        MIN, MAX
    }

    /**
     * Callback listener interface to notify about changed range values.
     */
    public interface OnRangeSeekBarChangeListener {
        void onRangeChanged(RangeSeekBar bar, Number minValue, Number maxValue);
    }

    /**
     * Turns a double back into the Number type of the absolute minimum value.
     */
    private static enum NumberConverter {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE;

        static NumberConverter forNumber(Number value) {
            if (value instanceof Long) return LONG;
            if (value instanceof Double) return DOUBLE;
            if (value instanceof Integer) return INTEGER;
            if (value instanceof Float) return FLOAT;
            if (value instanceof Short) return SHORT;
            if (value instanceof Byte) return BYTE;
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        Number toValue(double value) {
            switch (this) {
            case LONG:
                return Long.valueOf((long) value);
            case DOUBLE:
                return Double.valueOf(value);
            case INTEGER:
                return Integer.valueOf((int) value);
            case FLOAT:
                return Float.valueOf((float) value);
            case SHORT:
                return Short.valueOf((short) value);
            default:
                return Byte.valueOf((byte) value);
            }
        }
    }
}
