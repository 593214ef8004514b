/*
 * Supplies an item count and a span for each position.
 */
package com.torderio.widget;

public interface CountProvider {
	int getCount();

	int getItemSpan(int position);
}
