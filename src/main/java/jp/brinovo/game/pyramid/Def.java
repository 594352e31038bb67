/*
 * Holds game-wide constants: a score table nested by stage, then by entry, then as an integer
 * pair, plus one string constant.
 */
package jp.brinovo.game.pyramid;

/**
 * 定数群
 *
 */
public class Def {
    /**
     * Stages have 3, 5, 7, 10 and 1 entries, and in every pair the first number is lower than the
     * second, e.g. {25, 35}.
     */
    public static final int[][][] STAGE_MEDAL_SCORE = {
            // STAGE 1
            { {25, 35}, {35, 45}, {50, 70} },
            // STAGE 2
            { {25, 35}, {40, 55}, {35, 75}, {45, 65}, {60, 80} },
            // STAGE 3
            { {45, 65}, {70, 110}, {60, 100}, {60, 100}, {70, 110}, {90, 120}, {60, 100} },
            // STAGE 4
            { {100, 150}, {90, 140}, {80, 130}, {100, 150}, {110, 160}, {100, 150}, {120, 190}, {120, 180}, {150, 250}, {250, 400} },
            // STAGE 5
            { {100, 200} }
    };


    public static final String L_06D = "L-06D";
}
