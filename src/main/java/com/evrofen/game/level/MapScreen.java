/*
 * Shows the scrolling level map with its energy and gold HUD, side buttons, a progress flag and a
 * pre-level dialog where tools are bought before a level starts. The constructor only sets up the
 * camera and level data; show() creates a fresh Stage on a 540x960 FitViewport and calls
 * buildStage, which assembles the map, overlay, HUD and side-button layers into one Stack, places
 * the flag according to enterMode and scrolls to the current level. Each frame, render advances
 * frameTimer, lets refreshHud grant energy and refresh the labels, then acts and draws the stage.
 * Clicking a level runs onLevelClicked, which builds the level dialog on first use; the dialog's
 * play path ends in enterLevel, which drops the dialog and switches screens. Several views are
 * static and so outlive one screen; dispose and clearStaticViews release them and reset instance.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.evrofen.game.bubble.BubbleGameMain;

import java.util.Calendar;

public class MapScreen extends BaseScreen {
   /**
    * Log tag passed to Gdx.app.log in buildLevelIcon, show and showStagePoint.
    */
   static final String TAG = MapScreen.class.getName();

   /**
    * Read from BubbleGameMain in the constructor; when true, onLevelClicked highlights a level the
    * player does not have yet before its own hasLevel check runs.
    */
   public static boolean unlockPreview = false;

   /**
    * Set by the constructor and reset to null in dispose; clearStaticViews reaches dialogButton
    * through it.
    */
   public static MapScreen instance = null;


   public static boolean enabled = true;

   /**
    * Seconds added up in render; reset to 0 by show and each time refreshHud grants one energy
    * point. Being static, the count is shared by every MapScreen.
    */
   public static long frameTimer = 0;


   /**
    * Static layer holding the side buttons; buildStage clears and nulls it before buildSideButtons
    * so a rebuild starts from an empty table instead of appending rows to the old one.
    */
   public static Table overlayTable;
   /**
    * Created once by buildEnergyBar and then reused across rebuilds until dispose or
    * clearStaticViews nulls it.
    */
   public static Label infoLabel;


   /**
    * Created in buildMapTable; scrollToLevel needs it, so buildMapTable must run first.
    */
   private ScrollPane mapScroll;
   /**
    * Replaced with a new Stage on every show(), so methods that show dialogs on it only work after
    * show has run.
    */
   Stage stage;
   /**
    * Holds the map backgrounds, level buttons, decorations, particles and flag in map coordinates,
    * with y growing upward from the bottom texture.
    */
   Group mapGroup = new Group();

   /**
    * Shared label taken from the assets, so every build reuses the same instance; refreshHud
    * rewrites it each frame as "energy/max".
    */
   private NumberLabel energyCountLabel;
   private ImageButton addGoldButton;

   /**
    * Static and recreated on each buildEnergyBar; refreshHud pushes the total gold into it each
    * frame.
    */
   public static NumberLabel goldLabel;
   private Table energyBar;

   private Table goldBar;

   Layer layer = new Layer();

   /**
    * Indexed by getFrameIndex, which returns 0 to 4, matching the five entries; modeFramesAlt at
    * the same index gives the border frame drawn with these icons.
    */
   private  String[] modeFrames = {"guanka/mode_b","guanka/mode_c","guanka/mode_e","guanka/mode_j","guanka/mode_t"};
   private  String[] modeFramesAlt = {"guanka/mode_b2","guanka/mode_c2","guanka/mode_e2","guanka/mode_j2","guanka/mode_t2"};

   /**
    * Seconds that blinkTimer is reset to when it runs out in debug mode.
    */
   private final float tickInterval = 5.0f;
   /**
    * When true, the tables draw their debug outlines and render runs the blink timer.
    */
   private boolean debugMode = false;
   /**
    * Built lazily on the first level click and reused on later clicks; enterLevel removes and
    * nulls it so the next click builds a new one. Its user object holds the clicked level number.
    */
   Dialog levelDialog = null;
   private Table levelInfoTable = null;

   /**
    * Nothing in this class assigns it; fadeOutDialogButton, dispose and clearStaticViews act on it
    * only when it is non-null.
    */
   public ImageButton dialogButton = null;

   /**
    * Text color handed to GameState2.createLabel when infoLabel is first created.
    */
   private Color highlightColor = new Color(0.7411765f, 0.06666667f, 0.09803922f, 1);
   /**
    * Created once and kept across rebuilds; buildSideButtons strips its old listeners and badge
    * before setting it up again.
    */
   private ImageButton awardButton;

   /**
    * Created once by updateFlag and kept on mapGroup; its actions are cleared and replaced on each
    * updateFlag call.
    */
   Image flagImage;
   private ImageButton dailyTaskButton;
   private float blinkTimer;

   /**
    * Fixed at construction; updateFlag uses it to choose how the flag is placed, and UPGRADE also
    * makes buildStage open the shop dialog.
    */
   EnterMode enterMode = EnterMode.NORMAL;

   /**
    * Only set when a video is loaded at the time the side buttons are built.
    */
   Group adBonusGroup;

   private OrthographicCamera camera;

   /**
    * Opens the map in NORMAL mode.
    */
   public MapScreen(GameBase game)
   {
	   this(game, EnterMode.NORMAL);
   }

   /**
    * The stage is not built here; show() creates it and calls buildStage, so the constructor only
    * prepares data that survives between shows.
    */
   public MapScreen(GameBase game, EnterMode enterMode) {
      super(game);
      instance = this;
      this.enterMode = enterMode;
      camera = new OrthographicCamera(540,960);
      // Centring the camera at (270, 480) makes world (0, 0) the bottom-left corner of the 540x960
      // view, which all the absolute positions below assume.
      camera.position.set(camera.viewportWidth / 2.0f, camera.viewportHeight / 2.0f, 0.0f);
      camera.update();
      // Level data lives in static LevelInfo fields, so it is parsed at most once while its
      // textures stay loaded.
      loadLevels();
      unlockPreview = BubbleGameMain.getSwitchFlagIndex(2,2) == 1;
   }

   /**
    * Builds every layer of the screen; later steps depend on earlier ones, because scrollToLevel
    * needs mapScroll from buildMapTable and updateFlag may open the level dialog on the finished
    * stage.
    */
   private void buildStage() {

      Table mapLayer = buildMapTable();
      addLevelButtons();
      addDecorations();
      Table overlay = buildOverlay();
      Table energyLayer = buildEnergyBar();

      // Without this reset buildSideButtons would reuse the old table and stack a second set of
      // rows and buttons into it.
      if(overlayTable != null) {
         overlayTable.clear();
         overlayTable = null;
      }
      buildSideButtons();


      // Removes the previous show's actors before the new stack is added.
      stage.clear();
      Stack stack = new Stack();
      stage.addActor(stack);
      // A Stack sizes every child to its own bounds, so each layer fills the full 540x960 view;
      // children added later draw on top and are hit first by touches.
      stack.setSize(540, 960);

      stack.add(mapLayer);

      stack.add(overlay);
      stack.add(energyLayer);
      stack.add(overlayTable);




      // Runs after the stack is on the stage because it may open the level dialog or other dialogs
      // there.
      updateFlag();

      scrollToLevel(GameState.getCurrentLevelConfig());

      // With smooth scrolling the pane would otherwise animate from the top to the new scroll
      // position; this jumps the visible scroll there at once.
      mapScroll.updateVisualScroll();

      if(EnterMode.UPGRADE == enterMode)
         GameState2.createShopDialog(stage,null).show(stage);
   }

   /**
    * Places each background texture directly above the previous one, so with two 1024-pixel
    * textures the second starts at y = 1024; the stacking follows the iteration order of
    * LevelInfo.textures.
    */
   private Table buildMapTable() {
      Table mapLayer = new Table();
      mapGroup.setSize(LevelInfo.imageWidth, LevelInfo.mapHeight);

      // map background textures are stacked bottom to top
      int yOffset = 0;
      for (Texture texture : LevelInfo.textures.values()) {
         Image bg = new Image(texture);
         bg.setY(yOffset);
         mapGroup.addActor(bg);
         yOffset += texture.getHeight();
      }


      // Shown only once the player has the last level; it sits 72 pixels right of centre and 132
      // pixels plus its own height below the top of the map.
      if(GameState.hasLevel(LevelInfo.getLevelCount())) {
            Image img = new Image(Assets.instance.ui.getRegion("comingsoon"));
            img.setOrigin(Align.center);
            img.setPosition(mapGroup.getWidth() / 2.0f - img.getOriginX() + 72,
                    mapGroup.getHeight() - img.getHeight() - 60 - 72 );
            mapGroup.addActor(img);
         }



      // Only vertical scrolling is enabled and overscroll is off, so dragging stops at the top and
      // bottom of the map.
      mapScroll = new ScrollPane(mapGroup, new ScrollPane.ScrollPaneStyle());
      mapScroll.setScrollingDisabled(true, false);
      mapScroll.setPosition(0, 0);
      // The pane is 40 pixels shorter than the view, leaving that strip at the top for the top
      // bar.
      mapScroll.setSize(camera.viewportWidth, camera.viewportHeight - 40);
      mapScroll.setOverscroll(false, false);
      mapScroll.setScrollbarsOnTop(true);
      mapScroll.setSmoothScrolling(true);

      mapLayer.addActor(mapScroll);
      // childrenOnly lets touches pass through the empty table to the pane inside it.
      mapLayer.setTouchable(Touchable.childrenOnly);

      return mapLayer;
   }

   /**
    * Lays the energy and gold bars side by side at the top-left, each 190 pixels wide; the final
    * expanding empty cell pushes both to the left edge.
    */
   private Table buildEnergyBar() {
      Table energyLayer = new Table();
      energyLayer.setFillParent(true);
      energyLayer.left().top();
      energyLayer.row();

      energyBar = new Table();
      Image bkgnd = new Image(Assets.instance.ui.barBackground);
      bkgnd.setX(20);
      bkgnd.setY(4);
      energyBar.addActor(bkgnd);
      energyBar.row();
      energyBar.add(new Image(Assets.instance.items.getRegion("energy"))).padTop(3)
            .padLeft(5);
      // Because this is a shared asset label, moving it into this new bar detaches it from the bar
      // of any earlier build.
      energyCountLabel = Assets.instance.numbers.energyLabel;
      energyCountLabel.setText(GameState.getEnergy() + "/"
            + GameState.getMaxEnergy());
      energyCountLabel.setHeight(22);
      energyBar.add(energyCountLabel).padRight(45).expandX();
      if (debugMode) {
         energyBar.debug();
      }

      energyLayer.add(energyBar).width(190);
      if (infoLabel == null) {
         infoLabel = GameState2.createLabel("", highlightColor, 0.9f);
      }
      if (infoLabel != null) {
         // The countdown text is set at build time only; refreshHud does not update this label.
         infoLabel.setText(GameMenuScreen.formatCountdown());
      }

      // Added as a free actor, so it is placed by these local coordinates and not by the bar's
      // table layout.
      infoLabel.setPosition(80, -5);
      energyBar.addActor(infoLabel);

      goldBar = new Table();
      Image goldBkgnd = new Image(Assets.instance.ui.barBackground);
      goldBkgnd.setX(20);
      goldBkgnd.setY(2);
      goldBar.addActor(goldBkgnd);
      goldBar.row();
      goldBar.add(new Image(Assets.instance.ui.goldIcon)).padTop(3);
      goldLabel = new NumberLabel(Assets.instance.numbers.goldDigits,"","",-8,0);
      goldLabel.setNumber(GameState.getTotalGold());
      goldBar.add(goldLabel).padRight(45).expandX();

      // The plus button is placed absolutely at x = 145 inside the gold bar, next to the number.
      addGoldButton = new ImageButton(new TextureRegionDrawable(
            Assets.instance.ui.addButton));
      addGoldButton.addListener(new ActionClickListener(this));
      addGoldButton.setPosition(145, 1);
      goldBar.addActor(addGoldButton);
      if (debugMode) {
         goldBar.debug();
      }
      energyLayer.add(goldBar).width(190);

      energyLayer.add().expandX();
      if (debugMode) {
         energyLayer.debug();
      }

      return energyLayer;
   }

   /**
    * Fills overlayTable row by row: a 30-pixel spacer, a row with the lunpan button in the fourth
    * column, a row with the gift and free-gold buttons, an expanding spacer that pushes the last
    * row to the bottom, then the shop, check-in, call and settings buttons. The daily task, award
    * and ad bonus actors are placed absolutely on top of the table.
    */
   private Table buildSideButtons() {
      if(overlayTable == null) overlayTable = new Table();
      overlayTable.setTouchable(Touchable.childrenOnly);

      ImageButton lunpanButton = new ImageButton(new TextureRegionDrawable(Assets.instance.ui.getRegion("lunpan")));

      lunpanButton.setTransform(true);
      lunpanButton.setScale(0.8f);
      lunpanButton.setOrigin(Align.center);
      lunpanButton.addListener(new SecondaryClickListener(this));
      overlayTable.row().height(30);
      overlayTable.add();
      overlayTable.row();
      overlayTable.add();
      overlayTable.add().expandX();
      overlayTable.add();
      overlayTable.add(lunpanButton).center();


      overlayTable.row();
      ImageButton giftButton = new ImageButton(new TextureRegionDrawable(Assets.instance.ui.gift));
      giftButton.setTransform(true);
      giftButton.setName("btn_gift");
      giftButton.setScale(0.8f);
      giftButton.setOrigin(Align.center);
      giftButton.addAction(Animations.breathe());
      giftButton.addListener(new FadeClickListener(this));
      overlayTable.add();
      overlayTable.add().expandX();
      overlayTable.add(giftButton).center();

      ImageButton btn_gold = new ImageButton(new TextureRegionDrawable(Assets.instance.ui.getRegion("freegold")));
      btn_gold.setTransform(true);
      btn_gold.setScale(0.8f);
      btn_gold.setOrigin(Align.center);


      // show the red dot while any free gold reward is still unclaimed
      boolean hasFreeGoldFlag = false;
      for(boolean flag : GameState.freeGoldFlags)
      {
         if(!flag) {
            hasFreeGoldFlag = true;
            break;
         }
      }
      Image redDot = new Image(Assets.instance.ui.getRegion("red"));
      if(hasFreeGoldFlag) {

         redDot.setOrigin(Align.center);
         // The button is drawn at 0.8 scale, so the dot's centre is set at 80 percent of its width
         // and height, plus 5 pixels up, near its top-right corner.
         redDot.setPosition(btn_gold.getWidth()*0.8f-redDot.getWidth()/2,btn_gold.getHeight()*0.8f-redDot.getHeight()/2+5);
         redDot.addAction(Animations.pulse(0.3f,0.3f,0.5f));
         btn_gold.addActor(redDot);
      }

      // redDot is passed even when it was never attached, so the callback always has a badge
      // reference.
      ProgressIndicatorCallback runnable = new ProgressIndicatorCallback(this,btn_gold,redDot);
      btn_gold.addListener(new CallbackClickListener(this,runnable));
      overlayTable.add(btn_gold).center();


      Image light = new Image(Assets.instance.ui.light);
      light.setOrigin(89,89);
      light.setName("light");
      light.addAction(Actions.repeat(RepeatAction.FOREVER,Actions.rotateBy(360,5)));
      light.setPosition(540 - giftButton.getWidth()/2 - light.getOriginX() - 5,
              960 - giftButton.getHeight()/2 - lunpanButton.getHeight()-light.getOriginY()-30);
      light.setTouchable(Touchable.disabled);



      overlayTable.row();
      overlayTable.add();
      overlayTable.add().expand();
      overlayTable.add();
      overlayTable.row();
      ImageButton shopButton = new ImageButton(new TextureRegionDrawable(Assets.instance.ui.shop));
      shopButton.addListener(new ShopListener(this));

      overlayTable.add(shopButton).padLeft(12).padTop(10).left().center();

      ImageButton checkinButton = new ImageButton(new TextureRegionDrawable(Assets.instance.ui.checkin));
      checkinButton.setTouchable(Touchable.enabled);
      checkinButton.setScale(0.8f);
      checkinButton.setTransform(true);
      checkinButton.setOrigin(Align.center);
      // The variable is reused for the check-in badge, which is attached unconditionally, unlike
      // the free-gold one.
      redDot = new Image(Assets.instance.ui.getRegion("red"));
      redDot.setOrigin(Align.center);
      redDot.setPosition(checkinButton.getWidth()*0.8f-28,checkinButton.getHeight()*0.8f-redDot.getHeight()/2);
      redDot.addAction(Animations.pulse(0.3f,0.3f,0.5f));
      checkinButton.addActor(redDot);

      checkinButton.addListener(new ShopButtonListener(this));
      overlayTable.add(checkinButton).right().padTop(10).padRight(5);


      ImageButton callBtn = new ImageButton(new TextureRegionDrawable(Assets.instance.ui.getRegion("call")));
      callBtn.setTransform(true);
      callBtn.setScale(0.8f);
      callBtn.setOrigin(Align.center);
      callBtn.addListener(new CallListener(this));
      overlayTable.add(callBtn).padTop(10).padRight(0);

      ImageButton settingBtn = new ImageButton(new TextureRegionDrawable(Assets.instance.ui.getRegion("set")));
      settingBtn.setTransform(true);
      settingBtn.setScale(0.8f);
      settingBtn.setOrigin(Align.center);
      settingBtn.addListener(new SetListener(this));
      overlayTable.add(settingBtn).padTop(10).padRight(0);


      dailyTaskButton = new ImageButton(new TextureRegionDrawable(Assets.instance.ui.getRegion("dailytask")));
      dailyTaskButton.setTransform(true);
      dailyTaskButton.setScale(0.8f);
      dailyTaskButton.setOrigin(Align.center);

      dailyTaskButton.addListener(new TaskListener(this));
      // Absolute position: 5 pixels from the left and 90 pixels plus its height below the top of
      // the 960-pixel view.
      dailyTaskButton.setPosition(5, 960 - dailyTaskButton.getHeight() - 90);
      overlayTable.addActor(dailyTaskButton);

      // The award button is kept across rebuilds; its old listeners and badge are removed so they
      // are not added twice.
      if(awardButton == null) {
         awardButton = new ImageButton(new TextureRegionDrawable(Assets.instance.ui.getRegion("loadaward")));
      }
      else{
         awardButton.clearListeners();
         // findActor looks up the badge by the name set below, so the rebuild leaves only one
         // badge on the button.
         awardButton.removeActor(awardButton.findActor("sign_red"));
      }
      awardButton.setTransform(true);
      awardButton.setScale(0.8f);
      awardButton.setOrigin(Align.center);
      awardButton.addListener(new AwardListener(this));
      Image signRed = new Image(Assets.instance.ui.getRegion("red"));

      signRed.setOrigin(Align.center);
      signRed.setPosition(awardButton.getWidth() * 0.8f - signRed.getWidth() / 2
              + 5, awardButton.getHeight() - signRed.getHeight() / 2 - 5);
      signRed.addAction(Animations.pulse(0.3f, 0.3f, 0.5f));
      signRed.setName("sign_red");
      // The red sign shows while an award is pending; refreshSignRed toggles it, now and later.
      awardButton.addActor(signRed);
      // Syncs the new badge's visibility with AwardManager straight away.
      refreshSignRed();


      // Puts the award button's top 40 pixels below the daily task button, whose bottom sits at
      // 870 minus its height.
      awardButton.setPosition(5, 870 - dailyTaskButton.getHeight() - awardButton.getHeight() - 40);
      overlayTable.addActor(awardButton);

      {
         // The badge is only added when there is a count; refreshDrawCount adds, updates or
         // removes it later.
         int  drawCount = Analytics.getInstance().getDrawCount();
         if(drawCount > 0) {
            addDrawCountBadge(drawCount);
         }
      }

      // Checked once at build time; if the video loads later the ad bonus only appears after the
      // next rebuild.
      if(BubbleGameMain.adInterface.isVideoLoaded("video")) {
         adBonusGroup = createAdBonus(0.8f, new AdListener(this));
         overlayTable.addActor(adBonusGroup);
      }

      if(debugMode) {
         overlayTable.debug();
      }
      return overlayTable;
   }

   /**
    * Does nothing but show a tip when energy is 0 or less. For a level the player has, it makes it
    * current, resets the tool counts, then reopens the shared dialog with fresh pop and breathing
    * animations.
    */
   final void onLevelClicked(int lev) {
      if(GameState.getEnergy() > 0) {
         if(unlockPreview && !GameState.hasLevel(lev)) {
            highlightLevel(lev);
         }
         if(GameState.hasLevel(lev)) {
            LevelInfo li = GameState.getLevelConfig(lev);
            GameState.setCurrentLevel(lev);
            // Must follow setCurrentLevel because resetToolCounts reads the current level's
            // config.
            resetToolCounts();
            ActorFactory.addParticle("select.p", mapGroup, li.getScreenPosition().x, li.getScreenPosition().y);
            if(levelDialog == null) {
               levelDialog = buildLevelDialog();
            }
            // The names "group_mid" and "group_btn_play" are set in buildLevelDialog; clearing
            // actions first stops animations from earlier openings from stacking.
            Actor mid = levelDialog.findActor("group_mid");
            mid.clearActions();
            mid.addAction(Animations.dialogPop());
            Actor playBtn = levelDialog.findActor("group_btn_play");
            playBtn.clearActions();
            playBtn.addAction(Actions.sequence(Actions.scaleTo(1,1),Animations.breathe()));
            // enterLevel reads this back with an Integer cast, so it has to be set before the
            // player can press play.
            levelDialog.setUserObject(lev);
            // Only the layout is redone here; the icon and level number were set when the dialog
            // was built.
            levelInfoTable.invalidate();

            levelDialog.setVisible(true);
            // The dialog starts transparent, waits 0.3 seconds, then fades in over 0.4 seconds, so
            // it appears after the selection particle starts.
            levelDialog.show(stage,Actions.sequence(Actions.alpha(0f),Actions.delay(0.3f),Actions.fadeIn(0.4f, Interpolation.fade)));

         }
      }
      else
      {
         GameState2.showTip(stage, "Lack of  energy", 270, 100, 1, Color.WHITE, 1);
      }
   }


   /**
    * Loads the map description only when no textures are present yet, so repeated screens share
    * the same static data.
    */
   private void loadLevels() {
      if(LevelInfo.textures.size == 0)
         LevelInfo.load(Gdx.files.internal("levels/map.json"));
   }

   /**
    * Positions and animates the flag for the way the map was entered. RESTART and NORMAL place it
    * on the highest level with a bobbing loop; RESTART also reopens the current level's dialog,
    * and NORMAL shows the "map" ad only while energy is above 0. NEXT_LEVEL animates the move to a
    * newly reached level.
    */
   private void updateFlag(){
      if(flagImage == null){
         flagImage = new Image(Assets.instance.ui.getRegion("flag"));
         flagImage.setOrigin(flagImage.getWidth()/2,0);
      }
      flagImage.clearActions();

      switch (enterMode) {

         case RESTART:
            placeFlag();
            flagImage.addAction(flagBobAction());
            showStagePoint(GameState.getCurrentLevelConfig());
            onLevelClicked(GameState.getCurrentLevel());
            break;
         case NEXT_LEVEL:
            if (!GameState.hasLevel(GameState.getCurrentLevel())) {
               // move the flag from the previous level to the newly reached one
               final LevelInfo oldLevel = GameState.getLevelConfig(GameState.getCurrentLevel() - 1);
               // The start point uses the old level's position and height, and the target below
               // reuses that same height.
               flagImage.setPosition(oldLevel.getScreenPosition().x - flagImage.getOriginX(), oldLevel.getScreenPosition().y - 10 + oldLevel.getHeight());
               final int nextLevelID = GameState.getCurrentLevel();
               if (nextLevelID <= LevelInfo.levelCount) {
                  final LevelInfo next = GameState.getLevelConfig(nextLevelID);
                  // After the jump and a one-second move, the action from createLevelAction runs
                  // for the new level.
                  flagImage.addAction(Actions.sequence(Animations.flagJump(), Actions.moveTo(
                          next.getScreenPosition().x - flagImage.getOriginX(),
                          next.getScreenPosition().y - 10 + oldLevel.getHeight(), 1f),
                          createLevelAction(nextLevelID, next)));
               } else {
                  // Past the last level there is nothing to move to; with no energy left, dialog 3
                  // is shown.
                  showStagePoint(GameState.getCurrentLevelConfig());
                  if (GameState.getEnergy() <= 0) {
                     GameState2.createDialog(stage, 3, null).show(stage);
                  }
               }
            } else {
               placeFlag();
               flagImage.addAction(flagBobAction());
               showStagePoint(GameState.getCurrentLevelConfig());
               // Level 2 is excluded from the automatic dialog here.
               if (GameState.getCurrentLevel() != 2)
                  onLevelClicked(GameState.getCurrentLevel());
            }
            break;
         case NORMAL:
         default:
            placeFlag();
            flagImage.addAction(flagBobAction());
            showStagePoint(GameState.getCurrentLevelConfig());
            if (GameState.getEnergy() <= 0) {
               break;
            }
            BubbleGameMain.adInterface.showAd( "map");
            break;

      }

      // Skips the add when the flag is already a child, so its place in mapGroup's draw order is
      // kept.
      if(flagImage.getParent() != mapGroup)
         mapGroup.addActor(flagImage);
   }

   /**
    * Puts the flag above the highest level, which is highlighted first if the player does not have
    * it yet. The flag's origin is its bottom centre, so x centres it on the level and y sits 10
    * pixels below the top of the level button.
    */
   private void placeFlag() {
      int lev = GameState.getMaxLevel();
      if(!GameState.hasLevel(lev))
         highlightLevel(lev);
      LevelInfo levelInfo = GameState.getLevelConfig(lev);
      flagImage.setPosition(levelInfo.getScreenPosition().x - flagImage.getOriginX(), levelInfo.getScreenPosition().y - 10 + levelInfo.getHeight());
   }

   /**
    * Moves down 10 over 0.5 seconds, up 20 over 1 second and down 10 over 0.5 seconds; the net
    * move per 2-second cycle is 0, so the flag swings 10 pixels either side of its placed y
    * without drifting.
    */
   final RepeatAction flagBobAction() {
      return Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
              Actions.moveBy(0, -10, 0.5f), Actions.moveBy(0, 20, 1f), Actions.moveBy(0, -10, 0.5f)));
   }

   /**
    * The top bar spans the full width and the expanding empty row pins it to the top; it ignores
    * touches so the map under it stays usable.
    */
   private Table buildOverlay() {
      Table overlay = new Table();
      overlay.setFillParent(true);
      Image topShadow = new Image(Assets.instance.ui.topBar);
      overlay.add(topShadow).expandX().fillX();
      topShadow.setTouchable(Touchable.disabled);
      overlay.row();
      overlay.add().expand();
      overlay.row();
      overlay.add();

      overlay.setTouchable(Touchable.childrenOnly);


      return overlay;
   }

   private void addLevelButtons() {
      // Progress for level 1 is created if missing, so a new player has at least one level to
      // open.
      if(!GameState.getLevels().containsKey(1)) {
         LevelProgress progress = LevelProgress.create(GameState.getLevelConfig(1));
         GameState.getLevels().put(1, progress);
      }

      for (LevelInfo levelInfo : LevelInfo.levels.values()) {
         // All level buttons share mapCallback, which is already initialised because field
         // initialisers run before the constructor body.
         ImageButton btn = levelInfo.createButton(mapCallback);
         mapGroup.addActor(btn);
      }
   }

   private void addDecorations() {
      for (Decoration decor : LevelInfo.decorates.values()) {
         mapGroup.addActor(decor.createActor());
      }

      addParticles();
   }

   // particle effects placed relative to the first map background textures
   private void addParticles() {
      ActorFactory.addParticle("fish.p", mapGroup, 215, LevelInfo.textures.values().toArray().get(0).getHeight() - 73);
      int firstHeight = LevelInfo.textures.values().toArray().get(0).getHeight();
      float secondTop = LevelInfo.textures.values().toArray().get(1).getHeight() + firstHeight;
      ParticleActor cloud = ActorFactory.addParticle("cloud.p", mapGroup, 270, LevelInfo.textures.values().toArray().get(2).getHeight() - 1177 + secondTop);
      cloud.setSize(540, 2100);
      cloud.setOrigin(Align.center);
      cloud.setPosition(cloud.getX() - cloud.getOriginX(), cloud.getY() - cloud.getOriginY());
   }




   /**
    * Does nothing unless the dialog exists. It takes the level from the dialog's user object,
    * removes the dialog and nulls it so the next click builds a fresh one, saves state, then
    * switches to the PayManager screen and records the screen change and last level.
    */
   final void enterLevel() {
      if(levelDialog != null)
      {
         int lev = (Integer)levelDialog.getUserObject();
         levelDialog.remove();
         levelDialog = null;
         GameState.setCurrentLevel(lev);
         GameState.save();
         ScreenFader.prepare(0.75f);
         game.setScreen(new PayManager(game), null);
         BubbleGameMain.updateScreenID(ScreenId.SCENE_ID,ScreenId.MAP_ID);
         BubbleGameMain.lastLevel = GameState.getCurrentLevel();
      }
   }


   /**
    * Besides the stage, the static views and instance are released, because they would otherwise
    * outlive this screen.
    */
   @Override
   public void dispose() {
      stage.dispose();
      if(overlayTable!=null)
      {
         overlayTable.clear();
         overlayTable = null;
      }
      if(dialogButton != null)
      {
         dialogButton.clear();
         dialogButton = null;
      }
      if(infoLabel!=null)
      {
         infoLabel.clear();
         infoLabel = null;
      }
      instance = null;
      super.dispose();
   }

   @Override
   public void hide() {
      // Fades the whole stage out over 0.8 seconds; the next show replaces the stage anyway.
      stage.addAction(Actions.sequence(Actions.alpha(1f), Actions.fadeOut(0.8f)));
   }



   /**
    * Used as the final step of the flag move in updateFlag.
    */
   public Action createLevelAction(final int levelId, final LevelInfo level) {
      return ActionFactory.create(new LevelStartAction(this, levelId, level));
   }

   /**
    * Like exitToMenu, but prepares a screen shake instead of a bounce before switching to the
    * menu.
    */
   final void backToMenu(){

      GameMenuScreen.isDebug = true;
      ScreenShaker.prepare(2f, 6, 5, Interpolation.pow2Out);

      BubbleGameMain.updateScreenID(ScreenId.MENU_ID,ScreenId.MAP_ID);
      game.setScreen(new GameMenuScreen(game), null);

   }



   /**
    * Splits the win-condition type into tens and units; for example, type 23 gives typeMode 2 and
    * detailType 3, which getFrameIndex maps to frame 4. Indices 0, 1, 3 and 4 put a full-size icon
    * in the middle with two 0.6-scale copies beside it; 1 tilts the side copies by 45 degrees and
    * 3 spins them. Index 2 draws five copies at different scales.
    */
   private Table buildLevelIcon() {
      Table icoLayer = new Table();

      int typeMode = GameState.getCurrentLevelConfig().getWinCondition().type/10;
      int detailType = GameState.getCurrentLevelConfig().getWinCondition().type%10;
      Gdx.app.log(TAG,"type="+GameState.getCurrentLevelConfig().getWinCondition().type);
      int indexMode = getFrameIndex(typeMode,detailType);

      icoLayer.setBackground(new TextureRegionDrawable(Assets.instance.guanka.getRegion("guanka/frame1", 3)));

      TextureRegion background = Assets.instance.guanka.getRegion("guanka/frame1",3);

      Image ebg = new Image(Assets.instance.guanka.getRegion("guanka/frame3",1));

      ebg.setOrigin(Align.center);
      ebg.setPosition(ebg.getOriginX()-25,ebg.getOriginY()-ebg.getHeight()/2);
      // Turns 15 degrees every 0.2 seconds, 75 degrees per second, for as long as the dialog
      // lives.
      ebg.addAction(Actions.repeat(RepeatAction.FOREVER,Actions.rotateBy(15,0.2f)));
      icoLayer.addActor(ebg);



      Image mdL = new Image(Assets.instance.guanka.getRegion(modeFrames[indexMode] ));
      mdL.setOrigin(Align.center);
      Image mdM = new Image(Assets.instance.guanka.getRegion(modeFrames[indexMode] ));
      mdM.setOrigin(Align.center);
      Image mdR = new Image(Assets.instance.guanka.getRegion(modeFrames[indexMode] ));
      mdR.setOrigin(Align.center);
      Image border = new Image(Assets.instance.guanka.getRegion(modeFramesAlt[indexMode] ));
      border.setOrigin(Align.center);

      Group group = new Group();

      group.setOriginX(background.getRegionWidth()/2);
      group.setOriginY(background.getRegionHeight()/2);

      switch (indexMode) {
         case 0:
         {
            float dx = background.getRegionWidth()/2-mdM.getWidth()/2;

            float dy = background.getRegionHeight()/2-mdM.getHeight()/2+20;
            mdM.setPosition(dx,dy);
            group.addActor(mdM);

            mdL.setScale(0.6f);
            // Icons rotate and scale around their centres, so half the scaled width (0.3 times the
            // width) beyond the middle icon's half width puts each side copy next to it.
            mdL.setPosition(dx-mdM.getWidth()/2-mdL.getWidth()*0.6f/2,dy);
            group.addActor(mdL);

            mdR.setScale(0.6f);
            mdR.setPosition(dx+mdM.getWidth()/2+mdR.getWidth()*0.6f/2,dy);
            group.addActor(mdR);


            border.setPosition(background.getRegionWidth()/2-border.getWidth()/2,dy-mdM.getHeight()/2-border.getHeight()/2+20);
            group.addActor(border);

            icoLayer.addActor(group);

         }
         break;

         case 1:
         {
            float dx = background.getRegionWidth()/2-mdM.getWidth()/2;
            float dy = background.getRegionHeight()/2-mdM.getHeight()/2+20;
            mdM.setPosition(dx,dy);
            group.addActor(mdM);

            mdL.rotateBy(-45);
            mdL.setScale(0.6f);
            mdL.setPosition(dx-mdM.getWidth()/2-mdL.getWidth()*0.6f/2,dy);
            group.addActor(mdL);

            mdR.rotateBy(45);
            mdR.setScale(0.6f);
            mdR.setPosition(dx + mdM.getWidth() / 2 + mdR.getWidth() * 0.6f / 2, dy);
            group.addActor(mdR);

            border.setPosition(background.getRegionWidth()/2-border.getWidth()/2,dy-mdM.getHeight()/2-border.getHeight()/2+20);
            group.addActor(border);

            icoLayer.addActor(group);
         }
         break;
         case 3:
         {
            float dx = background.getRegionWidth()/2-mdM.getWidth()/2;
            float dy = background.getRegionHeight()/2-mdM.getHeight()/2+20;
            mdM.setPosition(dx,dy);
            group.addActor(mdM);

            mdL.setScale(0.6f);
            mdL.setPosition(dx-mdM.getWidth()/2-mdL.getWidth()*0.6f/2,dy);
            group.addActor(mdL);
            mdL.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(15, 0.2f)));

            mdR.setScale(0.6f);
            mdR.setPosition(dx + mdM.getWidth() / 2 + mdR.getWidth() * 0.6f / 2, dy);
            group.addActor(mdR);
            mdR.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(15, 0.2f)));

            border.setPosition(background.getRegionWidth()/2-border.getWidth()/2,dy-mdM.getHeight()/2-border.getHeight()/2+20);
            group.addActor(border);


            icoLayer.addActor(group);

         }
         break;
         case 2:
         {
            // scales[4] = 1 is the central copy placed at (dx, dy); the smaller ones sit around
            // it. They are added in the order 1, 0, 2, 4, 3, so the central copy draws over three
            // of them and under copy 3.
            Image mboss[] = new Image[5];
            float scales[] = new float[]{0.3f,0.3f,0.5f,0.5f,1f};
            for(int i=0;i<mboss.length;i++)
            {
               mboss[i] = new Image(Assets.instance.guanka.getRegion(modeFrames[indexMode] ));
               mboss[i].setScale(scales[i]);
               mboss[i].setOrigin(Align.center);
            }

            float dx = background.getRegionWidth()/2-mboss[4].getWidth()/2;
            float dy = background.getRegionHeight()/2-mboss[4].getHeight()/2+20;

            mboss[1].setPosition(dx+mboss[4].getWidth()/2- mboss[1].getHeight() * scales[1]+10,dy+mboss[1].getHeight() * scales[1] +10);
            group.addActor(mboss[1]);

            mboss[0].setPosition(dx-mboss[4].getWidth()/2+5,dy+ mboss[0].getHeight() * scales[0] /2+5);
            group.addActor(mboss[0]);

            mboss[2].setPosition(dx-mboss[4].getWidth()/2+mboss[2].getWidth() * scales[2] /3+5,dy-mboss[2].getHeight() * scales[2]/2+5);
            group.addActor(mboss[2]);

            mboss[4].setPosition(dx,dy);
            group.addActor(mboss[4]);

            mboss[3].setPosition(dx + mboss[4].getWidth() / 2 - mboss[3].getWidth() * scales[3] / 3+5, dy -scales[3]*mboss[3].getHeight()/2+5);
            group.addActor(mboss[3]);

            border.setPosition(background.getRegionWidth()/2-border.getWidth()/2,background.getRegionHeight() - mboss[4].getHeight() - border.getHeight());
            group.addActor(border);

            icoLayer.addActor(group);
         }
         break;
         case 4:
         {
            float dx = background.getRegionWidth()/2-mdM.getWidth()/2;
            float dy = background.getRegionHeight()/2-mdM.getHeight()/2+20;
            mdM.setPosition(dx,dy);
            group.addActor(mdM);

            mdL.setScale(0.6f);
            mdL.setPosition(dx-mdM.getWidth()/2-mdL.getWidth()*0.6f/2,dy);
            group.addActor(mdL);

            mdR.setScale(0.6f);
            mdR.setPosition(dx+mdM.getWidth()/2+mdR.getWidth()*0.6f/2,dy);
            group.addActor(mdR);

            border.setPosition(background.getRegionWidth()/2-border.getWidth()/2,dy-mdM.getHeight()/2-border.getHeight()/2+20);
            group.addActor(border);

            icoLayer.addActor(group);
         }
         break;
         default:
            icoLayer.add(mdL);
            icoLayer.add(mdM);
            icoLayer.add(mdR);
            break;
      }
      // After 0.5 seconds the group jumps up 100 pixels almost instantly, falls back over 0.5
      // seconds, waits 0.2 seconds and bounces in scale; its final position is unchanged.
      group.addAction(Actions.sequence(Actions.delay(0.5f),Actions.moveBy(0,100,0.01f),Actions.moveBy(0,-100,0.5f),
              Actions.delay(0.2f),Animations.scaleBounce(0.5f,0.5f,0.2f)));

      return icoLayer;
   }




   /**
    * Builds the pre-level dialog: level number on top, then the goal icon, a text strip, three
    * tool purchase buttons and the play button. The actor names set here ("group_mid",
    * "group_btn_play", "group_price", "img_yes") are what onLevelClicked and the listeners look
    * up, so renaming them breaks those lookups.
    */
   private Dialog buildLevelDialog() {
      Dialog dialog = Assets.instance.guanka.newDialog();
      TextureRegion frame0 = Assets.instance.guanka.getRegion("guanka/frame1",-1);
      Table base = new Table();

      base.setBackground(new TextureRegionDrawable(frame0));
      base.center();


      Table condiLayer = new Table();
      condiLayer.center();
      condiLayer.setOrigin(Align.center);
      condiLayer.setBackground(new TextureRegionDrawable(Assets.instance.guanka.getRegion("guanka/frame1",1)));

      condiLayer.add(buildLevelIcon()).center().padTop(5).padBottom(2);
      Table oprlayer = new Table();
      oprlayer.center();
      oprlayer.setWidth(405);
      oprlayer.row();
      Image txt = new Image(Assets.instance.guanka.getRegion("guanka/it"));
      Table text = new Table();
      TextureRegion textBgd = Assets.instance.guanka.getRegion("guanka/frame2",-1);
      text.setBackground(new TextureRegionDrawable(textBgd));
      text.add(txt);
      oprlayer.add(text).padBottom(7);

      String[] names = new String[]{"ball_r", "ball_d", "ball_z"};
      TextureRegion itemBgd = Assets.instance.guanka.getRegion("guanka/frame2",1);
      Array<ImageButton> items = new Array<ImageButton>();
      // i runs from 1 to 3 and is the tool id passed to BuyListener, GameState2.getItemCount and
      // getGoldPrice, matching the ids onBuyTool accepts.
      for(int i = 1; i<=3; ++i) {

         ImageButton btn_purchase = new ImageButton(new TextureRegionDrawable(itemBgd));
         items.add(btn_purchase);
         oprlayer.add(btn_purchase).padBottom(7).space(0,15,0,15);

         Image ico = new Image(Assets.instance.items.getRegion(names[i-1]));
         ico.setOrigin(Align.center);
         // The bottom 24 pixels of the slot are kept for the price, and the icon is centred in the
         // space above: y = (height - 24) / 2 - iconHeight / 2 + 24.
         ico.setPosition(itemBgd.getRegionWidth()/2-ico.getWidth()/2,(itemBgd.getRegionHeight()-24)/2-ico.getHeight()/2+24);
         btn_purchase.addActor(ico);


         NumberLabel countLabel = new NumberLabel(Assets.instance.numbers.countDigits,"","x",-4,0);
         countLabel.setText("x" + GameState2.getItemCount(i));
         countLabel.setAlign(Align.center | Align.top);
         countLabel.setPosition(btn_purchase.getWidth() - 22, ico.getY() - 5);
         btn_purchase.addActor(countLabel);

         Group priceLayer = new Group();
         priceLayer.setName("group_price");
         Image img_yes = new Image(Assets.instance.guanka.getRegion("yes"));
         img_yes.setName("img_yes");
         img_yes.setOrigin(Align.center);
         img_yes.setPosition(btn_purchase.getWidth()-img_yes.getWidth()+10,oprlayer.getOriginY()+img_yes.getOriginY()+38);
         // img_yes is handed to the listener and not added to the button here.
         btn_purchase.addListener(new BuyListener(this,btn_purchase,i,img_yes,priceLayer));

         Image priceimg = new Image(Assets.instance.gold.getRegion("gold_big"));
         priceimg.setScale(0.4f);
         priceimg.setOrigin(Align.center);
         priceimg.setPosition(0,-priceimg.getOriginY()+1);

         NumberLabel price = Assets.instance.numbers.newPriceLabel();
         price.setScale(0.7f);
         price.setNumber(GameState2.getGoldPrice(i));
         price.setAlign(Align.center);
         price.setPosition(32,2);

         priceLayer.addActor(priceimg);
         priceLayer.addActor(price);

         // The 25 extra pixels leave room for the coin image, so centring by origin centres the
         // coin and number together.
         priceLayer.setWidth(price.getWidth() + 25);
         priceLayer.setOrigin(Align.center);
         float px = btn_purchase.getWidth()/2-priceLayer.getOriginX();
         float py = oprlayer.getOriginY();
         priceLayer.setPosition(px,py + priceimg.getHeight()*0.6f - 20);

         btn_purchase.addActor(priceLayer);


      }

      condiLayer.row();
      condiLayer.add(oprlayer).pad(5);
      Image lineImg = new Image(Assets.instance.guanka.getRegion("guanka/frame1",2));
      lineImg.setPosition((frame0.getRegionWidth()-lineImg.getWidth())/2,frame0.getRegionHeight()-lineImg.getHeight());

      base.addActor(lineImg);

      levelInfoTable = buildLevelInfo();
      base.add(levelInfoTable).center().pad(10);

      base.row().height(30);
      base.add();

      base.row();
      base.add(condiLayer);

      Group btn_play_layer = new Group();

      ImageButton btn_play = new ImageButton(new TextureRegionDrawable(Assets.instance.guanka.getRegion("guanka/btn_s")));
      btn_play.setOrigin(Align.center);

      Image play = new Image(Assets.instance.guanka.getRegion("guanka/btn_play1"));
      play.setOrigin(Align.center);
      play.setPosition(btn_play.getOriginX() - play.getOriginX() - 30, btn_play.getOriginY() - play.getOriginY() + 2);

      btn_play.addActor(play);
      btn_play.setTouchable(Touchable.enabled);


      btn_play_layer.setName("group_btn_play");
      btn_play_layer.addActor(btn_play);
      btn_play_layer.setSize(btn_play.getWidth(), btn_play.getHeight());
      base.row().height(30);
      base.add();
      base.row();
      base.add(btn_play_layer).colspan(2).padLeft(0).padBottom(-40);



      btn_play_layer.setOrigin(Align.center);

      Image energyico = new Image(Assets.instance.guanka.getRegion("guanka/e-1"));
      energyico.setScaling(Scaling.none);
      energyico.setOrigin(Align.center);

      energyico.setPosition(btn_play.getWidth()-50-energyico.getOriginX(),btn_play.getOriginY()-energyico.getOriginY());
      btn_play.addActor(energyico);


      ImageButton closeButton = new ImageButton(new ImageButton.ImageButtonStyle(new TextureRegionDrawable(Assets.instance.guanka.getRegion("close2")), null, null, null, null, null));

      btn_play.addListener(new PurchaseListener(this, items,btn_play,closeButton,energyico));

      dialog.row();

      // Placing base at minus its origin centres it on group_mid's (0, 0), so the pop animation in
      // onLevelClicked scales the dialog around its middle.
      base.setSize(frame0.getRegionWidth(),frame0.getRegionHeight());
      base.setOrigin(Align.center);
      base.setPosition(-base.getOriginX(),-base.getOriginY());


      Group midgroup = new Group();
      midgroup.setName("group_mid");
      midgroup.addActor(base);
      dialog.add(midgroup);

      closeButton.getImage().setScaling(Scaling.none);
      // The button is sized to 0.7 of the close image while its image is not scaled.
      closeButton.setSize(0.7f*Assets.instance.guanka.getRegion("close2").getRegionWidth(),0.7f*Assets.instance.guanka.getRegion("close2").getRegionHeight());
      closeButton.addListener(new GiftConfirmClickListener(this, items,dialog));
      closeButton.setPosition(frame0.getRegionWidth() - closeButton.getPrefWidth()*0.7f - 10, frame0.getRegionHeight() - closeButton.getPrefHeight()*0.7f - 10);


      base.addActor(closeButton);

      // The dialog only gets an ad bonus if a video was loaded when it was built.
      if(BubbleGameMain.adInterface.isVideoLoaded("video"))
         dialog.addActor(createAdBonus(0.8f,new ClearHintCallback(this)));

      if(debugMode) base.debug();
      return dialog;
   }

   /**
    * Level number 1 starts with one hammer, one lightning and one freeze; any other level starts
    * with zero, clearing what was bought during an earlier opening of the dialog.
    */
   final void resetToolCounts() {
      if(GameState.getCurrentLevelConfig().getNumber() != 1){
         GameState.setHammerCount(0);
         GameState.setLightningCount(0);
         GameState.setFreezeCount(0);
      }
      else{
         GameState.setHammerCount(1);
         GameState.setLightningCount(1);
         GameState.setFreezeCount(1);
      }
   }

   /**
    * Uses the shared level label from the assets, set to the current level's number when this is
    * built.
    */
   private Table buildLevelInfo() {
      Table infolayer = new Table();

      infolayer.add(new Image(Assets.instance.guanka.getRegion("guanka/level"))).right();



      Assets.instance.numbers.levelLabel.setHeight(36f);
      Assets.instance.numbers.levelLabel.setNumber(GameState.getCurrentLevelConfig().getNumber());
      infolayer.add(Assets.instance.numbers.levelLabel).left().padLeft(5) .padBottom(-5);



      return infolayer;
   }


   /**
    * Used by the back key; prepares a bounce transition before switching to the menu screen.
    */
   private void exitToMenu() {
      GameMenuScreen.isDebug = true;
      ScreenBouncer.prepare(0.75f, 4, false, Interpolation.bounceOut);

      BubbleGameMain.updateScreenID(ScreenId.MENU_ID,ScreenId.MAP_ID);
      game.setScreen(new GameMenuScreen(game), null);
   }



   @Override
   public void resize(int width, int height) {
      // Passing true recentres the camera, keeping world (0, 0) at the bottom-left after a resize.
      stage.getViewport().update(width, height, true);
   }

   @Override
   public void render(float delta) {
      // The screen is cleared to black before drawing each frame.
      Gdx.gl.glClearColor(0f, 0f, 0.0f, 1f);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

      if(debugMode){
        blinkTimer -= delta;
        if(blinkTimer<=0f)
        {
            blinkTimer = tickInterval;
        }
      }

      frameTimer += delta;
      // Runs before stage.act so the labels show this frame's energy and gold.
      refreshHud();

      stage.act(delta);
      stage.draw();

      SoundPlayer.update(delta);
   }



   /**
    * A new viewport and stage are made on each show, and frameTimer restarts so energy regains
    * from entry. Main music starts only if it is not already playing.
    */
   @Override
   public void show() {
      if(AwardManager.getInstance().needsRefresh)
         AwardManager.getInstance().refresh();
      if(!SoundPlayer.isPlaying(Assets.instance.sounds.music.get("main_music.mp3"))){
         SoundPlayer.playMusic("main_music.mp3");
      }

      FitViewport viewport = new FitViewport(540, 960, camera);
      frameTimer = 0;
      GameState.getLastDate().getCalendar().get(Calendar.DAY_OF_MONTH);
      Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
      stage = new Stage(viewport);
      buildStage();


      Gdx.app.log(TAG,"NewGuide isfinishedteach="+GuideState.isFinishedTeach());
      // Dialog 0 only opens when returning from a level scene after level 1, once the guide's
      // teaching is finished and isChangWanBought is false.
      if(BubbleGameMain.lastScreen == ScreenId.SCENE_ID && BubbleGameMain.lastLevel == 1 && GuideState.isFinishedTeach() && !GameState.isChangWanBought())
      {


         GameState2.createDialog(stage,0,null).show(stage);
      }
      // The stage starts fully transparent and fades in over 0.8 seconds, undoing the fade from
      // hide.
      stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.8f)));
   }

   @Override
   public void pause() {        	
   }

   /**
    * Fades the button out over 0.1 seconds, then runs the removal task and then the invalidate
    * task, in that order.
    */
   public void fadeOutDialogButton(){
      if(dialogButton!=null) {
         dialogButton.addAction(Actions.sequence(Actions.alpha(0, 0.1f),
                 Actions.run(new ActorRemoveTask(this)),Actions.run(new InvalidateTask(this))));
      }
   }



   /**
    * Tool ids 1 to 3 buy or refund a tool; id 0 does nothing and any other id is logged. Buying
    * needs gold at least equal to the price, for example 250 gold and a price of 100 leave 150;
    * with too little gold, a tip is shown and the button is unchecked. A refund only happens while
    * the count still equals the bought amount, resetting it to 0, reversing the paired counter
    * change and returning the price.
    */
   final void onBuyTool(ImageButton button,int toolId,boolean isEquiped)
   {
            if(toolId != 0) {
         if(1 == toolId) {
            if(isEquiped) {
               if(GameState.getTotalGold() >= GameState2.getGoldPrice(toolId)) {
                  GameState.setHammerCount(GameState2.getItemCount(toolId)) ;
                  GameState.changeRainbowCount(GameState2.getItemCount(toolId)) ;
                  GameState.addGold(-GameState2.getGoldPrice(toolId));
               }
               else
               {
                  GameState2.showTip(stage,"Lack of gold coins",270,100,2,Color.WHITE,1);
                  button.setChecked(false);
               }

            }
            else
            {
               if(GameState.getHammerCount() ==  GameState2.getItemCount(toolId)) {
                  GameState.setHammerCount(0);
                  GameState.changeRainbowCount(-GameState2.getItemCount(toolId));
                  GameState.addGold(GameState2.getGoldPrice(toolId));
               }
            }
         }
         else if(2 == toolId)
         {
            if(isEquiped) {
               if(GameState.getTotalGold() >= GameState2.getGoldPrice(toolId)) {
                  GameState.changeMetalCount(GameState2.getItemCount(toolId));
                  GameState.setLightningCount(GameState2.getItemCount(toolId)) ;
                  GameState.addGold(-GameState2.getGoldPrice(toolId));
               }
               else
               {
                  GameState2.showTip(stage,"Lack of gold coins",270,100,2,Color.WHITE,1);
                  button.setChecked(false);
               }

            }
            else
            {
               if(GameState.getLightningCount() ==  GameState2.getItemCount(toolId)) {
                  GameState.changeMetalCount(-GameState2.getItemCount(toolId));
                  GameState.setLightningCount(0);
                  GameState.addGold(GameState2.getGoldPrice(toolId));
               }
            }
         }
         else if(3 == toolId)
         {
            if(isEquiped) {
               if(GameState.getTotalGold() >= GameState2.getGoldPrice(toolId)) {
                  GameState.setFreezeCount(GameState2.getItemCount(toolId)) ;
                  GameState.changeBombCount(GameState2.getItemCount(toolId)) ;
                  GameState.addGold(-GameState2.getGoldPrice(toolId));
               }
               else
               {
                  GameState2.showTip(stage,"Lack of gold coins",270,100,2,Color.WHITE,1);
                  button.setChecked(false);
               }

            }
            else
            {
               if(GameState.getFreezeCount() ==  GameState2.getItemCount(toolId)) {
                  GameState.changeBombCount(-GameState2.getItemCount(toolId));
                  GameState.setFreezeCount(0);
                  GameState.addGold(GameState2.getGoldPrice(toolId));
               }
            }
         }
         else
         {
            Gdx.app.log("MapScreen", "onCLickedBuyTool  param error");
         }

      }
   }

   /**
    * Centres the group on x = 270 with its top at y = 890, near the top of the view; the listener
    * receives the callback to run.
    */
   public Group createAdBonus(float scale, AdCallback adCallback)
   {
      Group group = GameState2.createAdBonusGroup(scale);
      group.setName("group_adbonus");
      group.setPosition(270 - group.getWidth() / 2, 890 - group.getHeight());
      group.addListener(new AdBonusListener(this, group, adCallback));
      return group;
   }

   /**
    * Builds a pulsing red badge with the number and pins it at the daily task button's top-right,
    * sticking out by 5 pixels. refreshDrawCount finds it again by the names set here.
    */
   public void addDrawCountBadge(int drawCount)
   {
      Image tip = new Image(Assets.instance.ui.getRegion("red"));
      tip.setOrigin(tip.getWidth()/2,tip.getHeight()/2);

      Group group = new Group();
      group.setName("group_draw_count");
      group.setSize(tip.getWidth(),tip.getHeight());
      group.setOrigin(Align.center);
      group.addActor(tip);

      NumberLabel num = Assets.instance.numbers.newBadgeLabel();
      num.setName("num_task_draw");
      tip.setOrigin(num.getWidth()/2,num.getHeight()/2);
      num.setPosition(group.getOriginX()-1,group.getOriginY());
      num.setNumber(drawCount);
      group.addActor(num);
      group.setPosition(dailyTaskButton.getWidth() - group.getWidth() + 5,dailyTaskButton.getHeight()-group.getHeight() +5);
      group.addAction(Animations.pulse(0.3f,0.3f,0.5f));
      dailyTaskButton.addActor(group);
   }


   protected void showGoldDialog(AdCallback cb)
   {
      GameState2.createGoldPopup(stage, cb).show(stage);
   }

   public void showIntroDialog()
   {
      if(!GameState.isChangWanBought())
         GameState2.createDialog(stage, 0, new IntroListener(this)).show(stage);
   }
   /**
    * Without a callback a RewardCallback for this screen is used.
    */
   protected void showCheckInDialog(AdCallback callback)
   {
      if(callback == null)
         callback = new RewardCallback(this);
      GameState2.createCheckInDialog(stage, callback).show(stage);
   }

   protected void showGoldDialog()
   {
      showGoldDialog(null);
   }

   protected void showRewardDialog()
   {
      if(!GameState.isChangWanBought())
         GameState2.createDialog(stage,0,null).show(stage);
   }

   protected void showShopDialog()
   {
      GameState2.createShopDialog(stage,null).show(stage);
   }

   protected void showAwardDialog()
   {
      GameState2.createAwardDialog(stage,null).show(stage);
   }

   protected void showServiceDialog()
   {
      GameState2.createServiceDialog(stage,null).show(stage);
   }

   protected void showTaskDialog() {
      AwardManager.getInstance().getTaskDialog().show(stage);
   }

   protected void showSettingsDialog() {
      GameState2.createSettingsDialog(stage, null).show(stage);

      // The settings dialog is shown first, then the "Setting" ad is requested.
      BubbleGameMain.adInterface.showAd("Setting");
   }

   protected void showWheelDialog()
   {
      GameState2.createWheelDialog(stage).show(stage);
   }

   /**
    * frameTimer counts seconds, so frameTimer / 16 >= 20 means 320 seconds have passed since the
    * last grant or entry; each grant adds one point and restarts the count. At full energy the
    * timer keeps running, so once energy drops below max after 320 seconds, a point is granted on
    * the next frame.
    */
   public void refreshHud(){
      // regain one energy point once the timer passes the threshold
      if((frameTimer / 16) >= 20 && GameState.getEnergy() < GameState.getMaxEnergy())
      {
         GameState.setEnergy(GameState.getEnergy()+1);
         frameTimer = 0;
      }

      if(energyCountLabel != null) {
         energyCountLabel.setText(GameState.getEnergy() + "/"
               + GameState.getMaxEnergy());
      }

      if(goldLabel != null) {
         goldLabel.setNumber(GameState.getTotalGold());
      }
      if (energyBar != null) {
         energyBar.invalidate();
      }
      if(goldBar != null) {
         goldBar.invalidate();
      }
   }


   /**
    * Only the back key is consumed, returning to the menu; any other key returns false so the
    * stage behind this processor in the multiplexer gets it.
    */
   @Override
   public boolean keyUp(int keycode) {

      boolean handled = false;

      if (keycode == Keys.BACK) {

         exitToMenu();
         handled = true;
      } else {
         Gdx.app.debug("Bubble Game", "switch back: down");
      }


      return handled;
   }

   /**
    * Does nothing until buildSideButtons has created the daily task button.
    */
   public void refreshDrawCount() {
      if(dailyTaskButton != null) {
         int drawCount = Analytics.getInstance().getDrawCount();
         Actor badge = dailyTaskButton.findActor("group_draw_count");
         // An existing badge is updated or removed; with no badge one is added for a count above 0.
         if(badge != null) {
            if(drawCount > 0) {
               NumberLabel num = dailyTaskButton.findActor("num_task_draw");
               if(num != null) {
                  num.setNumber(drawCount);
                  dailyTaskButton.invalidate();
               }
            } else {
               badge.remove();
            }
         } else if(drawCount > 0) {
            addDrawCountBadge(drawCount);
         }
      }
   }

   @Override
   public InputProcessor createInputProcessor() {
      // The screen is added before the stage, so it sees key events first and the back key is
      // handled before any stage actor.
      InputMultiplexer im = new InputMultiplexer();
      im.addProcessor(this);
      im.addProcessor(stage);
      return im;
   }

   // picks the goal icon frame from the level's win condition
   private int getFrameIndex(int typeMode,int detailType){
      // Mapping: detailType 4 gives 1 whatever the mode; otherwise mode 1 gives 0 for a boss level
      // and 3 for other levels, mode 2 gives 4, mode 3 gives 2, mode 4 keeps 1, and any other mode
      // gives 3. For example, type 14 gives 1 and type 31 gives 2.
      int indexMode = 1;

      if(detailType != 4)
      {
         switch (typeMode)
         {
            case 1:
               indexMode = GameState.getCurrentLevelConfig().isBoss()?0 :3;
               break;
            case 2:
               indexMode = 4;
               break;
            case 3:
               indexMode = 2;
               break;
            case 4:
               break;
            default:
               indexMode = 3;
               break;
         }
      }
      return indexMode;
   }

   /**
    * Scrolls to the highest level and opens its dialog, subject to the same energy check as a
    * click.
    */
   public void focusCurrentLevel()
   {
      LevelInfo levelInfo = GameState.getLevelConfig(GameState.getMaxLevel());
      scrollToLevel(levelInfo);
      onLevelClicked(GameState.getMaxLevel());
   }

   /**
    * Scrolls to the highest level, then searches downward from it for the nearest boss level and
    * opens that one's dialog; if none is found down to level 1, no dialog opens.
    */
   public void focusLatestBoss()
   {
      LevelInfo levelInfo = GameState.getLevelConfig(GameState.getMaxLevel());
      scrollToLevel(levelInfo);
      int level = GameState.getMaxLevel();

      for(int i = level; i > 0; i--)
      {
         boolean boss = GameState.getLevelConfig(i).isBoss();
         if(boss)
         {
            onLevelClicked(i);
            break;
         }
      }

   }

   private void showStagePoint(LevelInfo levelInfo)
   {
      Gdx.app.log(TAG, "lp.y=" + levelInfo.getScreenPosition().y);
      // The particle appears 40 pixels above the level's screen position in map coordinates.
      ActorFactory.addParticle("stage.p", mapGroup, levelInfo.getScreenPosition().x, levelInfo.getScreenPosition().y + 40);
   }

   /**
    * Requires a button named "level_" plus the number in mapGroup, and a "level_num" label inside
    * it. It turns both white, loads the level's state and shows zero stars on the button.
    */
   void highlightLevel(int level)
   {
      ImageButton currentBtn = mapGroup.findActor("level_" + level);
      currentBtn.getImage().setColor(Color.WHITE);

      NumberLabel levFont = currentBtn.findActor("level_num");
      levFont.setColor(Color.WHITE);

      GameState.loadLevel(level);
      LevelInfo.addStars(currentBtn, 0);
   }

   void scrollToLevel(LevelInfo levelInfo) {
      // Validating first lets the pane know the map's current height before its scroll is set.
      mapScroll.validate();
      // Scroll y counts down from the top while map y counts up from the bottom, hence the
      // subtraction from the full offset; 480 is half the view height and the extra 100 shifts the
      // level from centre. With an offset of 5000 and a level at y = 600 the scroll is 5000 - 120
      // - 100 = 4780, clamped to 0 through 5000.
      float val = MathUtils.clamp(LevelInfo.computeMapOffset() - (levelInfo.getScreenPosition().y - 480) - 100, 0, LevelInfo.computeMapOffset());
      mapScroll.setScrollY(val);
   }
   /**
    * One listener shared by every level button from addLevelButtons.
    */
   private ItemClickListener mapCallback = new ItemClickListener(this);

   /**
    * Releases the static views so a later MapScreen builds new ones; dialogButton is only cleared
    * while an instance exists.
    */
   public static void clearStaticViews()
   {
      if(infoLabel!=null)
      {
         infoLabel.clear();
         infoLabel = null;
      }
      if(overlayTable!=null)
      {
         overlayTable.clear();
         overlayTable = null;
      }
      if(instance != null && instance.dialogButton!= null)
      {
         instance.dialogButton.clear();
         instance.dialogButton = null;
      }
   }

   /**
    * Does nothing until the award button exists; otherwise it shows the "sign_red" badge only
    * while AwardManager reports an unclaimed award and relays out the button.
    */
   public void refreshSignRed() {

      if(awardButton != null) {
         Image signRed = awardButton.findActor("sign_red");
         if(signRed != null) {
            if(AwardManager.getInstance().hasUnclaimedAward()) {
               signRed.setVisible(true);

            }
            else {

               signRed.setVisible(false);
            }
         }
         awardButton.invalidate();
      }
   }
}
