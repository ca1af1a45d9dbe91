/*
 * Callback for scroll changes of an ObservableScrollView, given the new and previous horizontal
 * and vertical offsets.
 */
package cz.sellevik.SmartVolumeControl.scroll;

public interface ScrollChangeListener {

    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
}
