/*
 * Supplies an item count, a text label per position and the selected index.
 */
package com.torderio.widget;

public interface LabelProvider {
	int getCount();
	String getLabel(int position);
	int getSelectedIndex();
}
