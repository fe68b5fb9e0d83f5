package com.vellavel.game.data;

import com.vellavel.game.model.LevelConfig;
import com.vellavel.game.model.PlayerStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Maps a finished round's stats to a star rating from 0 to 3, choosing the rule by scene (1 to 3)
 * and point (1 to 8).
 */
public class StarEvaluator {
    private static StarEvaluator instance = new StarEvaluator();

    private StarEvaluator() {
    }

    private int getTargetCount(PlayerStats s) {
        return getBaseCount(s);
    }

    private boolean meetsTargetCount(PlayerStats s) {
        return getTargetCount(s) >= 2;
    }

    private int getBombCount(PlayerStats s) {
        return getMinMatchCount(s);
    }

    private boolean meetsBombCount(PlayerStats s) {
        return getBombCount(s) >= 2;
    }

    private int getWaveCount(PlayerStats s) {
        return getPointMatchCount(s);
    }

    private boolean meetsWaveCount(PlayerStats s) {
        return getWaveCount(s) >= 2;
    }

    private int getGatedCount(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        int per = r.getTierOf(s.getTotalScore());
        // The score rating only counts when the round used the level's weapon; any other weapon
        // gives 0 whatever the score.
        return !r.matchesWeapon(s.getWeaponId()) ? 0 : per;
    }

    private boolean meetsGatedCount(PlayerStats s) {
        return getGatedCount(s) >= 2;
    }

    private int getGatedLevel(PlayerStats s) {
        return getGatedCount(s);
    }

    private boolean meetsGatedLevel(PlayerStats s) {
        return getGatedLevel(s) >= 3;
    }

    private int getMinTargetCount(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        // Both the score and the bomb-away count must rate well, because the smaller of the two
        // ratings is taken.
        return Math.min(r.getTierOf(s.getTotalScore()), r.bombAwayRank(s.getBombsCut()));
    }

    private boolean meetsMinTargetCount(PlayerStats s) {
        return getMinTargetCount(s) >= 3;
    }

    private int getPointCount(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        return r.missRank(s.getMissedFruits());
    }

    private boolean meetsPointCount(PlayerStats s) {
        return getPointCount(s) >= 3;
    }

    private int getTargetLevel(PlayerStats s) {
        return getBaseCount(s);
    }

    private boolean meetsTargetLevel(PlayerStats s) {
        return getTargetLevel(s) >= 3;
    }

    private int getLinkCount(PlayerStats s) {
        return getBaseCount(s);
    }

    private boolean meetsLinkCount(PlayerStats s) {
        return getLinkCount(s) >= 3;
    }

    private int getFruitRank(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        int count = s.getComboCount(r.mustComboLength);
        // Having no combos of the required length gives 0 without rating the score. Otherwise the
        // weaker of combo rating and score band counts; a score of 320 caps the result at 2.
        return count <= 0 ? 0 : Math.min(r.mustComboRank(count), rankInRange(s.getTotalScore(), 280, 300, 350));
    }

    private boolean meetsFruitRank(PlayerStats s) {
        return getFruitRank(s) >= 3;
    }

    private int getMinBombCount(PlayerStats s) {
        int min = getMinMatchCount(s);
        // A zero fruit-cut rating short-circuits to 0 so the combo rating cannot lift a failed
        // fruit goal.
        return min <= 0 ? 0 : Math.min(min, getPointMatchCount(s));
    }

    private boolean meetsMinBombCount(PlayerStats s) {
        return getMinBombCount(s) >= 3;
    }

    private int getPointLevel(PlayerStats s) {
        return getPointCount(s);
    }

    private boolean meetsPointLevel(PlayerStats s) {
        return getPointLevel(s) >= 3;
    }

    private int getLevelCount(PlayerStats s) {
        return getBaseCount(s);
    }

    private boolean meetsLevelCount(PlayerStats s) {
        return getLevelCount(s) >= 3;
    }

    public static StarEvaluator getInstance() {
        return instance;
    }

    private int getFruitLevel(PlayerStats s) {
        return getFruitBaseCount(s);
    }

    private boolean meetsFruitLevel(PlayerStats s) {
        return getFruitLevel(s) >= 3;
    }

    private int getMinWaveCount(PlayerStats s) {
        return getMinWaveLevel(s);
    }

    private boolean meetsMinWaveCount(PlayerStats s) {
        return getMinWaveCount(s) >= 3;
    }

    /**
     * Looks the level up by the player's scene and point. The cast assumes the table stores
     * LevelConfig rows, and a missing entry would make the rate calls below throw.
     */
    private LevelConfig getLevelRecord(PlayerStats s) {
        int sceneId = s.getStageIndex();
        int pointId = s.getLevelIndex();
        return (LevelConfig) PointTargetTable.getInstance().getPointObject(sceneId, pointId);
    }

