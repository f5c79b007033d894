/*
 * A GridView that, once setExpanded(true) is called, measures itself at the full height of all its
 * rows instead of scrolling. This lets it sit inside a ScrollView or other scrolling parent. The
 * change takes effect on the next measure pass.
 */
package com.misavio.gpsroutefinder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A GridView that, when expanded, takes the height of all its rows, so it can sit inside a
 * scrolling layout.
 */
public class ExpandableHeightGridView extends GridView {

	boolean expanded = false;

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// MeasureSpec keeps the mode in the top two bits, so the size must fit in the other
			// 30; MAX_VALUE >> 2 is the largest that does, and AT_MOST lets the grid report all
			// its rows.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);

			ViewGroup.LayoutParams params = getLayoutParams();
			// Stores the full height in the layout params so the parent lays the grid out at that
			// height.
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
