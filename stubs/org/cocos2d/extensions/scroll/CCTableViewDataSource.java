// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.extensions.scroll;

import org.cocos2d.types.CGSize;

public interface CCTableViewDataSource {
	CGSize cellSizeForTable(CCTableView table);

	CCTableViewCell tableCellAtIndex(CCTableView table, int idx);

	int numberOfCellsInTableView(CCTableView table);
}
