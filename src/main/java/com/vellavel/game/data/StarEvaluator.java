/*
 * Turns a finished run's PlayerStats into a star rating of 0 to 3 and a pass decision, using the
 * LevelConfig that PointTargetTable holds for the player's stage and level. getStarRating and
 * isRatingMet each switch on stage 1 to 3, then on level 1 to 8, to a per-point rating. The rating
 * helpers read thresholds from LevelConfig rank methods, and for combined goals they take the
 * minimum of two ranks so the weaker goal decides. Pass checks compare that same per-point rating
 * with a fixed floor that grows from 1 to 3 through the three scenes. No state is kept beyond the
 * shared singleton.
 */
package com.vellavel.game.data;

import com.vellavel.game.model.LevelConfig;
import com.vellavel.game.model.PlayerStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class StarEvaluator {
    private static StarEvaluator instance = new StarEvaluator();

    private StarEvaluator() {
    }

    /**
     * The getSceneXPointY and meetsSceneXPointY pairs alias a shared rating and add that point's
     * pass floor; scene 2 points 2, 3 and 4 reuse the score, fruit-cut and combo ratings with a
     * floor of 2.
     */
    private int getScene2Point2Rating(PlayerStats s) {
        return getScoreRating(s);
    }

    private boolean meetsScene2Point2Rating(PlayerStats s) {
        return getScene2Point2Rating(s) >= 2;
    }

    private int getScene2Point3Rating(PlayerStats s) {
        return getFruitCutRating(s);
    }

    private boolean meetsScene2Point3Rating(PlayerStats s) {
        return getScene2Point3Rating(s) >= 2;
    }

    private int getScene2Point4Rating(PlayerStats s) {
        return getComboRating(s);
    }

    private boolean meetsScene2Point4Rating(PlayerStats s) {
        return getScene2Point4Rating(s) >= 2;
    }

    /**
     * The score tier counts only when the run used the configured weapon; any other weapon rates 0
     * whatever the score.
     */
    private int getWeaponScoreRating(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        int per = r.getTierOf(s.getTotalScore());
        return !r.matchesWeapon(s.getWeaponId()) ? 0 : per;
    }

    private boolean meetsWeaponScoreRating(PlayerStats s) {
        return getWeaponScoreRating(s) >= 2;
    }

    /**
     * Scene 2 point 6 reuses the weapon-gated score rating of point 5 but needs 3 instead of 2 to
     * pass.
     */
    private int getScene2Point6Rating(PlayerStats s) {
        return getWeaponScoreRating(s);
    }

    private boolean meetsScene2Point6Rating(PlayerStats s) {
        return getScene2Point6Rating(s) >= 3;
    }

    /**
     * Both the score goal and the bombs-away goal must hold, so the rating is the lower rank:
     * score tier 3 with bombs-away rank 2 gives 2, which fails the floor of 3.
     */
    private int getScoreAndBombsAwayRating(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        return Math.min(r.getTierOf(s.getTotalScore()), r.bombAwayRank(s.getBombsCut()));
    }

    private boolean meetsScoreAndBombsAwayRating(PlayerStats s) {
        return getScoreAndBombsAwayRating(s) >= 3;
    }

    private int getMissedFruitRating(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        return r.missRank(s.getMissedFruits());
    }

    /**
     * Scene 2 point 8 needs the top miss rank of 3.
     */
    private boolean meetsMissedFruitRating(PlayerStats s) {
        return getMissedFruitRating(s) >= 3;
    }

    /**
     * Scene 3 points 1, 2 and 6 all rate by score tier with a floor of 3, each reading its own
     * point's LevelConfig thresholds.
     */
    private int getScene3Point1Rating(PlayerStats s) {
        return getScoreRating(s);
    }

    private boolean meetsScene3Point1Rating(PlayerStats s) {
        return getScene3Point1Rating(s) >= 3;
    }

    private int getScene3Point2Rating(PlayerStats s) {
        return getScoreRating(s);
    }

    private boolean meetsScene3Point2Rating(PlayerStats s) {
        return getScene3Point2Rating(s) >= 3;
    }

    /**
     * Needs at least one combo run of the configured mustComboLength, as counted by
     * PlayerStats.getComboCount; with none the rating is 0. The score part uses fixed thresholds
     * instead of the config: below 280 is 0, 280 to 299 is 1, 300 to 349 is 2, and 350 and up is
     * 3. A run count ranking 3 with a score of 320 gives min(3, 2) = 2.
     */
    private int getComboRunsAndScoreRating(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        int count = s.getComboCount(r.mustComboLength);
        return count <= 0 ? 0 : Math.min(r.mustComboRank(count), rankInRange(s.getTotalScore(), 280, 300, 350));
    }

    private boolean meetsComboRunsAndScoreRating(PlayerStats s) {
        return getComboRunsAndScoreRating(s) >= 3;
    }

    /**
     * The fruit-cut rating is checked first; a 0 there returns 0 without computing the combo rank,
     * otherwise the weaker of the two decides.
     */
    private int getFruitCutAndComboRating(PlayerStats s) {
        int min = getFruitCutRating(s);
        return min <= 0 ? 0 : Math.min(min, getComboRating(s));
    }

    private boolean meetsFruitCutAndComboRating(PlayerStats s) {
        return getFruitCutAndComboRating(s) >= 3;
    }

    /**
     * The no-miss rating again, as scene 2 point 8, with the same floor of 3.
     */
    private int getScene3Point5Rating(PlayerStats s) {
        return getMissedFruitRating(s);
    }

    private boolean meetsScene3Point5Rating(PlayerStats s) {
        return getScene3Point5Rating(s) >= 3;
    }

    private int getScene3Point6Rating(PlayerStats s) {
        return getScoreRating(s);
    }

    private boolean meetsScene3Point6Rating(PlayerStats s) {
        return getScene3Point6Rating(s) >= 3;
    }

    public static StarEvaluator getInstance() {
        return instance;
    }

    /**
     * Scene 3 points 7 and 8 reuse the scene 1 point 7 and 8 ratings but raise the floors from 1
     * and 2 to 3.
     */
    private int getScene3Point7Rating(PlayerStats s) {
        return getScoreWithoutBombRating(s);
    }

    private boolean meetsScene3Point7Rating(PlayerStats s) {
        return getScene3Point7Rating(s) >= 3;
    }

    private int getScene3Point8Rating(PlayerStats s) {
        return getScoreAndComboRating(s);
    }

    private boolean meetsScene3Point8Rating(PlayerStats s) {
        return getScene3Point8Rating(s) >= 3;
    }

    /**
     * Fetched on each call from the PointTargetTable cache by stage and level. If the lookup
     * returns null, the callers that dereference the config throw NullPointerException.
     */
    private LevelConfig getLevelRecord(PlayerStats s) {
        int sceneId = s.getStageIndex();
        int pointId = s.getLevelIndex();
        return (LevelConfig) PointTargetTable.getInstance().getPointObject(sceneId, pointId);
    }

    /**
     * Levels outside 1..8 rate 0; points 2, 5 and 6 alias the score rating like point 1.
     */
    private int getScene1Rating(PlayerStats s) {
        int count;
        switch (s.getLevelIndex()) {
            case 1:
                count = getScoreRating(s);
                break;
            case 2:
                count = getScene1Point2Rating(s);
                break;
            case 3:
                count = getFruitCutRating(s);
                break;
            case 4:
                count = getComboRating(s);
                break;
            case 5:
                count = getScene1Point5Rating(s);
                break;
            case 6:
                count = getScene1Point6Rating(s);
                break;
            case 7:
                count = getScoreWithoutBombRating(s);
                break;
            case 8:
                count = getScoreAndComboRating(s);
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * Point 1 rates slices during lychee waves; points 5 and 6 share the weapon-gated score
     * rating.
     */
    private int getScene2Rating(PlayerStats s) {
        int count;
        switch (s.getLevelIndex()) {
            case 1:
                count = getLycheeComboRating(s);
                break;
            case 2:
                count = getScene2Point2Rating(s);
                break;
            case 3:
                count = getScene2Point3Rating(s);
                break;
            case 4:
                count = getScene2Point4Rating(s);
                break;
            case 5:
                count = getWeaponScoreRating(s);
                break;
            case 6:
                count = getScene2Point6Rating(s);
                break;
            case 7:
                count = getScoreAndBombsAwayRating(s);
                break;
            case 8:
                count = getMissedFruitRating(s);
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    private int getScene3Rating(PlayerStats s) {
        int count;
        switch (s.getLevelIndex()) {
            case 1:
                count = getScene3Point1Rating(s);
                break;
            case 2:
                count = getScene3Point2Rating(s);
                break;
            case 3:
                count = getComboRunsAndScoreRating(s);
                break;
            case 4:
                count = getFruitCutAndComboRating(s);
                break;
            case 5:
                count = getScene3Point5Rating(s);
                break;
            case 6:
                count = getScene3Point6Rating(s);
                break;
            case 7:
                count = getScene3Point7Rating(s);
                break;
            case 8:
                count = getScene3Point8Rating(s);
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * Pass checks for scene 1, paired with getScene1Rating so both sides use the same rule for
     * each point.
     */
    private boolean isMetInScene1(PlayerStats s) {
        // Points 1 to 7 pass with a rating of 1 or more; point 8 needs 2.
        boolean v;
        switch (s.getLevelIndex()) {
            case 1:
                v = hasScoreRating(s);
                break;
            case 2:
                v = hasScene1Point2Rating(s);
                break;
            case 3:
                v = hasFruitCutRating(s);
                break;
            case 4:
                v = hasComboRating(s);
                break;
            case 5:
                v = hasScene1Point5Rating(s);
                break;
            case 6:
                v = hasScene1Point6Rating(s);
                break;
            case 7:
                v = hasScoreWithoutBombRating(s);
                break;
            case 8:
                v = hasScoreAndComboRating(s);
                break;
            default:
                v = false;
                break;
        }
        return v;
    }

    /**
     * Points 1 to 5 pass at 2, points 6 to 8 at 3; levels outside 1..8 fail.
     */
    private boolean isMetInScene2(PlayerStats s) {
        boolean v;
        switch (s.getLevelIndex()) {
            case 1:
                v = meetsLycheeComboRating(s);
                break;
            case 2:
                v = meetsScene2Point2Rating(s);
                break;
            case 3:
                v = meetsScene2Point3Rating(s);
                break;
            case 4:
                v = meetsScene2Point4Rating(s);
                break;
            case 5:
                v = meetsWeaponScoreRating(s);
                break;
            case 6:
                v = meetsScene2Point6Rating(s);
                break;
            case 7:
                v = meetsScoreAndBombsAwayRating(s);
                break;
            case 8:
                v = meetsMissedFruitRating(s);
                break;
            default:
                v = false;
                break;
        }
        return v;
    }

    /**
     * Every scene 3 point needs a rating of 3.
     */
    private boolean isMetInScene3(PlayerStats s) {
        boolean v;
        switch (s.getLevelIndex()) {
            case 1:
                v = meetsScene3Point1Rating(s);
                break;
            case 2:
                v = meetsScene3Point2Rating(s);
                break;
            case 3:
                v = meetsComboRunsAndScoreRating(s);
                break;
            case 4:
                v = meetsFruitCutAndComboRating(s);
                break;
            case 5:
                v = meetsScene3Point5Rating(s);
                break;
            case 6:
                v = meetsScene3Point6Rating(s);
                break;
            case 7:
                v = meetsScene3Point7Rating(s);
                break;
            case 8:
                v = meetsScene3Point8Rating(s);
                break;
            default:
                v = false;
                break;
        }
        return v;
    }

    private int getScoreRating(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        return r.getTierOf(s.getTotalScore());
    }

    private boolean hasScoreRating(PlayerStats s) {
        return getScoreRating(s) >= 1;
    }

    private int getScene1Point2Rating(PlayerStats s) {
        return getScoreRating(s);
    }

    private boolean hasScene1Point2Rating(PlayerStats s) {
        return hasScoreRating(s);
    }

    // Lowest rating over all target fruits; any fruit without cuts or rating gives 0
    private int getFruitCutRating(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        Iterator iter = r.getFruitIds().iterator();
        ArrayList<Integer> all = new ArrayList<Integer>();
        while (true) {
            if (iter.hasNext()) {
                int hits = s.getHitCount(((Integer) iter.next()).intValue());
                if (hits <= 0) {
                    return 0;
                }
                
                int per = r.fruitCountRank(hits);
                if (per == 0) {
                    return 0;
                }
                
                all.add(Integer.valueOf(per));
            } else {
                // Sorting ascending puts the lowest rank first, so ranks 3 and 2 give 2. With an
                // empty fruit list nothing is added and get(0) throws IndexOutOfBoundsException.
                Collections.sort(all);
                return all.get(0).intValue();
            }
        }
    }

    private boolean hasFruitCutRating(PlayerStats s) {
        return getFruitCutRating(s) >= 1;
    }

    private int getComboRating(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        // Ranks the consecutive-cut count against the point's combo thresholds.
        return r.comboRank(s.getConsecutiveCuts());
    }

    private boolean hasComboRating(PlayerStats s) {
        return getComboRating(s) >= 1;
    }

    private int getScene1Point5Rating(PlayerStats s) {
        return getScoreRating(s);
    }

    private boolean hasScene1Point5Rating(PlayerStats s) {
        return hasScoreRating(s);
    }

    private int getScene1Point6Rating(PlayerStats s) {
        return getScoreRating(s);
    }

    private boolean hasScene1Point6Rating(PlayerStats s) {
        return hasScoreRating(s);
    }

    private int getScoreWithoutBombRating(PlayerStats s) {
        boolean scoreBombsFlagged = false;
        LevelConfig r = getLevelRecord(s);
        if (r.getCutScoreBomb() == 1) {
            scoreBombsFlagged = true;
        }
        
        // Rates 0 if the player cut a score bomb during the run, and also whenever the config's
        // is_cut_scorebomb flag is not 1, so only flagged points can earn this rating.
        return (s.isBombCut() || !scoreBombsFlagged) ? 0 : getScoreRating(s);
    }

    private boolean hasScoreWithoutBombRating(PlayerStats s) {
        return getScoreWithoutBombRating(s) >= 1;
    }

    private int getScoreAndComboRating(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        // The lower of score tier and combo rank wins: tier 2 with rank 3 gives 2, enough for
        // scene 1 point 8's floor of 2 but not scene 3 point 8's floor of 3.
        return Math.min(r.getTierOf(s.getTotalScore()), r.comboRank(s.getConsecutiveCuts()));
    }

    private boolean hasScoreAndComboRating(PlayerStats s) {
        return getScoreAndComboRating(s) >= 2;
    }

    private int getLycheeComboRating(PlayerStats s) {
        LevelConfig r = getLevelRecord(s);
        // Ranks the slice count against the config's lychee thresholds.
        return r.lycheeRank(s.getSliceCount());
    }

    private boolean meetsLycheeComboRating(PlayerStats s) {
        return getLycheeComboRating(s) >= 2;
    }

    /**
     * With ascending thresholds s1 <= s2 <= s3: below s1 is 0, [s1, s2) is 1, [s2, s3) is 2, and
     * s3 and up is 3. With 280, 300, 350: 279 gives 0, 300 gives 2, 350 gives 3.
     */
    public int rankInRange(int value, int s1, int s2, int s3) {
        return (value < s1 || value >= s2) ? ((value < s2 || value >= s3) ? (value < s3 ? 0 : 3) : 2) : 1;
    }

    /**
     * Stages outside 1..3 leave v at 0. The result is clamped to 0..3, so a negative rank becomes
     * 0 and any rank above 3 becomes 3.
     */
    public int getStarRating(PlayerStats s) {
        int v = 0;
        switch (s.getStageIndex()) {
            case 1:
                v = getScene1Rating(s);
                break;
            case 2:
                v = getScene2Rating(s);
                break;
            case 3:
                v = getScene3Rating(s);
                break;
        }
        
        if (v <= 0) {
            return 0;
        }
        return v >= 3 ? 3 : v;
    }

    /**
     * Mirror of rankInRange for descending thresholds s1 >= s2 >= s3, where lower values are
     * better: above s1 is 0, (s2, s1] is 1, (s3, s2] is 2, and s3 or below is 3. With thresholds
     * 10, 6, 3 the value 5 gives 2 and 0 gives 3.
     */
    public int rankInReverseRange(int value, int s1, int s2, int s3) {
        return (value > s1 || value <= s2) ? ((value > s2 || value <= s3) ? (value > s3 ? 0 : 3) : 2) : 1;
    }

    /**
     * No clamping here: each point's pass floor applies to the raw rating, and stages outside 1..3
     * fail.
     */
    public boolean isRatingMet(PlayerStats s) {
        boolean v;
        switch (s.getStageIndex()) {
            case 1:
                v = isMetInScene1(s);
                break;
            case 2:
                v = isMetInScene2(s);
                break;
            case 3:
                v = isMetInScene3(s);
                break;
            default:
                v = false;
                break;
        }
        return v;
    }
}
