/*
 * Maps fruit table rows to SpriteFrameInfo objects and, through its createCache override, builds a
 * map from fruit id to those objects in id order. DropCache looks fruits up in it by id through
 * getCached. The public arrays name fixed fruit ids and a two-value id span.
 */
package com.vellavel.game.data;

import android.database.Cursor;

import com.vellavel.game.data.base.CursorEntityMapper;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.model.SpriteFrameInfo;
import com.vellavel.game.util.AppLog;

import java.util.HashMap;

/**
 * 水果数据仓库
 * 
 */
public class FruitCache extends CursorEntityMapper {

	public static final int[] lycheeFruitIds = new int[] { 10015 };

	public static final int[] scoreBombFruitIds = new int[] { 10016 };

	public static final int[] bombFruitIds = new int[] { 10017 };

	public static final int[] normalFruitIdRange = new int[] { 10001, 10014 };

	private static FruitCache instance = new FruitCache();

	private FruitCache() {

	}

	public static FruitCache initCache() {
		return instance;
	}

	@Override
	protected Object parseRow(DbUtil du, Cursor c) {

		SpriteFrameInfo fruit = new SpriteFrameInfo();
		fruit.setId(du.getInt(c, "id_key"));
		fruit.setName(du.getString(c, "name"));
		fruit.setMode(du.getInt(c, "type"));
		fruit.setCutType(du.getInt(c, "cut_type"));
		fruit.setScore(du.getInt(c, "integral"));
		fruit.setRawText(du.getString(c, "resource"));
		return fruit;
	}

	@Override
	protected HashMap createCache() {

		Cursor c = null;
		HashMap fruits = null;
		String sql = "select * from fruit order by fruit.[id_key];";

		DbUtil du = DbUtil.getInstance();
		try {
			fruits = new HashMap();
			c = du.rawQuery(sql);

			while (c.moveToNext()) {
				SpriteFrameInfo fruit = (SpriteFrameInfo) parseRow(du, c);
				// Keys are the boxed id_key values; a repeated id keeps the later row.
				fruits.put(fruit.getId(), fruit);
				// For the id also listed in bombFruitIds, a tagged line logs the sheet name.
				if (fruit.getId() == 10017) {
					AppLog.logTagged("Test", "obj.getBombName() = " + fruit.getSheetName());
				}
			}
			return fruits;
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
			DbUtil.getInstance().closeCursor(c);
		}

		// Reached only after an exception, so a failed read yields null, not an empty map.
		return null;
	}

}
