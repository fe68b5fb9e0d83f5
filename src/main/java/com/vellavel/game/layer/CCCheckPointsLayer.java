/*
 * Checkpoint selection screen for one chapter: a single shared layer that shows the chapter
 * background, a title icon and a grid of checkpoint buttons that slide in on entry. initData takes
 * the chapter from the static UserActionLog.defaultValue, and createPointCallback writes the
 * chosen scene id to that same field before moving on to CCNewGameLayer. A checkpoint tap either
 * opens a pay-tips dialog, whose dismissal may start SMS billing, or the item-use dialog, whose
 * end callback starts the level. Touch is switched off while dialogs and scene changes are
 * pending, and the activation result methods turn it back on. releaseResources drops the shared
 * instance so getInstance builds a fresh one.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.action.RunActionsAction;
import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.dialog.CCItemUseDialog;
import com.vellavel.game.dialog.PayTipsDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.layer.object.CheckPointMenuItem;
import com.vellavel.game.model.AnimationFrame;
import com.vellavel.game.sdk.slot.ProductSlotMapper;
import com.vellavel.game.sdk.third.sms.SmsBilling;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LayerType;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;
import com.vellavel.game.util.UserActionLog;

import java.util.List;

import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCCheckPointsLayer extends CCGameLayer {
    /**
     * Shared layer returned by getInstance; releaseResources sets it back to null.
     */
    private static CCCheckPointsLayer instance;
    /**
     * 1-based chapter number, used in asset names and, minus one, as the index into
     * CheckpointCache.sceneNames.
     */
    private int chapterId;
    private CCSprite background;
    private CCSprite titleIcon;
    private CCMenuItemSprite backButton;
    /**
     * Parent of the checkpoint grid; its user data holds the CheckPointLayout that
     * createMoveAction reads.
     */
    private CCSprite pointsNode;
    /**
     * When true, checkpoints with a duration of 4 or more ask for activation first; see
     * ckpNodes_CallBack.
     */
    private boolean chapterUnlocked;

    private CCCheckPointsLayer() {
    }

    public static CCCheckPointsLayer getInstance() {
        if (instance == null) {
            instance = new CCCheckPointsLayer();
        }
        return instance;
    }

    /**
     * Builds the item dialog's end callback: it records the frame's scene id and duration in
     * UserActionLog, then fades to CCNewGameLayer with those values and hasItem.
     */
    private LogicalHandleCallBack createPointCallback(final AnimationFrame frame) {
        return new LogicalHandleCallBack() {
            @Override
            public void onCallbackWithArgs(Object sender, Object... args) {
                UserActionLog.defaultValue = frame.getSceneId();
                UserActionLog.unsetValue = frame.getDuration();
                // hasItem is true only when the first argument equals 268435203; an empty argument
                // list or a non-Integer first argument throws, and the exception is not caught
                // here.
                boolean hasItem = ((Integer) args[0]).intValue() == 268435203;

                AppLog.logTagged("Test", "场景ID = " + UserActionLog.defaultValue + "," + "关卡ID = " + UserActionLog.unsetValue);
                CCNewGameLayer next = CCNewGameLayer.getInstance();
                next.setPageName(CCCheckPointsLayer.this.getBannerName());
                next.setLevelParams(frame.getSceneId(), frame.getDuration(), hasItem);
                CCCheckPointsLayer.this.replaceSceneWithFade(next);
            }
        };
    }

    private void handlePointClick(CheckPointMenuItem item) {
        try {
            AnimationFrame frame = item.getCheckPoint();
            // unlock is read as lock state: 0 shows a locked message, 1 opens the item dialog,
            // and any other value does nothing.
            switch (frame.getUnlock()) {
                case 0:
                    notifyActivity("该关卡未解锁!!!");
                    break;
                case 1:
                    setIsTouchEnabled(false);
                    CCItemUseDialog dialog = CCItemUseDialog.create(this, UserItemDao.initCache().findById(600002));
                    dialog.setItemId(frame.getSceneId());
                    dialog.setPointIndex(frame.getDuration());
                    dialog.onOpened();
                    dialog.setEndCallBack(createPointCallback(frame));
                    dialog.show();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private CCSprite createBackground(int chapter) {
        // Chapter 3 loads checkpoints_ui_bg_3.jpg; the sprite is also stored in background.
        this.background = createSprite("checkpoints_ui_bg_" + chapter + ".jpg");
        this.background.setAnchorPoint(0.0F, 0.0F);
        this.background.setPosition(0.0F, 0.0F);
        return this.background;
    }

    private void createTitleIcon(int chapter) {
        this.titleIcon = createSprite(buildIconName(chapter));
        this.titleIcon.setAnchorPoint(0.5F, 0.5F);
        this.titleIcon.setPosition(408.0F, 429.0F);
        this.titleIcon.setScale(0.0F);
    }

    /**
     * sceneNames is indexed by chapter - 1, so chapter 2 gives sceneNames[1] + "_x2", and chapter
     * 0 throws ArrayIndexOutOfBoundsException.
     */
    private String buildIconName(int chapter) {
        String sceneName = CheckpointCache.sceneNames[(chapter - 1)] + "_x" + chapter;
        return "CheckPoints_UI_Icon_Title_" + sceneName + ".png";
    }

    private void playEnterAnimation() {
        // Runs the grid slide, the title scale and a 1.5 s pause, and ends with
        // createTouchAction(true); startLayer switches touch off just before this.
        runAction(CCSequence.actions(createMoveAction(), createScaleAction(), CCDelayTime.action(1.5F), createTouchAction(true)));
    }

    private RunActionsAction createScaleAction() {
        // The icon starts at scale 0 (see createTitleIcon), jumps to 7.75, steps through 2.25,
        // 1.25, 1.0 and 0.75, and settles at 1.0; the step durations add up to 3.67 s before
        // easing.
        CCEaseExponentialOut scale = CCEaseExponentialOut.action(CCEaseBounceOut.action(CCSequence.actions(CCScaleTo.action(0.0F, 7.75F), CCScaleTo.action(0.29F, 2.25F), CCScaleTo.action(0.5F, 1.25F), CCScaleTo.action(0.8F, 1.0F), CCScaleTo.action(0.75F, 0.75F), CCScaleTo.action(1.33F, 1.0F))));
        return RunActionsAction.create(this.titleIcon, scale);
    }

    private void createBackButton() {
        this.backButton = CCMenuItemSprite.item(createSprite("CheckPoints_UI_Btn_MuIm_Back.png"), this, "backBtn_CallBack");
        this.backButton.setAnchorPoint(0.5F, 0.5F);
        this.backButton.setPosition(41.0F, 439.0F);
        this.backButton.setSafePressMode(true);
        this.backButton.setSafeResponseTime(0.75F);
        this.backButton.setAnimPressMode(true, 0.75F);
        this.backButton.setPlaySoundEffect(327681);
    }

    private void createPoints() {
        this.chapterUnlocked = CheckpointCache.initCache().isUnlocked(1, 3);

        CheckPointLayout layout = new CheckPointLayout(this);
        layout.size = CGSize.make(762.0F, 318.0F);
        layout.endPoint = CGPoint.ccp(19.0F, 67.0F);
        layout.startPoint = CGPoint.ccp(19.0F, 480.0F);
        layout.origin = CGPoint.ccp(0.5F, 0.5F);

        this.pointsNode = CCSprite.sprite("point.png");
        this.pointsNode.setUserData(layout);
        this.pointsNode.setAnchorPoint(layout.origin);
        this.pointsNode.setPosition(layout.startPoint);

        // Items are laid out four per row, 157 apart in x and 168 apart going down in y, starting
        // from (153.5, 243) in pointsNode space.
        CGPoint spacing = CGPoint.ccp(157.0F, -168.0F);
        CGPoint startPosition = CGPoint.ccp(153.5F, 243.0F);
        int col = 0;
        int row = 0;

        for (AnimationFrame frame : (List<AnimationFrame>) CheckpointCache.initCache().listByScene(this.chapterId)) {
            // Example: the sixth frame has col 1 and row 1, so it sits at (153.5 + 157, 243 - 168)
            // = (310.5, 75).
            float x = startPosition.x + col * spacing.x;
            float y = startPosition.y + row * spacing.y;

            CheckPointMenuItem item = CheckPointMenuItem.create(this, "ckpNodes_CallBack", frame);
            item.setSafePressMode(true);
            item.setSafeResponseTime(1.25F);
            item.setScaleFactor(0.75F);
            item.setAnchorPoint(0.5F, 0.5F);
            item.setPosition(x, y);
            item.setPlaySoundEffect(262145);
            this.pointsNode.addChild(item);

            col++;
            if (col == 4) {
                row++;
                col = 0;
            }
            // row goes back to 0 after two rows, so positions repeat every eight items and the
            // ninth item lands on the first item's spot.
            if (row == 2)
                row = 0;
        }
    }

    /**
     * Dismiss callback for the pay-tips dialog; it runs handleActivation.
     */
    final LogicalHandleCallBack createEnterCallback() {
        return new LogicalHandleCallBack() {
            @Override
            public void onCallback() {
                CCCheckPointsLayer.this.handleActivation();
            }
        };
    }

    /**
     * Chooses by UserActionLog.unsetId: 0 starts SMS billing, 1 and 2 call onSkipSms, and any
     * other value does nothing; exceptions are logged.
     */
    final void handleActivation() {
        try {
            switch (UserActionLog.unsetId) {
                case 0:
                    requestSmsOrder();
                    break;
                case 1:
                case 2:
                    onSkipSms();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void requestSmsOrder() {
        CheckPointListener listener = new CheckPointListener(this);
        SmsBilling.getInstance().showBilling(listener, 0);
    }

    private void onSkipSms() {
    }

    /**
     * Records activation in GamePrefs so later taps in ckpNodes_CallBack skip the pay-tips dialog,
     * then turns touch back on.
     */
    final void onActivateSuccess() {
        GamePrefs.getInstance().setActivated(true);
        setIsTouchEnabled(true);
        notifyActivity("游戏激活成功");
        ProductSlotMapper.getInstance().applySlotPair(1, UserActionLog.unsetId);
    }

    final void onActivateFailed() {
        setIsTouchEnabled(true);
        notifyActivity("游戏激活失败");
    }

    final void onActivateReset() {
        setIsTouchEnabled(true);
    }

    private RunActionsAction createMoveAction() {
        // The grid slides from startPoint to endPoint over five seconds.
        CCEaseExponentialOut move = CCEaseExponentialOut.action(CCEaseBounceOut.action(CCMoveTo.action(5.0F, ((CheckPointLayout) this.pointsNode.getUserData()).endPoint)));
        return RunActionsAction.create(this.pointsNode, move);
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    protected void playLayerMusic(boolean loop) {
        // Ignores the given loop flag and always plays the menu cover layer's music, looping.
        SoundManager.playLayerSound(LayerType.CCMenuCoverLayer, true);
    }

    @Override
    protected void initData() {
        // chapterId comes from the static UserActionLog.defaultValue, which createPointCallback
        // also writes with a scene id.
        setChapterId(UserActionLog.defaultValue);
        addSpriteFramesJpg("background/bg_Checkpoints_" + this.chapterId + ".plist");
        addChild(createBackground(this.chapterId));
        addChildNode(this.background);
    }

    /**
     * Disables the button and layer touch before the transition back to CCWorldLayer, and passes
     * this screen's banner name as its page name.
     */
    public void backBtn_CallBack(Object sender) {
        try {
            CCMenuItemSprite target = (CCMenuItemSprite) sender;
            target.setIsEnabled(false);
            setIsTouchEnabled(false);
            CCWorldLayer next = CCWorldLayer.getInstance();
            next.setPageName(getBannerName());
            replaceSceneWithTransition(next);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    protected void initUI() {
        createBackground(this.chapterId);
        createTitleIcon(this.chapterId);
        createBackButton();
        createPoints();
    }

    /**
     * Each touch phase goes to the grid's items and the back button; exceptions are logged so the
     * base layer still gets the event.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        try {
            dispatchTouchToNodes(event, new CCNode[]{this.pointsNode});
            dispatchTouchToItems(event, new CCMenuItem[]{this.backButton});
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return super.ccTouchesBegan(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        try {
            dispatchTouchToNodes(event, new CCNode[]{this.pointsNode});
            dispatchTouchToItems(event, new CCMenuItem[]{this.backButton});
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return super.ccTouchesEnded(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        try {
            dispatchTouchToNodes(event, new CCNode[]{this.pointsNode});
            dispatchTouchToItems(event, new CCMenuItem[]{this.backButton});
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return super.ccTouchesMoved(event);
    }

    /**
     * Gate for checkpoint taps: when chapterUnlocked is true, duration is 4 or more and GamePrefs
     * is not activated, it shows the pay-tips dialog and returns; every other tap goes to
     * handlePointClick. Example: duration 3 goes straight on, while duration 5 before activation
     * shows the dialog.
     */
    public void ckpNodes_CallBack(Object sender) {
        try {
            CheckPointMenuItem target = (CheckPointMenuItem) sender;
            CheckPointMenuItem item = target;
            AnimationFrame frame = item.getCheckPoint();
            if ((this.chapterUnlocked) && (frame.getDuration() >= 4)) {
                if (!GamePrefs.getInstance().isActivated()) {
                    // Touch is switched off before the dialog shows; onActivateSuccess,
                    // onActivateFailed and onActivateReset each turn it back on.
                    setIsTouchEnabled(false);

                    // The dialog is built on the app thread via sendParcelable because it is an
                    // Android dialog, not a cocos node.
                    final GameActivityshuiguo theApp = (GameActivityshuiguo) CCDirector.theApp;
                    theApp.sendParcelable(new LogicalHandleCallBack() {
                        @Override
                        public void onCallback() {
                            PayTipsDialog dialog = PayTipsDialog.create(theApp);
                            dialog.setDismissCallback(CCCheckPointsLayer.this.createEnterCallback());
                            dialog.show();
                        }
                    });
                    return;
                }
            }
            handlePointClick(item);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Removes the background and title icon from their parents and clears both fields.
     */
    protected void releaseNodes() {
        if (null != this.background)
            this.background.removeSelf();
        if (null != this.titleIcon)
            this.titleIcon.removeSelf();
        this.background = null;
        this.titleIcon = null;
    }

    @Override
    protected void startLayer() {
        playLayerMusic(true);
        setIsTouchEnabled(false);
        logPathUpdate(getPageName(), getBannerName());
        playEnterAnimation();
    }

    @Override
    protected void releaseResources() {
        if (instance != null)
            instance.releaseNodes();
        instance = null;
    }

    @Override
    protected void initListeners() {
        // Z-order: background at 0, grid at 10, and title icon and back button at 100, above the
        // grid as it slides in.
        addChild(this.background, 0);
        addChild(this.titleIcon, 100);
        addChild(this.backButton, 100);
        addChild(this.pointsNode, 10);
    }

    @Override
    protected void loadResources() {
        // Depends on chapterId, which initData sets from UserActionLog.defaultValue.
        addSpriteFramesJpg("background/bg_Checkpoints_" + this.chapterId + ".plist");
        addSpriteFrames("UI/CheckPoints_UI.plist");
    }

    @Override
    public String getBannerName() {
        // Chinese label for this screen ("checkpoint scene"), passed as the page name to the
        // layers it opens.
        return "关卡场景";
    }
}
