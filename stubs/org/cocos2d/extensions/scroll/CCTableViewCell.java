// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.extensions.scroll;

import org.cocos2d.nodes.CCNode;

/** A cell of a CCTableView. */
public class CCTableViewCell extends CCNode {
	public CCTableViewCell() {
	}
}
