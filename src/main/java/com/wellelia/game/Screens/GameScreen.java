/*
 * Runs one puzzle level on screen: a small read-only reference board at the top shows the target,
 * and a playable board below it takes pointer input. Each touch-up runs checkWin, which compares
 * the two boards and, on a match, saves the score, updates tutorial progress and plays the win
 * sequence before opening the win screen. allocate builds both boards, the level badge and five
 * bottom buttons, and setupLevel loads a Level into them. animateNextLevel slides the old level
 * out, calls setupLevel, then slides the new one in. The inAnimation, hintIndex and undoCount
 * fields tie these paths together, and stored preferences ("tutorial1Passed", "tutorial2Passed",
 * "lastLevelBeaten") decide whether the hint and next buttons can be used.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Database;
import com.wellelia.game.Global;
import com.wellelia.game.MyPixelPlayService;
import com.wellelia.game.MySound;
import com.wellelia.game.objects.Board;
import com.wellelia.game.objects.Level;
import com.wellelia.game.objects.LevelUI;
import com.wellelia.game.objects.Path;
import com.wellelia.game.objects.Tile;
import com.wellelia.pixelengine.Actions.DelayCode;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.JumpEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Effects.ScaleEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.PromotionDialog;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Vector3;

public class GameScreen extends Screen {
    /**
     * Target board, built with makeReference; checkWin declares a win when it equals board. It
     * jumps each time jumpTimer runs out.
     */
    Board reference;
    public Board board;
    LevelUI levelUI;
    
    ButtonCallback backButton;
    ButtonCallback restart;
    ButtonCallback hint;
    ButtonCallback next;
    ButtonCallback settingsButton;
    
    public UIObject backIcon;
    public UIObject restartIcon;
    public UIObject hintIcon;
    public UIObject nextIcon;
    public UIObject settingsIcon;
    UIObject hintText;
    
    /**
     * Number of hint steps already used on this level. setupLevel resets it to 0, and doHint
     * reveals (hintIndex + 1) steps of the path.
     */
    int hintIndex;
    /**
     * Counts undo-like actions toward the hint-button nudge in undoCountIncrement. Restart adds 2
     * to it, and setupLevel resets it to 0.
     */
    public int undoCount;
    /**
     * Screen brought back by doBackButton. When it is null, back only deactivates this screen.
     */
    public Screen lastScreen;
    /**
     * True while the win slide or a level-change slide is running. checkWin ignores a matching
     * board while it is set, so one win cannot trigger the sequence twice.
     */
    public boolean inAnimation;
    /**
     * Fractions of the view height given to the reference band and the board band. setupLevel uses
     * them for scaling, and setPositions and animateNextLevel use them for centring; together they
     * cover 96% of the height.
     */
    float referenceSize = 0.33f;
    float boardSize = 0.63f;
    /**
     * Set by setupLevel when a tutorial is shown for the current level. activate keeps the next
     * button disabled while it is true.
     */
    private boolean isTutorial;
    
    Path partialHint = new Path();
    Path hintTemp = new Path();

    /**
     * update makes the reference jump and restarts the timer each time it runs out.
     * animateNextLevel resets it, so every new level starts with a full interval.
     */
    Timer jumpTimer = new Timer(15000);
    
    public GameScreen() {
        super();
    }

    @Override
    public void preloadTextures() {
    }

    @Override
    public void allocate() {
        // The reference starts at half scale with its centre placed one scaled half height below
        // the top of the view, so it sits against the top edge until setupLevel rescales it.
        reference = new Board();
        reference.imageScale.setBaseValue(0.5f);
        reference.makeReference();
        reference.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - reference.getScaledHalfHeight());
        add(reference);
        
        board = new Board();
        board.imageScale.setBaseValue(1.0f);
        // Placed 23% of the view height below the centre as a starting point; setPositions and
        // animateNextLevel move it later.
        board.setPosition(0, -(ObjectRegistry.contextParameters.viewHeightInGame * .23f));
        // The board reports its own touch-ups here, so checkWin also runs outside update's UpEvent
        // branch; the inAnimation guard keeps the two paths from both starting a win.
        board.onTouchUpCallback = new GenericCallback() {
            @Override
            public void doCallback() {
                checkWin();
            }            
        };
        add(board);
        
        // Level badge in the top-left corner, inset by Global.margin. Tapping it plays the back
        // sound and acts like the back button.
        levelUI = new LevelUI(0);
        levelUI.isReference = true;
        levelUI.create(0);
        levelUI.imageScale.setBaseValue(.78f);
        levelUI.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + levelUI.getScaledHalfWidth() + Global.margin, 
                 ObjectRegistry.contextParameters.halfViewHeightInGame - levelUI.getScaledHalfHeight() - Global.margin);
        levelUI.setCallback(new GenericCallback() {
            @Override
            public void doCallback() {
                MySound.play(MySound.backSound, 1.0f);
                doBackButton();
            }
            
        });
        // In tutorial video mode the badge and every button are still built but never added to the
        // screen. Their fields stay non-null, so reposition, hideButtons and the enable or disable
        // calls still work on them.
        if(!Global.isTutorialVideo) {
            add(levelUI);
        }
        
        //settings //baseButton 
        settingsButton = new ButtonCallback();
        // State images: index 0 holds the up image, indices 1 and 2 share the down image, and
        // index 3 stays null. All five buttons use this same layout.
        DrawableImage[] buttonImages = new DrawableImage[4];
        buttonImages[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image");
        buttonImages[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image_down");
        buttonImages[2] = buttonImages[1];
        settingsButton.setButtonImageState(buttonImages);
        settingsButton.setCallback(new GenericCallback() {
            @Override
            public void doCallback() {
                Global.dialogScreen.setMessage(DialogScreen.DialogMsg.Settings);
                Global.dialogScreen.activate();
                MySound.play(MySound.confirm, 1.0f);
            }
        });
        if(!Global.isTutorialVideo) {
            add(settingsButton);
        }
        settingsIcon = new UIObject();
        settingsIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("settings_icon"));
        // The icons get the same yellow tint (blue at 61/255) as the hint count text, which is
        // drawn with Color.argb(255, 255, 255, 61).
        settingsIcon.color.setColor(1.0f, 1.0f, 61f / 255f, 1.0f);
        settingsButton.add(settingsIcon);
        
        
        //restart //baseButton 
        restart = new ButtonCallback();
        buttonImages = new DrawableImage[4];
        buttonImages[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image");
        buttonImages[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image_down");
        buttonImages[2] = buttonImages[1];
        restart.setButtonImageState(buttonImages);
        restart.setCallback(new GenericCallback() {
            @Override
            public void doCallback() {
                // Restart clears the board and adds 2 to undoCount without checking the nudge
                // threshold. From 0, two restarts reach 4, and the nudge fires on the next
                // undoCountIncrement, when the count is 5.
                board.clear();
                MySound.play(MySound.reset, 1.0f);
                undoCount += 2;
            }
        });
        if(!Global.isTutorialVideo) {
            add(restart);
        }
        restartIcon = new UIObject();
        restartIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("reset_icon"));
        restartIcon.color.setColor(1.0f, 1.0f, 61f / 255f, 1.0f);
        restart.add(restartIcon);
        
        backButton = new ButtonCallback();
        buttonImages = new DrawableImage[4];
        buttonImages[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image");
        buttonImages[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image_down");
        buttonImages[2] = buttonImages[1];
        backButton.setButtonImageState(buttonImages);
        backButton.sound = MySound.backSound;
        backButton.setCallback(new GenericCallback() {
            @Override
            public void doCallback() {
                doBackButton();
            }
            
        });
        if(!Global.isTutorialVideo) {
            add(backButton);
        }
        backIcon = new UIObject();
        backIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("menu_icon"));
        backIcon.color.setColor(1.0f, 1.0f, 61f / 255f, 1.0f);
        backButton.add(backIcon);
        
        
        hint = new ButtonCallback();
        buttonImages = new DrawableImage[4];
        buttonImages[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image");
        buttonImages[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image_down");
        buttonImages[2] = buttonImages[1];
        hint.setButtonImageState(buttonImages);
        hint.setCallback(new GenericCallback() {
            @Override
            public void doCallback() {
                doHint();
            }
        });
        if(!Global.isTutorialVideo) {
            add(hint);
        }
        // Label showing the remaining hint count from the database. Its id is "HINT_" plus that
        // count, so each distinct count is allocated under its own key in the text library.
        PrimativeText text = new PrimativeText();
        text.textSize = 70;
        text.tf = Global.tf;
        text.alignment = Paint.Align.CENTER;
        text.color = Color.argb(255, 255, 255, 61);
        text.setText(""+((Database)ObjectRegistry.gameDatabase).getHint());
        
        text.id = "HINT_"+text.getText();
        text = ObjectRegistry.libraryPrimativeText.allocateText(text);
        hintText = new UIObject();
        hintText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
        hint.add(hintText);
        
        hintIcon = new UIObject();
        hintIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("hint_icon"));
        hintIcon.color.setColor(1.0f, 1.0f, 61f / 255f, 1.0f);
        hint.add(hintIcon);
        
        
        next = new ButtonCallback();
        buttonImages = new DrawableImage[4];
        buttonImages[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image");
        buttonImages[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image_down");
        buttonImages[2] = buttonImages[1];
        next.setButtonImageState(buttonImages);
        next.sound = MySound.confirm;
        next.setCallback(new GenericCallback() {
            @Override
            public void doCallback() {
                nextLevel();
            }

        });
        if(!Global.isTutorialVideo) {
            add(next);
        }
        nextIcon = new UIObject();
        nextIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("next_icon"));
        nextIcon.color.setColor(1.0f, 1.0f, 61f / 255f, 1.0f);
        next.add(nextIcon);
        
        // Final sizing and placement run only now, because reposition reads the width of
        // backButton's image and the hint button's half width.
        reposition();
    }
    
    public void reposition() {
        // Returns without doing anything until allocate has created levelUI, so an early call
        // before allocation is harmless.
        if(levelUI != null) {
            levelUI.setPosition(
                    -ObjectRegistry.contextParameters.halfViewWidthInGame + levelUI.getScaledHalfWidth() + Global.margin, 
                    ObjectRegistry.contextParameters.halfViewHeightInGame - levelUI.getScaledHalfHeight() - Global.margin
                    );
            float viewWidth = ObjectRegistry.contextParameters.viewWidthInGame;
            
            // Each button is scaled so its width equals viewWidth / 5.05, which lets five buttons
            // fit just inside the view. For example, with viewWidth 1010 and a 100-wide button
            // image, the scale is 2.0 and each button is 200 wide. backButton's image width stands
            // in for all five, because they share the same images.
            float buttonScale = ObjectRegistry.contextParameters.viewWidthInGame / 5.05f;
            buttonScale /= backButton.getImage().getWidth();
            
            backButton.imageScale.setBaseValue(buttonScale);
            restart.imageScale.setBaseValue(buttonScale);
            hint.imageScale.setBaseValue(buttonScale);
            next.imageScale.setBaseValue(buttonScale);
            settingsButton.imageScale.setBaseValue(buttonScale);
            backIcon.imageScale.setBaseValue(0.7f);
            restartIcon.imageScale.setBaseValue(0.7f);
            hintIcon.imageScale.setBaseValue(0.7f);
            nextIcon.imageScale.setBaseValue(0.7f);
            settingsIcon.imageScale.setBaseValue(0.7f);
            
            // The five buttons are centred at 1/10, 3/10, 5/10, 7/10 and 9/10 of the width from
            // the left edge; with viewWidth 1000 that gives x values of -400, -200, 0, 200 and
            // 400. All of them share backButton's y, which lifts their centres 0.7 of a scaled
            // half height above the bottom of the view.
            backButton.setPosition(-viewWidth / 2 + 1f * viewWidth / (10f), backButton.getScaledHalfHeight() * .7f - ObjectRegistry.contextParameters.halfViewHeightInGame);
            restart.setPosition(-viewWidth / 2 + 3 * viewWidth / (10f), backButton.position.Y);
            settingsButton.setPosition(-viewWidth / 2 + 5 * viewWidth / (10f), backButton.position.Y);
            hint.setPosition(-viewWidth / 2 + 7 * viewWidth / (10f), backButton.position.Y);
            next.setPosition(-viewWidth / 2 + 9 * viewWidth / (10f), backButton.position.Y);
            // Inside the hint button, the icon sits left of centre and the count sits right of
            // centre, each offset by 35% of the button's unscaled half width. The count is also
            // lowered by a quarter of the button's scaled half height.
            hintIcon.setPosition(-hint.getHalfWidth() * .35f, 0);
            hintText.setPosition(hint.getHalfWidth() * .35f, -(hint.getScaledHalfHeight()) * 0.25f);
        }
    }
    
    @Override
    public void update()
    {
        // The timer is advanced once per frame and restarted as soon as it expires, so the
        // reference jumps again after each full interval.
        jumpTimer.update();
        if(jumpTimer.isTimeUp()) {
            jumpTimer.reset();
            reference.jump();
        }
        // The next node is read before the current event is handled. Move and up events go to the
        // board straight away, in queue order. Of several down events in one frame, only the last
        // one is kept.
        InputEventPointer downEvent = null;
        LinkedListNode node = ObjectRegistry.inputSystem.inputEvents.getRoot();
        LinkedListNode current;
        while (node != null)
        {
            current = node;
            node = node.Next;
            if(current.object instanceof InputEventPointer)
            {
                InputEventPointer pointer = (InputEventPointer)current.object;
                if (pointer.state == InputEventPointer.InputState.DownEvent) {
                    downEvent = pointer;
                } 
                else if (pointer.state == InputEventPointer.InputState.MoveEvent) {
                    board.fingerMoved(pointer);
                } 
                else if (pointer.state == InputEventPointer.InputState.UpEvent) {
                    board.fingerUp(pointer);
                    // A win is checked after every lift of the finger, after the board has taken
                    // the up event.
                    checkWin();
                }
            }
        }
        
        super.update();

        // the down event is handled after the screen has updated
        if (downEvent != null)
            board.fingerDown(downEvent);
    }

    @Override
    public void syncData() {
    }
    @Override
    public boolean doBackButton()
    {
        // While the win sequence has disabled the buttons, back does nothing. The method still
        // returns true, so the back press is reported as handled either way.
        if (backButton.isPressable) {
            deactivate();
            if (lastScreen != null) {
                lastScreen.activate();
                // After returning to lastScreen, the level screen's page is moved to the current
                // level when that screen exists.
                if(Global.levelScreen != null) Global.levelScreen.setPageToCurrentLevel();
            }
        }
        return true;
    }

    @Override
    public void doScreenAction(int action)
    {
    }

    public void checkWin() {
        // A win needs the board to equal the reference, no slide to be running, and the win screen
        // not to be open yet.
        if(!inAnimation && reference.isEqual(board) && !Global.winScreen.isActive()) {
            inAnimation = true;
            // Input stays blocked until fadeNext runs 1300 later and unblocks it.
            InputSystem.setBlockInput(true);
            // The analytics event is sent only while levelUI.status is below 1, using the
            // database's total of cleared levels.
            if(levelUI.status < 1)ObjectRegistry.analytics.trackEvent(((Database)ObjectRegistry.gameDatabase).getTotalNumberOfLevelsCleared()+" levels completed");//event track
            ((Database)ObjectRegistry.gameDatabase).saveScore(Global.levelPack.packName, Global.levelIndex , board.isPerfect ? 2 : 1);
            // In pack 0, levels 4 and 12 are tutorial milestones. Beating level 12 for the first
            // time also records lastLevelBeaten as 12 and queues tutorial index 7, which
            // setupLevel shows on the next load.
            if( Global.levelPackIndex == 0
                 && (Global.levelIndex == 4|| Global.levelIndex == 12)
                    ) {
                if(Global.levelIndex == 4) {
                    PixelHelper.setPrefBoolean("tutorial1Passed", true);
                } else 
                    if (!PixelHelper.getPrefBoolean("tutorial2Passed") && Global.levelIndex == 12 ) {
                    PixelHelper.setPrefBoolean("tutorial2Passed", true);
                    PixelHelper.setPrefInt("lastLevelBeaten", 12);                    
                    Global.tutorialScreen.showTutorialIndex = 7;
                }
            }
    
            // Until tutorial 2 is passed, lastLevelBeaten follows the latest level won; pack -1
            // level 2 stores -1 instead. On the win that first passes level 12, the block above
            // has already set the flag, so this block is skipped and the 12 is kept.
            if(!PixelHelper.getPrefBoolean("tutorial2Passed")) {
                PixelHelper.setPrefInt("lastLevelBeaten", Global.levelIndex);
                if(Global.levelPackIndex == -1 && Global.levelIndex == 2) {
                    PixelHelper.setPrefInt("lastLevelBeaten", -1);
                }
            }
    
            PromotionDialog promotionDialog = Global.promotionDialog;
            if(promotionDialog != null)
                promotionDialog.incrementReqCount();
            MyPixelPlayService.syncAchievements();
            MyPixelPlayService.syncLeaderboard();
            
            // Second stage of the win, run after 1300. It unblocks input, fades the board's lines
            // and slides the reference above the top edge over 300 while the board flies away.
            // When the slide ends it hides the buttons, parks the badge off screen with zero
            // opacity, and opens the win screen. In tutorial video mode it instead advances
            // straight to the next level, except at level index 7.
            DelayCode fadeNext = new DelayCode() {
                @Override
                public void run() {
                    InputSystem.setBlockInput(false);
                    board.fadeLines();
                    Global.bgScreen.lightDown();
                    MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
                    move.setFinalPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame + reference.getScaledHeight());
                    move.setTimeToFinish(300);
                    move.setCallback(new GenericCallback() {
                        @Override
                        public void doCallback() {
                            inAnimation = false;
                            hideButtons();
                            levelUI.color.setOpacity(0);
                            levelUI.setPosition( levelUI.position.X, ObjectRegistry.contextParameters.halfViewHeightInGame + reference.getScaledHeight());
                            if(!Global.isTutorialVideo) {
                                Global.winScreen.activate();
                            } else {
                                if(Global.levelIndex == 7) {
                                    Global.winScreen.activate();
                                } else { 
                                    Global.gameScreen.nextLevel();
                                }
                            }
                        }                    
                    });
                    reference.addEffect(move);
                    board.flyAway();
                }
            };
            fadeNext.setTimeToFinish(1300);
            ObjectRegistry.actionManager.add(fadeNext);
            
            // The guide hand fades out, and its effects are cleared again once the fade ends.
            board.hand.clearEffects();
            FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
            fade.setEndOpacity(0f);
            fade.setCallback(new GenericCallback() {
                @Override
                public void doCallback() {
                    board.hand.clearEffects();
                }                
            });
            board.hand.addEffect(fade);
            
            board.doWinEffect();
            Global.bgScreen.doWin();
            // Disabling the buttons makes backButton unpressable, which keeps doBackButton from
            // leaving the screen in the middle of the win.
            disableButtons();
            
            // Path nodes hold grid coordinates in X and Y; these are turned into that cell's
            // position so the burst appears on the last cell of the drawn path.
            Vector3 pos = board.path.nodes.lastElement();
            pos = board.grid[(int) pos.X][(int) pos.Y].position;
            spawnNova(pos.X , pos.Y , board);
            
            MySound.play(MySound.win, 1.0f);
        }
    }

    /**
     * Rebuilds the hint count label from the database's current count, in the same way allocate
     * and doHint build it.
     */
    public void updateHintText(){
        PrimativeText text = new PrimativeText();
        text.textSize = 70;
        text.tf = Global.tf;
        text.alignment = Paint.Align.CENTER;
        text.color = Color.argb(255, 255, 255, 61);
        text.setText(""+((Database)ObjectRegistry.gameDatabase).getHint());
        
        text.id = "HINT_"+text.getText();
        text = ObjectRegistry.libraryPrimativeText.allocateText(text);
        hintText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
    }
    
    public void doHint() {

        // A hint is offered while the path is longer than the nodes already revealed, hintIndex
        // steps of increaseSpeed (below). For a 12-node path the step is max(round(3), 5) = 5,
        // so hints reveal 5, 10 and 15 nodes, and a fourth is refused because 12 > 15 fails.
        if( Global.level.path.size() > hintIndex*Math.max(Math.round(Global.level.path.size()/4f), 5)) {
            // When useHint returns false, no hint is given and the shop dialog opens instead.
            if (((Database)ObjectRegistry.gameDatabase).useHint()) {

                ObjectRegistry.analytics.trackEvent("Hint used. On level:"+Global.getLevelText());//event track
                
                // The board is cleared and then shown the first (hintIndex + 1) × step nodes of
                // the solution. For a 40-node path the step is round(10) = 10, so hints reveal 10,
                // 20, 30 and 40 nodes.
                board.clear();
                int increaseSpeed = Math.max(Math.round(Global.level.path.size()/4f), 5);
                board.doHint(Global.level.path, hintIndex*increaseSpeed+increaseSpeed);
                // Advanced only after a hint is spent, so a refused purchase does not use up a
                // hint step.
                hintIndex++;
    
                PrimativeText text = new PrimativeText();
                text.textSize = 70;
                text.tf = Global.tf;
                text.alignment = Paint.Align.CENTER;
                text.color = Color.argb(255, 255, 255, 61);
                text.setText(""+((Database)ObjectRegistry.gameDatabase).getHint());
                
                text.id = "HINT_"+text.getText();
                text = ObjectRegistry.libraryPrimativeText.allocateText(text);
                hintText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
                
                MySound.play(MySound.win, 1.0f);
            } else {
                MySound.play(MySound.confirm, 1.0f);
                Global.dialogScreen.setMessage(DialogScreen.DialogMsg.Shop);
                Global.dialogScreen.activate();
            }
        }
    }

    public void prevLevel() {
        animateNextLevel(Global.getPrevLevel());
    }

    public void nextLevel() {
        // The badge is made visible again because the win sequence set its opacity to 0.
        levelUI.color.setOpacity(1.0f);
        animateNextLevel(Global.getNextLevel());
    }
    
    /**
     * Only the opacity changes here; the buttons stay enabled or disabled as they were, and
     * disableButtons and enableButtons handle that separately.
     */
    public void hideButtons(){
        backButton.color.setOpacity(0f);
        restart.color.setOpacity(0f);
        hint.color.setOpacity(0f);
        next.color.setOpacity(0f);
        settingsButton.color.setOpacity(0f);
    }
    
    public void showButtons() {
        backButton.color.setOpacity(1);
        restart.color.setOpacity(1);
        hint.color.setOpacity(1);
        next.color.setOpacity(1);
        settingsButton.color.setOpacity(1);
    }
    
    public void disableButtons(){
        backButton.disableButton();
        restart.disableButton();
        hint.disableButton();
        next.disableButton();
        settingsButton.disableButton();
    }
    
    public void enableButtons() {
        backButton.enableButton();
        restart.enableButton();
        hint.enableButton();
        next.enableButton();
        settingsButton.enableButton();
    }
    
    /**
     * Three 300-long slides run together: the reference moves above the top edge, the board flies
     * away and the badge moves up. When the reference arrives, the callback loads the level and
     * slides everything back in, so Global.level changes only while the old level is off screen.
     */
    public void animateNextLevel(final Level level) {
        jumpTimer.reset();
        inAnimation = true;
        board.fadeLines();
        MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
        move.setFinalPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame + reference.getScaledHeight());
        move.setTimeToFinish(300);
        move.setCallback(new GenericCallback() {
            @Override
            public void doCallback() {
                // Re-enables the buttons that checkWin disabled before the new level's rules in
                // setupLevel disable some of them again.
                enableButtons();
                setupLevel(level);
                board.flyIn();
                board.removeEmptyTiles(reference);
                levelUI.color.setOpacity(1.0f);
                // Badge numbers are one-based: levelIndex 0 is shown as level 1.
                levelUI.create(Global.levelIndex + 1);
                // Negative completion values from the database are clamped to 0 before the badge
                // uses them.
                int status = Math.max(0, ((Database) ObjectRegistry.gameDatabase).isLevelComplete(Global.levelPack.packName, Global.levelIndex));
                levelUI.setCompleted(status);
                MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
                move.setTimeToFinish(300);
                move.setFinalPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + levelUI.getScaledHalfWidth() + Global.margin, ObjectRegistry.contextParameters.halfViewHeightInGame - levelUI.getScaledHalfHeight() - Global.margin);
                levelUI.addEffect(move);

                MoveToPos move2 = ObjectRegistry.superPool.get(MoveToPos.class);
                move2.setTimeToFinish(300);
                // Centres the reference in the top referenceSize band. With viewHeight 1000 its
                // centre ends at 500 - 165 = 335.
                move2.setFinalPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - ObjectRegistry.contextParameters.viewHeightInGame * referenceSize * .5f);
                move2.setCallback(new GenericCallback() {
                    @Override
                    public void doCallback() {
                        // inAnimation is cleared only when the reference has finished sliding back
                        // in, so checkWin stays off during the whole change of level.
                        inAnimation = false;
                        Global.showAdOrReview();
                    }
                });
                reference.addEffect(move2);
                // The board is placed at once, not animated. Its centre is half the boardSize band
                // above the bottom, raised by one button half height to clear the button row.
                board.setPosition(0, -ObjectRegistry.contextParameters.halfViewHeightInGame + ObjectRegistry.contextParameters.viewHeightInGame * boardSize * .5f + backButton.getScaledHalfHeight());
            }

        });
        reference.addEffect(move);
        board.flyAway();
        MoveToPos move1 = ObjectRegistry.superPool.get(MoveToPos.class);
        move1.setFinalPosition(levelUI.position.X, ObjectRegistry.contextParameters.halfViewHeightInGame + reference.getScaledHeight());
        move1.setTimeToFinish(300);
        levelUI.addEffect(move1);
    }
    
    public void setupLevel(final Level level) {
        // Tile.MAXNUMDOWN is static, so it applies to every Tile. In pack 0 it is 1 below level 4,
        // 2 below level 12 and 4 from there on; every other pack and tutorial video mode use 4.
        if(Global.levelPackIndex == 0) {
            if(Global.levelIndex < 4) {
                Tile.MAXNUMDOWN = 1;
            } else if(Global.levelIndex < 12) { 
                Tile.MAXNUMDOWN = 2;
            } else {
                Tile.MAXNUMDOWN = 4;                
            }
        } else { 
            Tile.MAXNUMDOWN = 4;
        }
        if(Global.isTutorialVideo) {
            Tile.MAXNUMDOWN = 4;
        }
        
        // State that belongs to a single level is reset even when level is null.
        isTutorial = false;
        hintIndex = 0;
        partialHint.clear();
        hintTemp.clear();
        Global.level = level;
        // A null level still becomes Global.level, but both boards, the buttons and the tutorial
        // screens are left untouched.
        if (level != null) {
            reference.clearEffects();
            reference.setDim(level.dim);
            reference.setPathForReference(level.path);
            reference.makeReference();
            // The reference scale is the smaller of a width fit (60% of the view width minus a
            // margin) and a height fit (the referenceSize band minus two margins), capped at 0.5.
            // With viewWidth 1000, viewHeight 1000, margin 20 and a 400-unit reference, that is
            // min(1.45, 0.725, 0.5) = 0.5.
            float areaToFill = ObjectRegistry.contextParameters.viewWidthInGame * .6f - Global.margin;
            float referenceWidth = areaToFill / reference.getWidth();
            areaToFill = (ObjectRegistry.contextParameters.viewHeightInGame * referenceSize) - Global.margin * 2f;
            float referenceHeight = areaToFill / reference.getHeight();
            float minSize = Math.min(Math.min(referenceWidth, referenceHeight), .5f);
            reference.imageScale.setBaseValue(minSize);
            
            board.clearEffects();
            board.setDim((int) level.dim.X, (int) level.dim.Y);
            // The board scale is the smaller of a fit to the full width and a fit to the boardSize
            // band, each minus one margin, capped at 1 so the board is never enlarged.
            areaToFill = ObjectRegistry.contextParameters.viewWidthInGame - Global.margin;
            float boardWidth = areaToFill / board.getWidth();
            areaToFill = (ObjectRegistry.contextParameters.viewHeightInGame * boardSize) - Global.margin;
            float boardHeight = areaToFill / board.getHeight();
            minSize = Math.min(Math.min(boardWidth, boardHeight), 1f);
            board.imageScale.setBaseValue(minSize);
            
            int nextLevelStatus = Global.checkNextLevel();
            // Outside debug builds, next is enabled only when checkNextLevel is not negative and
            // lastLevelBeaten is at least 12.
            if (!PixelEngineSettings.Debug &&( nextLevelStatus < 0 || PixelHelper.getPrefInt("lastLevelBeaten", 0) < 12)) {
                next.disableButton();
            } else { 
                next.enableButton();
            }
                
            hint.enableButton();
            // Tutorial levels disable hint and next, set a guide path on the board unless
            // follow-hand mode is on, and show the tutorial page matching the level index.
            if( Global.levelPack.packName.equalsIgnoreCase("tutorial")) {
                hint.disableButton();
                next.disableButton();
                if( !Global.isFollowHand)
                    board.setTutorialPath(level.path);
                Global.tutorialScreen.setTutorial(Global.levelIndex);
                Global.tutorialScreen.activate();
                isTutorial = true;
            } else { 
                // Pack 0 levels 4 and 12 act as tutorials, showing pages 3 and 4, until their
                // passed flags are stored by checkWin.
                if(Global.levelPackIndex == 0 && 
                   (
                          (Global.levelIndex == 4 && !PixelHelper.getPrefBoolean("tutorial1Passed", false) )
                       || (Global.levelIndex == 12 && !PixelHelper.getPrefBoolean("tutorial2Passed", false) )
                   )
                   ) {
                    hint.disableButton();
                    next.disableButton();
                    if( !Global.isFollowHand)
                        board.setTutorialPath(level.path);
                    if(Global.levelIndex == 4) {
                        Global.tutorialScreen.setTutorial(3);
                    } else {
                        if(Global.levelIndex == 12)
                            Global.tutorialScreen.setTutorial(4);
                    }
                    Global.tutorialScreen.activate();
                    isTutorial = true;
                } 
            }
            
            // A tutorial index queued by checkWin overrides whatever page the branches above
            // chose. It is not cleared here, so it is shown again on every later load while it
            // stays above 0.
            if(Global.tutorialScreen != null && Global.tutorialScreen.showTutorialIndex > 0) {
                Global.tutorialScreen.setTutorial(Global.tutorialScreen.showTutorialIndex);
                Global.tutorialScreen.activate();
            }
            undoCount = 0;
            // The win screen is prepared for the new level while the board is still being played.
            Global.winScreen.setup();
        }
    }
    
    public void undoCountIncrement(){
        undoCount++;
        // The nudge fires once the count reaches 4 and the hint icon has no effect running, which
        // stops jumps from stacking. It resets the count, then makes the icon and, 200 later, the
        // count text each hop 1.75 icon heights and then a smaller second hop of one icon height.
        if(Global.gameScreen.undoCount >= 4 && hintIcon.effectCount() == 0){
            undoCount = 0;
            hintText.clearEffects();
            hintIcon.clearEffects();
            JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
            jp.setJumpCount(1);
            jp.setTimeToFinish(150);
            jp.setJumpBy(0, hintIcon.getScaledHeight() * 1.75f );
            jp.setCallback(new GenericCallback() {
                @Override
                public void doCallback() {
                    JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
                    jp.setJumpCount(1);
                    jp.setJumpBy(0, hintIcon.getScaledHeight());
                    jp.setTimeToFinish(100);
                    hintIcon.addEffect(jp);
                }                
            });
            hintIcon.addEffect(jp);
            
            JumpEffect jp1 = ObjectRegistry.superPool.get(JumpEffect.class);
            jp1.setJumpCount(1);
            jp1.setTimeToStart(200);
            jp1.setTimeToFinish(150);
            jp1.setJumpBy(0, hintIcon.getScaledHeight() * 1.75f );
            jp1.setCallback(new GenericCallback() {
                @Override
                public void doCallback() {
                    JumpEffect jp = ObjectRegistry.superPool.get(JumpEffect.class);
                    jp.setJumpCount(1);
                    jp.setJumpBy(0, hintIcon.getScaledHeight());
                    jp.setTimeToFinish(100);
                    hintText.addEffect(jp);
                }                
            });
            hintText.addEffect(jp1);
        }
    }
    
    public void setPositions() {
        // Uses the same final positions as the end of animateNextLevel, so the layout matches
        // whether the level is entered by activation or by a slide.
        reference.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - ObjectRegistry.contextParameters.viewHeightInGame * referenceSize * .5f);
        board.setPosition(0, -ObjectRegistry.contextParameters.halfViewHeightInGame + ObjectRegistry.contextParameters.viewHeightInGame * boardSize * .5f + backButton.getScaledHalfHeight());
    }

    @Override
    public void activate()
    {
        // Calling activate on an active screen does nothing, so the fade-in and the layout run
        // only once per activation.
        if(!isActive())
        {
            ObjectRegistry.screenManager.addToUILayer(this);
            levelUI.create(Global.levelIndex+1);
            levelUI.setCompleted(((Database)ObjectRegistry.gameDatabase).isLevelComplete(Global.levelPack.packName, Global.levelIndex));
            clearEffects();
            // Alpha starts at 0 and fades to full over Global.transitTime.
            color.color[3] = 0;
            FadeEffect fx = new FadeEffect();
            fx.setEndOpacity(1.0f);
            fx.setTimeToFinish(Global.transitTime);
            addEffect(fx);
            int nextLevelStatus = Global.checkNextLevel();
            // Next is disabled during a tutorial or while lastLevelBeaten is below 12. Otherwise
            // it is enabled only in debug or when the next level is available; when that inner
            // test fails, the button keeps whatever state it already had.
            if (!isTutorial && PixelHelper.getPrefInt("lastLevelBeaten", 0) >= 12) {
                if (PixelEngineSettings.Debug || nextLevelStatus >= 0) {
                    next.enableButton();
                }
            } else {
                next.disableButton();
            }
            levelUI.color.setOpacity(1.0f);
            levelUI.setPosition(
                    -ObjectRegistry.contextParameters.halfViewWidthInGame + levelUI.getScaledHalfWidth() + Global.margin, 
                    ObjectRegistry.contextParameters.halfViewHeightInGame - levelUI.getScaledHalfHeight() - Global.margin
                    );
            setPositions();
            board.flyIn();
            board.removeEmptyTiles(reference);
            PromotionDialog.disableDialog();
            // When the tutorial screen is already active, activate is called on it again after
            // this screen has been added to the UI layer.
            if(Global.tutorialScreen.isActive()) {
                Global.tutorialScreen.activate();
            }
        }
    }
    
    @Override
    public void deactivate()
    {
        // Only removes the screen from the UI layer; boards, level and counters are kept for the
        // next activate.
        if(isActive())
        {
            ObjectRegistry.screenManager.removeFromUILayer(this);
        }
    }

    /**
     * Adds a short burst as a child of the given object, placed at (x, y). It starts at 5% scale
     * and is set to grow to 3, while a fade waits 200 and then runs for 200.
     */
    public void spawnNova(float x, float y, DrawableObject object) {
        UIObject entity = new UIObject();
        DrawableImage image = ObjectRegistry.libraryDrawableImage.getRecyclableImage("nova");
        entity.setImage(image);
        entity.position.X = x;
        entity.position.Y = y;
        entity.imageScale.setBaseValue(.05f);
        entity.color.color[3] = 1.0f;
        FadeEffect fadeEffect = ObjectRegistry.superPool.get(FadeEffect.class);
        fadeEffect.setWaitTime(200);
        fadeEffect.setTimeToFinish(200);
        fadeEffect.removeOnDeactivate = true;
        entity.addEffect(fadeEffect);
        ScaleEffect scale = ObjectRegistry.superPool.get(ScaleEffect.class); 
        scale.setEndSize(3);
        entity.addEffect(scale);
        object.add(entity);
    }

    public void deallocate() {
    }
}
