// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.extensions.scroll;

public interface CCTableViewDelegate {
	void tableCellTouched(CCTableView table, CCTableViewCell cell);
}
