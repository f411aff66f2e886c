/*
 * Progress record for one level: the running score, the best score and the best star count, linked
 * to its LevelInfo. Each addScore call also adds the gain to the analytics total and to the global
 * GameState score, and raises bestScore once the running score passes it.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;

public class LevelProgress {
    public static final String TAG = LevelProgress.class.getName();

    // уровень в игре
    private int levelNumber = 0;

    // очки набраные на уровне
    private int score = 0;

    // максимум очков на текущем уровне
    private int bestScore = 0;

    private int maxStars = 0;

    private LevelInfo level = null;

    /**
     * Copies the level number from the LevelInfo and keeps a reference to it.
     */
    public static LevelProgress create(LevelInfo levelInfo) {
        LevelProgress levelProgress = new LevelProgress();
        levelProgress.setLevelNumber(levelInfo.getNumber());
        levelProgress.setLevel(levelInfo);
        return levelProgress;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLevel(LevelInfo level) {
        this.level = level;
    }

    public int getMaxStars() {
        return maxStars;
    }

    /**
     * Example: bestScore 900, score 800, addScore(200) makes score 1000 and bestScore 1000, and
     * adds 200 to the global score.
     */
    public void addScore(int addScore) {
        score += addScore;
        Analytics.getInstance().addValue("total_score", addScore);
        Gdx.app.debug(TAG, "curLevelData add score: " + addScore);
        Gdx.app.debug(TAG, "curLevelData total score: " + getScore());
        if (score > bestScore) setBestScore(getScore());
        GameState.addScore(addScore);
    }

    public int getBestScore() {
        return bestScore;
    }

    /**
     * Keeps the highest value ever passed; smaller or equal values are ignored, so maxStars never
     * decreases.
     */
    public void updateMaxStars(int newMaxStars) {
        if (newMaxStars > maxStars) maxStars = newMaxStars;
    }

    public void setBestScore(int newBestScore) {
        bestScore = newBestScore;
    }
}