    /**
     * Rating rules for scene 1, keyed by point id. Ids outside 1 to 8 rate 0.
     */
    private int getCountByLevel(PlayerStats s) {
        int count;
        switch (s.getLevelIndex()) {
            case 1:
                count = getBaseCount(s);
                break;
            case 2:
                count = getLinkedBaseCount(s);
                break;
            case 3:
                count = getMinMatchCount(s);
                break;
            case 4:
                count = getPointMatchCount(s);
                break;
            case 5:
                count = getTargetBaseCount(s);
                break;
            case 6:
                count = getWaveBaseCount(s);
                break;
            case 7:
                count = getFruitBaseCount(s);
                break;
            case 8:
                count = getMinWaveLevel(s);
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * Rating rules for scene 2, keyed by point id.
     */
    private int getCountByMode(PlayerStats s) {
        int count;
        switch (s.getLevelIndex()) {
            case 1:
                count = getScoreRank(s);
                break;
            case 2:
                count = getTargetCount(s);
                break;
            case 3:
                count = getBombCount(s);
                break;
            case 4:
                count = getWaveCount(s);
                break;
            case 5:
                count = getGatedCount(s);
                break;
            case 6:
                count = getGatedLevel(s);
                break;
            case 7:
                count = getMinTargetCount(s);
                break;
            case 8:
                count = getPointCount(s);
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * Rating rules for scene 3, keyed by point id.
     */
    private int getCountByStage(PlayerStats s) {
        int count;
        switch (s.getLevelIndex()) {
            case 1:
                count = getTargetLevel(s);
                break;
            case 2:
                count = getLinkCount(s);
                break;
            case 3:
                count = getFruitRank(s);
                break;
            case 4:
                count = getMinBombCount(s);
                break;
            case 5:
                count = getPointLevel(s);
                break;
            case 6:
                count = getLevelCount(s);
                break;
            case 7:
                count = getFruitLevel(s);
                break;
            case 8:
                count = getMinWaveCount(s);
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * Pass checks for scene 1, paired with getCountByLevel so both sides use the same rule for
     * each point.
     */
    private boolean isMetByLevel(PlayerStats s) {
        boolean v;
        switch (s.getLevelIndex()) {
            case 1:
                v = hasBaseCount(s);
                break;
            case 2:
                v = hasLinkedBaseCount(s);
                break;
            case 3:
                v = hasMinMatchCount(s);
                break;
            case 4:
                v = hasPointMatchCount(s);
                break;
            case 5:
                v = hasTargetBaseCount(s);
                break;
            case 6:
                v = hasWaveBaseCount(s);
                break;
            case 7:
                v = hasFruitBaseCount(s);
                break;
            case 8:
                v = hasMinWaveLevel(s);
                break;
            default:
                v = false;
                break;
        }
        return v;
    }

    private boolean isMetByMode(PlayerStats s) {
        boolean v;
        switch (s.getLevelIndex()) {
            case 1:
                v = meetsScoreRank(s);
                break;
            case 2:
                v = meetsTargetCount(s);
                break;
            case 3:
                v = meetsBombCount(s);
                break;
            case 4:
                v = meetsWaveCount(s);
                break;
            case 5:
                v = meetsGatedCount(s);
                break;
            case 6:
                v = meetsGatedLevel(s);
                break;
            case 7:
                v = meetsMinTargetCount(s);
                break;
            case 8:
                v = meetsPointCount(s);
                break;
            default:
                v = false;
                break;
        }
        return v;
    }

    private boolean isMetByStage(PlayerStats s) {
        boolean v;
        switch (s.getLevelIndex()) {
            case 1:
                v = meetsTargetLevel(s);
                break;
            case 2:
                v = meetsLinkCount(s);
                break;
            case 3:
                v = meetsFruitRank(s);
                break;
            case 4:
                v = meetsMinBombCount(s);
                break;
            case 5:
                v = meetsPointLevel(s);
                break;
            case 6:
                v = meetsLevelCount(s);
                break;
            case 7:
                v = meetsFruitLevel(s);
                break;
            case 8:
                v = meetsMinWaveCount(s);
                break;
            default:
                v = false;
                break;
        }
        return v;
    }

    private int getBaseCount(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        return r.getTierOf(s.getTotalScore());
    }

    private boolean hasBaseCount(PlayerStats s) {
        return getBaseCount(s) >= 1;
    }

    private int getLinkedBaseCount(PlayerStats s) {
        return getBaseCount(s);
    }

    private boolean hasLinkedBaseCount(PlayerStats s) {
        return hasBaseCount(s);
    }

    // Lowest rating over all target fruits; any fruit without cuts or rating gives 0
    private int getMinMatchCount(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        Iterator iter = r.getFruitIds().iterator();
        ArrayList<Integer> all = new ArrayList<Integer>();
        while (true) {
            if (iter.hasNext()) {
                int min = s.getHitCount(((Integer) iter.next()).intValue());
                if (min <= 0) {
                    return 0;
                }
                
                int per = r.fruitCountRank(min);
                // A fruit whose cut count earns no rating fails the whole goal at once, before the
                // remaining fruits are checked.
                if (per == 0) {
                    return 0;
                }
                
                all.add(Integer.valueOf(per));
            } else {
                // Sorting puts the lowest rating first, so the weakest fruit decides the result.
                // An empty fruit list would make get(0) throw.
                Collections.sort(all);
                return ((Integer) all.get(0)).intValue();
            }
        }
    }

    private boolean hasMinMatchCount(PlayerStats s) {
        return getMinMatchCount(s) >= 1;
    }

    private int getPointMatchCount(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        return r.comboRank(s.getConsecutiveCuts());
    }

    private boolean hasPointMatchCount(PlayerStats s) {
        return getPointMatchCount(s) >= 1;
    }

    private int getTargetBaseCount(PlayerStats s) {
        return getBaseCount(s);
    }

    private boolean hasTargetBaseCount(PlayerStats s) {
        return hasBaseCount(s);
    }

    private int getWaveBaseCount(PlayerStats s) {
        return getBaseCount(s);
    }

    private boolean hasWaveBaseCount(PlayerStats s) {
        return hasBaseCount(s);
    }

    private int getFruitBaseCount(PlayerStats s) {
        boolean x = false;
        LevelConfig r = getLevelRecord(s);
        if (r.getCutScoreBomb() == 1) {
            x = true;
        }
        
        // Yields the score rating only when the level flags scoring bombs (value 1) and the player
        // cut none. Cutting one, or a level without the flag, gives 0.
        return (s.isBombCut() || !x) ? 0 : getBaseCount(s);
    }

    private boolean hasFruitBaseCount(PlayerStats s) {
        return getFruitBaseCount(s) >= 1;
    }

    private int getMinWaveLevel(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        // The smaller of the score and combo ratings decides, so both goals must reach the same
        // level.
        return Math.min(r.getTierOf(s.getTotalScore()), r.comboRank(s.getConsecutiveCuts()));
    }

    private boolean hasMinWaveLevel(PlayerStats s) {
        return getMinWaveLevel(s) >= 2;
    }

    private int getScoreRank(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        return r.lycheeRank(s.getSliceCount());
    }

    private boolean meetsScoreRank(PlayerStats s) {
        return getScoreRank(s) >= 2;
    }

    public int rankInRange(int value, int s1, int s2, int s3) {
        // Buckets an ascending value against thresholds s1 < s2 < s3: below s1 gives 0, [s1,s2)
        // gives 1, [s2,s3) gives 2, s3 and up gives 3. With 280, 300, 350 a score of 310 gives 2
        // and 279 gives 0.
        return (value < s1 || value >= s2) ? ((value < s2 || value >= s3) ? (value < s3 ? 0 : 3) : 2) : 1;
    }

    /**
     * Scenes other than 1 to 3 fall through with v still 0, so they rate as zero stars.
     */
    public int getStarRating(PlayerStats s) {
        int v = 0;
        switch (s.getStageIndex()) {
            case 1:
                v = getCountByLevel(s);
                break;
            case 2:
                v = getCountByMode(s);
                break;
            case 3:
                v = getCountByStage(s);
                break;
        }
        
        // Any non-positive or unknown-scene result collapses to 0, and anything above 3 is capped,
        // so callers always see 0 to 3.
        if (v <= 0) {
            return 0;
        }
        return v >= 3 ? 3 : v;
    }

    public int rankInReverseRange(int value, int s1, int s2, int s3) {
        // Mirror of rankInRange for values where lower is better, with descending thresholds s1 >
        // s2 > s3: above s1 gives 0, (s2,s1] gives 1, (s3,s2] gives 2, s3 and below gives 3.
        return (value > s1 || value <= s2) ? ((value > s2 || value <= s3) ? (value > s3 ? 0 : 3) : 2) : 1;
    }

    /**
     * Pass thresholds differ from star counts: scene 1 mostly needs one star, scene 2 mostly two,
     * scene 3 three, with scene 1 point 8 needing two.
     */
    public boolean isRatingMet(PlayerStats s) {
        boolean v;
        switch (s.getStageIndex()) {
            case 1:
                v = isMetByLevel(s);
                break;
            case 2:
                v = isMetByMode(s);
                break;
            case 3:
                v = isMetByStage(s);
                break;
            default:
                v = false;
                break;
        }
        return v;
    }
}
