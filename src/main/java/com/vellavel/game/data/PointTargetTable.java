/*
 * Loads level goal settings from the point_target table into a cache of LevelConfig objects. It
 * maps a (scene, point) pair to a flat index with eight points per scene, so scene 1 point 1 to
 * scene 3 point 8 give 1 to 24, matching the 24 descriptions. Lookups from PlayerStats treat the
 * stage index as the scene and the level index as the point. They then use the same arithmetic to
 * reach descriptions, cached configs, and the special cases for teaching points and lychee waves.
 * One instance is created eagerly and shared through getInstance.
 */
package com.vellavel.game.data;

import android.database.Cursor;

import com.vellavel.game.data.base.CursorEntityMapper;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.model.LevelConfig;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.util.AppLog;

import java.util.HashMap;

public class PointTargetTable extends CursorEntityMapper {
    private static PointTargetTable instance = new PointTargetTable();
    /**
     * Goal texts, one per flat index: entry k-1 belongs to index k, so the 24 entries cover scenes
     * 1 to 3 with eight points each.
     */
    public static String[] descriptions = new String[]{"获得80分", "获得100分", "切开X10个", "完成20次连切", "获得150分", "获得300分", "不切到减分炸弹的情况下获得200分.", "获得300分,完成20次连切,并同时获得两枚枚刃具评价才能解锁下一关.", "在荔枝出现时完成25连切,获得两枚刃具评价才能解锁下一关.", "获得300分,并同时获得两枚刃具评价才能解锁下一关.", "切开最少X13个,Y13个,获得两枚刃具评价才能解锁下一关.", "完成22次连切,获得两枚刃具评价才能解锁下一关.", "使用普通忍者刀,获得250分,并同时获得两枚刃具评价才能解锁下一关.", "使用加分刀,获得350分,并同时获得三枚刃具评价才能解锁下一关.", "获得200分,切走至少5颗减分炸弹,并同时获得三枚刃具评价才能解锁下一关.", "不漏掉任何水果.并同时获得三枚刃具评价才能解锁下一关.", "获得280分.并同时获得三枚刃具评价才能解锁下一关.", "获得320分.并同时获得三枚刃具评价才能解锁下一关.", "在完成3次10连切的基础上获得350分,并同时获得三枚刃具评价才能解锁下一关.", "切到25个X水果的情况下完成25次连切.并同时获得三枚刃具评价才能解锁下一关.", "不漏掉任何水果.并同时获得三枚刃具评价才能解锁下一关.", "获得400分,并同时获得三枚刃具评价才能解锁下一关.", "不切到减分炸弹的情况下获得250分,并同时获得三枚刃具评价才能解锁下一关.", "获得400分,完成30次连切,并同时获得三枚刃具评价."};
    /**
     * Two spawn layouts holding five and two entries; each entry is a string of ten fields
     * separated by '|'.
     */
    public static String[][] spawnLayouts = new String[][]{new String[]{"1|1|1|1|10001|0,-100|0|0,-100|0.0|0.0", "2|1|1|1|10001|400,0|395|400,0|2.0|2.0", "3|1|1|1|10002|300,0|395|300,0|2.0|2.0", "3|1|1|1|10003|400,0|395|400,0|2.0|2.0", "3|1|1|1|10003|500,0|395|500,0|2.0|2.0"}, new String[]{"1|1|1|1|10001|0,-100|0|0,-100|0.0|0.0", "2|1|1|1|10016|400,0|395|400,0|2.0|2.0"}};

    /**
     * Private so the static instance stays the only one.
     */
    private PointTargetTable() {
    }

    public static PointTargetTable getInstance() {
        return instance;
    }

    /**
     * Stage 2, level 3 gives index 11.
     */
    public int getPointIndex(PlayerStats s) {
        return toIndex(s.getStageIndex(), s.getLevelIndex());
    }

    @Override
    protected Object parseRow(DbUtil u, Cursor c) {
        // Builds one LevelConfig from the cursor's current row without moving the cursor;
        // createCache drives the iteration and casts the Object result back.
        LevelConfig p = new LevelConfig();
        p.setSceneId(u.getInt(c, "scene_id"));
        p.setPointId(u.getInt(c, "point_id"));
        p.setGameType(u.getInt(c, "game_type"));
        p.setScoreLevel(u.getInt(c, "score_level"));
        p.setKindStartId(u.getInt(c, "kind_start_id"));
        p.setKindEndId(u.getInt(c, "kind_end_id"));
        p.setWaveBombMax(u.getInt(c, "wave_bomb_maxcount"));
        p.setBombCdStart(u.getFloat(c, "bomb_cd_start"));
        p.setBombCdEnd(u.getFloat(c, "bomb_cd_end"));
        p.setPointBombMax(u.getInt(c, "point_bomb_maxcount"));
        p.setMaxWaveFruits(u.getInt(c, "wave_lj"));
        p.setTierRange(u.getString(c, "score_data"));
        p.setFruitSpec(u.getString(c, "qk_fruit_id_data"));
        p.setFruitCountSpec(u.getString(c, "qk_fruit_count_data"));
        p.setComboSpec(u.getString(c, "ljlq_count_data"));
        p.setCutScoreBomb(u.getInt(c, "is_cut_scorebomb"));
        p.setBombAwaySpec(u.getString(c, "cut_scorebomb_away_data"));
        p.setMissSpec(u.getString(c, "fruit_miss_data"));
        p.setLycheeSpec(u.getString(c, "lq_count_lz_data"));
        p.setWeaponId(u.getInt(c, "use_wepn_id"));
        p.setMustComboSpec(u.getString(c, "lq_must_data"));
        return p;
    }

