/*
 * Reads every achievement row once, when the single instance is built at class load, into a map
 * keyed by id in query order, and serves lookups from it without querying again. parseRow maps one
 * row's columns to an ItemRecord.
 */
package com.vellavel.game.data;

import android.database.Cursor;

import com.vellavel.game.data.base.CursorEntityMapper;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.model.ItemRecord;
import com.vellavel.game.util.AppLog;

import java.util.LinkedHashMap;

/**
 * 成就数据仓库
 * 
 */
public class AchievementCache extends CursorEntityMapper {

	private LinkedHashMap achievements;

	private static AchievementCache instance = new AchievementCache();

	private AchievementCache() {

		load();
	}

	public static AchievementCache initCache() {
		return instance;
	}

	private void load() {

		achievements = queryAll();
	}

	private LinkedHashMap queryAll() {
		Cursor c = null;
		LinkedHashMap res = null;
		try {
			res = new LinkedHashMap();
			c = DbUtil.getInstance().rawQuery(
					"SELECT * FROM achievement;");

			while (c.moveToNext()) {
				// Rows that come back null are skipped.
				ItemRecord achievement = (ItemRecord) readRow(c);
				if (achievement != null) {
					res.put(achievement.getId(), achievement);
				}
			}
		} catch (Exception e) {
			// Rows read before the failure are dropped, so a failed read leaves an empty map, not
			// null.
			res.clear();
			AppLog.logException(e);
		} finally {
			DbUtil.getInstance().closeCursor(c);
		}
		return res;
	}

	public ItemRecord getAchievement(int id) {
		return (ItemRecord) achievements.get(id);
	}

	@Override
	protected Object parseRow(DbUtil du, Cursor c) {

		ItemRecord ac = new ItemRecord();
		ac.setId(du.getInt(c, "id_key"));
		ac.setTitle(du.getString(c, "name"));
		ac.setCondition(du.getString(c, "condition"));

		ac.setNameIcon(du.getString(c, "name_icon"));

		ac.setDescIcon(du.getString(c, "desc_icon"));

		return ac;
	}

	public LinkedHashMap getAchievements() {
		// The cache's own map is returned, so changes made by the caller affect later lookups.
		return achievements;
	}

}
