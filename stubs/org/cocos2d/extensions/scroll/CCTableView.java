// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A scroll view of equal cells taken from its data source: reloadData lays out every cell in a
 * column (or a row when direction is 1), top-down with vertical fill order 1, bottom-up with 0.
 * A touch that ends without moving on a cell is reported to tDelegate.
 */
public class CCTableView extends CCScrollView {
	public CCTableViewDataSource dataSource;
	public CCTableViewDelegate tDelegate;
	private int verticalFillOrder;
	private final ArrayList<CCTableViewCell> cellsUsed = new ArrayList<CCTableViewCell>();
	private final ArrayList<CCTableViewCell> cellsFree = new ArrayList<CCTableViewCell>();

	protected CCTableView(CGSize size) {
		super(size);
	}

	public static CCTableView view(CCTableViewDataSource dataSource, CGSize size) {
		CCTableView t = new CCTableView(size);
		t.dataSource = dataSource;
		return t;
	}

	public void setVerticalFillOrder(int order) {
		verticalFillOrder = order;
	}

	/** A cell taken off by the last reloadData, for the data source to fill again; null if none. */
	public CCTableViewCell dequeueCell() {
		return cellsFree.isEmpty() ? null : cellsFree.remove(cellsFree.size() - 1);
	}

	public void reloadData() {
		for (CCTableViewCell c : cellsUsed) {
			c.removeSelf();
			cellsFree.add(c);
		}
		cellsUsed.clear();
		int n = dataSource.numberOfCellsInTableView(this);
		CGSize cell = dataSource.cellSizeForTable(this);
		boolean horizontal = direction == 1;
		getContainer().setContentSize(horizontal ? CGSize.make(n * cell.width, cell.height)
				: CGSize.make(cell.width, n * cell.height));
		for (int i = 0; i < n; i++) {
			CCTableViewCell c = dataSource.tableCellAtIndex(this, i);
			c.setAnchorPoint(0, 0);
			if (horizontal) {
				c.setPosition(i * cell.width, 0);
			} else {
				c.setPosition(0, (verticalFillOrder == 1 ? n - 1 - i : i) * cell.height);
			}
			getContainer().addChild(c);
			cellsUsed.add(c);
		}
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean was = super.ccTouchesEnded(event);
		if (was && !touchMoved && tDelegate != null) {
			CGPoint p = getContainer().convertTouchToNodeSpace(event);
			for (CCTableViewCell c : new ArrayList<CCTableViewCell>(cellsUsed)) {
				if (CGRect.containsPoint(c.getBoundingBox(), p)) {
					tDelegate.tableCellTouched(this, c);
					break;
				}
			}
		}
		return was;
	}
}
