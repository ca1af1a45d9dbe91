/*
 * Spinner adapter that draws every item in the Roboto-Light font from the app's assets. Each label
 * stays on one line and ends in an ellipsis, both in the closed spinner field and in the drop-down
 * list. Both constructors load the typeface once, and the two view methods reuse it for each row.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class BackgroundTypeAdapter extends ArrayAdapter {

    /**
     * Loaded once per adapter, so binding a row never reads the font file again.
     */
    private Typeface typeface;

    public BackgroundTypeAdapter(Context context, List textArray) {
        super(context, R.layout.spinner_textview_layout, textArray);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
    }

    public BackgroundTypeAdapter(Context context, Object[] objects) {
        super(context, R.layout.spinner_textview_layout, objects);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // item is drawn in spinner field
        TextView textView = (TextView)super.getView(position, convertView, parent);
        textView.setText(textView.getText());
        textView.setTypeface(this.typeface);
        textView.setSingleLine(true);
        // Long labels are cut off with an ellipsis at the end instead of wrapping, because
        // setSingleLine keeps each row to one line.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Styled the same way as getView, so the list rows match the closed field.
        TextView textView = (TextView)super.getDropDownView(position, convertView, parent);
        textView.setTypeface(this.typeface);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

}