    /**
     * Pairs past the last point fail: scene 3 point 8 reads descriptions[23], the last entry,
     * while scene 4 point 1 asks for [24] and throws ArrayIndexOutOfBoundsException.
     */
    public String getDescription(int sceneId, int pointId) {
        // Same arithmetic as toIndex, minus one for zero-based access.
        return descriptions[((sceneId * 8) - (8 - pointId)) - 1];
    }

    /**
     * Bounds must lie within 1..8, the per-scene point numbering; outside that the result is false
     * whatever the value. Otherwise the check is inclusive, so isInRange(8, 1, 8) is true and
     * isInRange(5, 0, 8) is false.
     */
    public boolean isInRange(int value, int min, int max) {
        boolean inRange = true;
        if (min < 1 || max > 8) {
            return false;
        }
        if (value < min || value > max) {
            inRange = false;
        }
        return inRange;
    }

    @Override
    protected HashMap createCache() {
        DbUtil u = DbUtil.getInstance();
        Cursor c = null;
        HashMap<Object, LevelConfig> h;
        try {
            h = new HashMap<Object, LevelConfig>();
            // Reads every row in query order; when two rows compute the same index, HashMap.put
            // keeps the later one.
            c = u.rawQuery("select * from point_target;");
            while (c.moveToNext()) {
                LevelConfig p = (LevelConfig) parseRow(u, c);
                // Keys come from LevelConfig.computeIndex while getPointObject looks up with the
                // toIndex formula, so a row is reachable only when both give the same number.
                h.put(p.computeIndex(), p);
            }
        } catch (Exception e) {
            // On any Exception the error is logged, the cursor closed and null returned instead of
            // a partial map; the nested catch still closes the cursor if logging itself throws.
            try {
                AppLog.logException(e);
            } catch (Throwable th) {
                DbUtil.getInstance().closeCursor(c);
                throw th;
            }
            DbUtil.getInstance().closeCursor(c);
            return null;
        } catch (Throwable th) {
            // Throwables that are not Exceptions close the cursor and propagate.
            DbUtil.getInstance().closeCursor(c);
            throw th;
        }
        DbUtil.getInstance().closeCursor(c);
        return h;
    }

    // Eight points per scene, numbered from 1
    public int toIndex(int sceneId, int pointId) {
        // Equals 8*(scene-1)+point: scene 1 point 1 is 1, scene 2 point 3 is 11, scene 3 point 8
        // is 24. There is no bounds check, so scene 1 point 9 and scene 2 point 1 both give 9.
        return (sceneId * 8) - (8 - pointId);
    }

    public Object getPointRecord(PlayerStats s) {
        return getPointObject(s.getStageIndex(), s.getLevelIndex());
    }

    public boolean isTeachingPoint(PlayerStats s) {
        return isTeachingPoint(s.getStageIndex(), s.getLevelIndex());
    }

    /**
     * Returns the next {scene, point}, rolling over after point 8: (1,8) gives {2,1} and (2,3)
     * gives {2,4}. Index 24, the last point, returns null, so callers must check for it.
     */
    public int[] nextPosition(int sceneId, int pointId) {
        if (toIndex(sceneId, pointId) == 24) {
            return null;
        }
        return new int[]{pointId + 1 > 8 ? sceneId + 1 : sceneId, pointId + 1 > 8 ? 1 : pointId + 1};
    }

    public Object getPointObject(int sceneId, int pointId) {
        // Inlines the toIndex formula to build the cache key.
        return super.getCached((sceneId * 8) - (8 - pointId));
    }

    /**
     * Takes pointId before sceneId, the reverse of the other methods here. Indices 9, 11, 13 and
     * 15 are scene 2 points 1, 3, 5 and 7.
     */
    public boolean hasLycheeWaves(int pointId, int sceneId) {
        switch (toIndex(sceneId, pointId)) {
            case 9:
            case 11:
            case 13:
            case 15:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only indices 1 and 3 add 4 and 2 seconds; every other index returns seconds unchanged.
     */
    public int adjustTimeLimit(int index, int seconds) {
        // Indices 1 and 3 are exactly the two that isTeachingPoint accepts.
        switch (index) {
            case 1:
                return seconds + 4;
            case 3:
                return seconds + 2;
            default:
                return seconds;
        }
    }

    /**
     * True only for scene 1 points 1 and 3.
     */
    public boolean isTeachingPoint(int sceneId, int pointId) {
        int index = toIndex(sceneId, pointId);
        return index == 1 || index == 3;
    }
}
