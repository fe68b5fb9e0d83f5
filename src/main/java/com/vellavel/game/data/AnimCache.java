/*
 * Reads every begin_anim_data row into a list of StageLayout objects, first when the single
 * instance is built and again through initCache once the list has been dropped. queryAll yields
 * null on any failure, so a failed load is retried on the next initCache call as well. clearCache
 * empties and releases the list.
 */
package com.vellavel.game.data;

import android.database.Cursor;

import com.vellavel.game.data.base.CursorEntityMapper;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.model.StageLayout;
import com.vellavel.game.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 开始动画数据仓库
 * 
 */
public class AnimCache extends CursorEntityMapper {

	private List anims;

	private static AnimCache instance = new AnimCache();

	private AnimCache() {

		load();
	}

	public static AnimCache initCache() {
		// clearCache drops the rows when the activity is destroyed; a new one reads them again.
		if (instance.anims == null) {
			instance.load();
		}
		return instance;
	}

	private void load() {


		anims = queryAll();
	}

	
	private List queryAll() {

		DbUtil du = DbUtil.getInstance();
		Cursor c = null;
		try {
			List res = new ArrayList();
			String sql = "select * from begin_anim_data;";
			c = du.rawQuery(sql);

			while (c.moveToNext()) {
				// parseRow here never returns null, so each row adds one entry in query order.
				StageLayout anim = (StageLayout) parseRow(du, c);

				res.add(anim);
			}
			return res;
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
			DbUtil.getInstance().closeCursor(c);
		}

		// Reached only after an exception; this null is what initCache checks before reloading.
		return null;
	}

	@Override
	protected Object parseRow(DbUtil du, Cursor c) {
		StageLayout anim = new StageLayout();

		anim.setRecordNo(du.getInt(c, "recordNo_key"));
		anim.setAnimId(du.getInt(c, "anim_id"));
		anim.setBigStep(du.getInt(c, "stepBig"));
		anim.setSmallStep(du.getInt(c, "stepSml"));
		anim.setResName(du.getString(c, "resName"));
		anim.setDirection(du.getInt(c, "direction"));
		anim.setAnchorPointText(du.getString(c, "strAnchor"));

		anim.setPositionText(du.getString(c, "strPos"));

		anim.setAnimInterval(du.getFloat(c, "animInterval"));

		anim.setAnimData(du.getString(c, "animData"));
		anim.setLastTag(du.getInt(c, "lastTag"));
		return anim;
	}

	public List getAnims() {
		// May be null between clearCache and the next initCache.
		return anims;
	}

	@Override
	public void clearCache() {
		super.clearCache();
		if (anims != null) {
			// The list is emptied before release, so a list obtained earlier from getAnims is left
			// empty too.
			anims.clear();
		}
		anims = null;
	}

}
