/*
 * Builds LevelSpawn drop entries either from database rows in parseRow or from pipe-separated
 * strings, and groups the string form into one Array per wave. Each entry gets its SpriteFrameInfo
 * from FruitCache by fruit id, so fruit lookups happen at parse time. The single instance does no
 * loading of its own.
 */
package com.vellavel.game.data;

import android.database.Cursor;

import com.badlogic.gdx.utils.Array;
import com.vellavel.game.data.base.CursorEntityMapper;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.model.LevelSpawn;
import com.vellavel.game.model.SpriteFrameInfo;
import com.vellavel.game.util.AppLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 关卡降落数据仓库
 * 
 */
public class DropCache extends CursorEntityMapper {

	private static DropCache instance = new DropCache();

	private LevelSpawn parseDrop(String entry) {
		// split takes a regex, so the pipe is escaped; at least ten fields are needed, and fewer
		// fields or non-numeric ones throw.
		String[] fields = entry.split("\\|");
		LevelSpawn fd = new LevelSpawn();
		fd.setWave(Integer.parseInt(fields[0]));
		fd.setType(Integer.parseInt(fields[1]));
		fd.setDelay(Integer.parseInt(fields[2]));
		fd.setRepeat(Integer.parseInt(fields[3]));
		fd.setFruitId(Integer.parseInt(fields[4]));

		fd.setPositionText(fields[5]);
		fd.setHighPosText(fields[6]);
		fd.setTargetText(fields[7]);
		fd.setUpDownTime(Float.parseFloat(fields[8]));
		fd.setIntervalTime(Float.parseFloat(fields[9]));
		// The fifth field, the fruit id, is the key into FruitCache for the attached sprite info.
		fd.setFruitInfo((SpriteFrameInfo) FruitCache.initCache().getCached(fd.getFruitId()));

		return fd;
	}

	private DropCache() {

	}

	public static DropCache initCache() {
		return instance;
	}

	private int countDistinctIds(String[] source) {
		Set ids = new HashSet();
		for (final String item : source) {
			final String[] fields = item.split("\\|");
			ids.add(Integer.parseInt(fields[0]));
		}
		return ids.size();
	}

	public Array buildGroups(String[] source) {
		Array<Array<LevelSpawn>> res = null;
		try {
			// One empty group is made per distinct leading id; for waves 1,1,2,3 that is three
			// groups.
			int length = countDistinctIds(source);
			res = new Array();
			for (int i = 0; i < length; i++) {
				res.add(new Array<LevelSpawn>());
			}
			// entries are expected in order of their leading id (1, 2, 3, ...)
			int index = 1;
			int i = 0;
			for (final String item : source) {
				final LevelSpawn fd = parseDrop(item);
				Array group = res.get(i);
				// Groups are picked by position, not by wave value: each change of wave moves to
				// the next group, so waves 1,1,2,3 fill groups 0,0,1,2.
				if (fd.getWave() == index) {
					group.add(fd);
				} else {
					index++;

					res.get(++i).add(fd);
				}
			}
		} catch (Exception e) {
			// An exception leaves whatever was grouped so far, or null if it came before the Array
			// was made.
			AppLog.logException(e);
		}
		return res;
	}

	@Override
	protected Object parseRow(DbUtil db, Cursor c) {
		LevelSpawn fd = new LevelSpawn();
		fd.setRecordNo(db.getInt(c, "recordNo_key"));
		fd.setWave(db.getInt(c, "id"));
		fd.setType(db.getInt(c, "type"));
		fd.setDelay(db.getInt(c, "scene_id"));
		fd.setRepeat(db.getInt(c, "point_id"));
		fd.setFruitId(db.getInt(c, "fruit_id"));

		fd.setPositionText(db.getString(c, "start_pos"));
		fd.setHighPosText(db.getString(c, "high_pos"));
		fd.setTargetText(db.getString(c, "drop_pos"));
		fd.setUpDownTime(db.getFloat(c, "updn_time"));
		fd.setIntervalTime(db.getFloat(c, "interval_time"));
		// The fruit_id column is the FruitCache key, the same as in parseDrop.
		fd.setFruitInfo((SpriteFrameInfo) FruitCache.initCache().getCached(fd.getFruitId()));

		return fd;
	}

}
