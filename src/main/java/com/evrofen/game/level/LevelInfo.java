/*
 * Builds the level map from a JSON index whose entries each name a file holding a background
 * picture, its levels and its decorations; each level's own levels/N.json then supplies star
 * thresholds, box counts and the win condition. Static maps hold all levels and decorations
 * numbered from 1 across every picture, plus the loaded textures. load stacks the pictures
 * vertically, so each level keeps its picture height and the map height below that picture in
 * order to turn its position into screen coordinates. Instances also build the map buttons, with
 * star and number overlays that depend on GameState. reset clears the static state and disposes
 * the textures.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.File;

public class LevelInfo {
    /**
     * Keyed by global level number, starting at 1 and continuing across pictures.
     */
    public static IntMap<LevelInfo> levels = new IntMap<>();
    public static IntMap<Decoration> decorates = new IntMap<>();
    /**
     * Keyed by picture name; these textures are disposed by disposeTextures.
     */
    public static ObjectMap<String, Texture> textures = new ObjectMap<String, Texture>();
    public static int levelCount = 0;
    public static int decorateCount = 0;
    public static JsonValue levelsConfig;
    /**
     * Sum of the heights of the pictures loaded so far; during load it is the vertical offset of
     * the picture being read.
     */
    public static int mapHeight = 0;
    public static int imageWidth = 0;

    private static int mapOffset = 960;

    /**
     * Example: mapHeight 3000 gives 3000 - 960 + 150 = 2190.
     */
    public static int computeMapOffset() {
        mapOffset = mapHeight - 960 + 150;
        return mapOffset;
    }

    public int imageHeight = 0;
    public int offsetY = 0;
    public JsonValue levelJson;

    private JsonValue config;
    private int number = 0;
    private String fileName = "";
    private Vector2 position = null;
    private Vector2 screenPosition = null;
    private int[] starScores = {5000, 10000, 20000};

    // 0 - уровень босса, 4 - уровень event
    private int type = 1;

    private int mysticBox = 0;
    private int superBox = 0;
    private int finishBox = 0;

    private StageData winCondition = new StageData();

    public static LevelInfo create(JsonValue levelConfig, int levelNum, int imgHeight, int offset) {
        LevelInfo levelInfo = new LevelInfo();
        levelInfo.imageHeight = imgHeight;
        levelInfo.offsetY = offset;
        levelInfo.loadLevel(levelConfig, levelNum);
        return levelInfo;
    }

    /**
     * Example: pictures of height 1000 and 800 holding 3 and 2 levels give levels 1-3 offsetY 0
     * and imageHeight 1000, levels 4-5 offsetY 1000 and imageHeight 800, and end with mapHeight
     * 1800 and levelCount 5.
     */
    public static void load(FileHandle levelsData) {
        levelsConfig = new JsonReader().parse(levelsData);

        mapHeight = 0;
        levelCount = 0;
        decorateCount = 0;
        for (JsonValue imgConfig: levelsConfig) {
            // Picture files are resolved relative to the directory of the index file.
            JsonValue imgLevels = new JsonReader().parse(Gdx.files.internal(levelsData.parent() + File.separator + imgConfig.getString("file")));

            String textureName = imgLevels.getString("pic");
            Texture texture = TextureLoader.loadTexture(textureName);

            textures.put(textureName, texture);
            int height = texture.getHeight();
            imageWidth = texture.getWidth();
            for (int i = 0; i < imgLevels.get("levels").size; ++i) {
                JsonValue levelConfig = imgLevels.get("levels").get(i);
                // levelCount still holds the total from earlier pictures here; it is advanced only
                // after this picture is done.
                int num = levelCount + i + 1;
                levels.put(num, create(levelConfig, num, height, mapHeight));
            }
            if (imgLevels.has("decorates")) {
                JsonValue decorsConfig = imgLevels.get("decorates");
                for (int i = 0; i < decorsConfig.size; ++i) {
                    ++decorateCount;
                    decorates.put(decorateCount, Decoration.create(decorsConfig.get(i), height, mapHeight));
                }
            }
            mapHeight += height;
            levelCount += imgLevels.get("levels").size;
        }
    }

    /**
     * Places three star images above the button: left tilted 30 degrees, middle raised highest,
     * right tilted -30. Star i is lit when count is greater than i, so count 2 lights the first
     * two. Any star already present under the same name is removed first, so calling this again to
     * update a button does not stack duplicates.
     */
    public static void addStars(ImageButton button, int count) {
        Image image = new Image(count > 0? Assets.instance.mapSprites.starOn: Assets.instance.mapSprites.starOff);
        image.setOrigin(Align.center);
        image.setPosition(button.getWidth()/2 - image.getOriginX() - 30, button.getHeight() - image.getOriginY() + 8);
        image.setRotation(30);
        image.setName("star_0");
        Actor star0 = button.findActor("star_0");
        if (star0 != null) star0.remove();
        button.addActor(image);

        image = new Image(count > 1? Assets.instance.mapSprites.starOn: Assets.instance.mapSprites.starOff);
        image.setOrigin(Align.center);
        image.setPosition(button.getWidth()/2 - image.getOriginX(), button.getHeight() - image.getOriginY() + 18);
        image.setName("star_1");
        Actor star1 = button.findActor("star_1");
        if (star1 != null) star1.remove();
        button.addActor(image);

        image = new Image(count > 2? Assets.instance.mapSprites.starOn: Assets.instance.mapSprites.starOff);
        image.setOrigin(Align.center);
        image.setPosition(button.getWidth()/2 - image.getOriginX() + 31, button.getHeight() - image.getOriginY() + 10);
        image.setRotation(-30);
        image.setName("star_2");
        Actor star2 = button.findActor("star_2");
        if (star2 != null) star2.remove();
        button.addActor(image);
    }

    public static int getLevelCount() {
        return levelCount;
    }

    public static void reset() {
        imageWidth = 0;
        mapHeight = 0;
        levelCount = 0;
        levelsConfig = null;
        levels.clear();
        decorates.clear();
        disposeTextures();
    }

    public static void disposeTextures() {
        ObjectMap.Entries<String, Texture> iterator = textures.iterator();
        while(iterator.hasNext) {
            Texture t = iterator.next().value;
            if (t != null) {
                t.dispose();
            }
            // Entries are removed through the iterator so the map can be changed while it is being
            // walked.
            iterator.remove();
        }
        textures.clear();
    }

    Color grayColor = Color.GRAY;

    /**
     * starIndex must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
     */
    public int getStarScore(int starIndex) {
        return starScores[starIndex];
    }

    /**
     * Locked levels, those GameState does not have, get a gray icon and number and a star count of
     * 0. The button is centered on the level's screen position, carries this LevelInfo as its user
     * object so the listener can recover it, and is named level_N for lookup.
     */
    public ImageButton createButton(ClickListener listener) {
        ImageButton btLevel;
        int starCount = 0;
        if (GameState.hasLevel(getNumber())) {
            TextureRegion levelImage = getRegion();
            btLevel = new ImageButton(new TextureRegionDrawable(levelImage), null);
            starCount = GameState.getLevelRecord(getNumber()).getMaxStars();
        } else {
            TextureRegion levelImage = getRegion();
            btLevel = new ImageButton(new TextureRegionDrawable(levelImage), null);
            btLevel.getImage().setColor(grayColor);
        }
        btLevel.setOrigin(btLevel.getWidth()/2, btLevel.getHeight()/2);
        Vector2 pos = getScreenPosition();
        btLevel.setPosition(pos.x - btLevel.getOriginX(), pos.y - btLevel.getOriginY());
        btLevel.setUserObject(this);
        btLevel.setName("level_" + getNumber());
        btLevel.addListener(listener);

        // In unlock preview, locked levels also show stars, all three of them empty.
        if (GameState.hasLevel(getNumber()) || MapScreen.unlockPreview) {
            addStars(btLevel, starCount);
        }
        NumberLabel number = Assets.instance.labels.createNumberLabel();
        number.setName("level_num");
        number.setNumber(getNumber());
        number.setPosition(btLevel.getWidth() / 2, 0);
        btLevel.addActor(number);
        if (!GameState.hasLevel(getNumber())) {
            number.setColor(grayColor);
        }
        return btLevel;
    }

    public void loadStarScores(JsonValue starScores) {
        for (int i = 0; i < 3; ++i) {
            this.starScores[i] = starScores.getInt(i);
        }
    }

    /**
     * The type is settled in order: the win condition's kind, then a boss key forcing 0, otherwise
     * subtype 4 forcing 4. For example, kind 2 with a boss key ends as type 0.
     */
    public void loadLevel(JsonValue levelConfig, int levelNum) {
        config = levelConfig;
        number = levelNum;
        fileName = levelNum + ".json";
        parsePosition(config.getString("pos"));

        levelJson = new JsonReader().parse(Gdx.files.internal(String.format("levels/%1$s", getFileName())));

        if (levelJson.has("star_score") && levelJson.get("star_score").isArray()) {
            loadStarScores(levelJson.get("star_score"));
        }

        if (levelJson.has("mystic_box")) {
            setMysticBox(levelJson.getInt("mystic_box"));
        }
        if (levelJson.has("super_box")) {
            setSuperBox(levelJson.getInt("super_box"));
        }
        if (levelJson.has("finish_box")) {
            setFinishBox(levelJson.getInt("finish_box"));
        }

        if (levelJson.has("win_condition")) {
            getWinCondition().load(levelJson.get("win_condition"));

            type = getWinCondition().getKind();
        }
        if (levelJson.has("boss")) {
            type = 0;
        } else if (getWinCondition().getSubtype() == 4) {
            type = 4;
        }
    }

    /**
     * Expects "x,y" as integers, for example "300,200"; a malformed string leaves position
     * unchanged.
     */
    public void parsePosition(String posStr) {
        String[] posArray = posStr.split(",");
        try {
            int x = Integer.parseInt(posArray[0]);
            int y = Integer.parseInt(posArray[1]);
            position = new Vector2(x, y);
        } catch (Exception e) {

        }
    }

    public void setFinishBox(int finishBox) {
        this.finishBox = finishBox;
    }

    public void setSuperBox(int superBox) {
        this.superBox = superBox;
    }

    public void setMysticBox(int mysticBox) {
        this.mysticBox = mysticBox;
    }

    public int getNumber() {
        return number;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Config y is measured down from the top of the level's picture and is flipped into bottom-up
     * map space. Example: offsetY 1000, imageHeight 800 and position (300,200) give (300,1600).
     * The result is cached, so later changes to offsetY or imageHeight are not reflected.
     */
    public Vector2 getScreenPosition() {
        if (screenPosition == null) {
            screenPosition = new Vector2(position.x, offsetY + imageHeight - position.y);
        }
        return screenPosition;
    }

    /**
     * Parses lazily only when loadLevel has not already filled levelJson.
     */
    public JsonValue getLevelJson() {
        if (levelJson == null) {
            levelJson = new JsonReader().parse(Gdx.files.internal(String.format("levels/%1$s", getFileName())));
        }
        return levelJson;
    }

    /**
     * Height of the level's map icon, chosen by type, not of the level itself.
     */
    public int getHeight() {
        return getRegion().getRegionHeight();
    }

    public TextureRegion getRegion() {
        TextureRegion levelImage;
        switch (getType()) {
            case 0:
                levelImage = Assets.instance.mapSprites.bossLevelIcon;
                break;
            case 2:
                levelImage = Assets.instance.mapSprites.timerLevelIcon;
                break;
            case 3:
                levelImage = Assets.instance.mapSprites.applesLevelIcon;
                break;
            case 4:
                levelImage = Assets.instance.mapSprites.eventLevelIcon;
                break;
            default:
                levelImage = Assets.instance.mapSprites.simpleLevelIcon;
                break;
        }
        return levelImage;
    }

    public boolean isBoss() { return type == 0; }

    public int getType() { return type; }

    public int getFinishBox() {
        return finishBox;
    }

    public int getSuperBox() {
        return superBox;
    }

    public int getMysticBox() {
        return mysticBox;
    }

    public StageData getWinCondition() {
        return winCondition;
    }
}
