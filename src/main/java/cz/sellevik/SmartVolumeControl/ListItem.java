/*
 * A position and label pair whose string form is the label. Two items are equal only when both
 * position and label match.
 */
package cz.sellevik.SmartVolumeControl;

public class ListItem {
	public int position = -1;
	public String label = "";

	public ListItem() {
	}

	public String toString() {
		return label;
	}

	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof ListItem) {
			ListItem i = (ListItem) o;
			if (position == i.position && label.equals(i.label))
				equals = true;
		}
		return equals;
	}

}
