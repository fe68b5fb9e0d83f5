/*
 * Achievements screen: a single shared layer that fills the cells of a scrollable cocos2d table
 * with AchievementView nodes, with two arrow buttons and an exit button. initUI builds the
 * sprites, loads the achievement list and sets up the table through addScrollView and
 * addTableView. initListeners then attaches the nodes that initUI created, so it relies on initUI
 * having run first. The table view calls back into the data-source methods for cell count, size
 * and content, which come from the fields set in addTableView. releaseResources tears down the
 * shared instance and its nodes, after which getInstance builds a fresh layer.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.data.AchievementCache;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.layer.object.AchievementView;
import com.vellavel.game.model.ItemRecord;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.GridMath;
import com.vellavel.game.util.ScrollUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.extensions.scroll.CCTableViewCell;
import org.cocos2d.extensions.scroll.CCTableViewDataSource;
import org.cocos2d.extensions.scroll.CCTableViewDelegate;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCAchievementLayer extends CCGameLayer implements CCTableViewDataSource, CCTableViewDelegate {
    /**
     * Shared layer returned by getInstance; releaseResources sets it back to null.
     */
    private static CCAchievementLayer instance;
    private int cellCount;
    private int itemsPerCell;
    /**
     * Distance each arrow press scrolls, set in addTableView to two cell heights (2 × 172 = 344).
     */
    private float scrollOffset;
    private CGSize tableSize;
    private CGSize cellPadding;
    private CGSize cellSize;
    private CCSprite background;
    private CCSprite scrollViewBackground;
    private CCMenuItemSprite exitButton;
    private CCMenuItemSprite scrollUpButton;
    private CCMenuItemSprite scrollDownButton;
    private CCTableView tableView;
    private CGPoint tablePosition;
    /**
     * Changed in place by setContainerOffset, so it must be non-null; releaseNodes sets it to
     * null.
     */
    private CGPoint containerOffset;
    /**
     * AchievementView objects built by loadAchievements and read by list position in
     * loadCellContent.
     */
    private List achievementItems;

    private CCAchievementLayer() {
        this.tableSize = CGSize.make(496.0F, 320.0F);
        this.cellPadding = CGSize.make(0.0F, 24.0F);
        // The cell height includes the vertical padding: 148 + 24 = 172.
        this.cellSize = CGSize.make(496.0F, 148.0F + this.cellPadding.height);
        this.tablePosition = CGPoint.ccp(145.0F, 73.0F);
        this.containerOffset = CGPoint.zero();
        this.achievementItems = new ArrayList();
    }

    /**
     * Created on the first call and shared until releaseResources clears it.
     */
    public static CCAchievementLayer getInstance() {
        if (instance == null) {
            instance = new CCAchievementLayer();
        }
        return instance;
    }

    /**
     * Fills one table cell for row index; GridMath gives the first list position and the number of
     * views that row holds.
     */
    private void loadCellContent(CCTableViewCell cell, int index) {
        int total = this.achievementItems.size();
        int offset = GridMath.lastCellOffset(total, index, getItemsPerCell());
        int count = GridMath.remainingInLastRow(total, index, getItemsPerCell());
        // A dequeued cell still holds the nodes of the row it showed before, so they are removed
        // before the new row's views are added.
        cell.removeAllChildren(true);
        for (int i = 0; i < count; i++)
            cell.addChild(((AchievementView) this.achievementItems.get(offset + i)).getCurrentPoint());
    }

    /**
     * Both arrows share the same images and callback; the tag tells tvScrollBtn_CallBack which way
     * to scroll.
     */
    private void addScrollButtons(CCNode parent) {
        // The callback is named by string, so renaming tvScrollBtn_CallBack means changing this
        // string too.
        this.scrollUpButton = CCMenuItemSprite.item(createSprite("achievement_ui_btn_arrow_unselect.png"), createSprite("achievement_ui_btn_arrow_selected.png"), this, "tvScrollBtn_CallBack");
        this.scrollUpButton.setTag(0);
        this.scrollUpButton.setAnchorPoint(0.5F, 0.5F);
        this.scrollUpButton.setPosition(398.0F, 433.0F);
        this.scrollUpButton.setSafePressMode(true);
        this.scrollUpButton.setSafeResponseTime(0.5F);
        this.scrollUpButton.setPlaySoundEffect(262145);
        this.scrollDownButton = CCMenuItemSprite.item(createSprite("achievement_ui_btn_arrow_unselect.png"), createSprite("achievement_ui_btn_arrow_selected.png"), this, "tvScrollBtn_CallBack");
        this.scrollDownButton.setTag(1);
        // The down arrow reuses the up-arrow images, turned upside down.
        this.scrollDownButton.setRotation(180.0F);
        this.scrollDownButton.setAnchorPoint(0.5F, 0.5F);
        this.scrollDownButton.setPosition(398.0F, 43.0F);
        this.scrollDownButton.setSafePressMode(true);
        this.scrollDownButton.setSafeResponseTime(0.5F);
        this.scrollDownButton.setPlaySoundEffect(262145);
        // The highest z-order keeps the arrows drawn above the table view, which addTableView adds
        // at z 0 in the same parent.
        parent.addChild(this.scrollUpButton, Integer.MAX_VALUE);
        parent.addChild(this.scrollDownButton, Integer.MAX_VALUE);
    }

    private void addBackground() {
        this.background = createSprite("Bg_Ach_Frame.jpg");
        this.background.setAnchorPoint(0.0F, 0.0F);
        this.background.setPosition(0.0F, 0.0F);
    }

    private void addExitButton() {
        this.exitButton = CCMenuItemSprite.item(createSprite("achievement_ui_btn_exit.png"), null, this, "exitBtn_CallBack");
        this.exitButton.setAnchorPoint(0.5F, 0.5F);
        this.exitButton.setPosition(742.0F, 44.0F);
        this.exitButton.setSafePressMode(true);
        this.exitButton.setSafeResponseTime(1.25F);
        this.exitButton.addDefaultSelectedItemSettingListener();
        this.exitButton.setPlaySoundEffect(327681);
    }

    /**
     * The table view and arrows are children of the scroll-view background, so their positions are
     * relative to it, and it sits at x 6.
     */
    private void addScrollView() {
        this.scrollViewBackground = createSprite("achievement_ui_scrollview_bg.png");
        this.scrollViewBackground.setAnchorPoint(0.0F, 0.0F);
        this.scrollViewBackground.setPosition(6.0F, 0.0F);
        addTableView(this.scrollViewBackground);
        addScrollButtons(this.scrollViewBackground);
    }

    /**
     * Builds one AchievementView per cached achievement in the LinkedHashMap's insertion order,
     * and takes each entry's done state from GamePrefs.
     */
    private void loadAchievements() {
        try {
            GamePrefs prefs = GamePrefs.getInstance();
            LinkedHashMap definitions = AchievementCache.initCache().getAchievements();
            Iterator iterator = definitions.entrySet().iterator();
            int total = definitions.size();
            // padded, from GridMath.roundUpToMultiple, is the loop bound; positions at or past
            // total get complete = true.
            int padded = GridMath.roundUpToMultiple(total, getItemsPerCell());
            for (int i = 0; i < padded; i++) {
                boolean complete = i >= total;
                // Every view gets the same offset, (0, 24), which is the cell padding.
                CGPoint offset = CGPoint.ccp(0.0F, this.cellPadding.height);
                ItemRecord record = null;
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    record = (ItemRecord) entry.getValue();
                }
                AchievementView view = new AchievementView();
                view.setComplete(complete);
                // When the iterator is exhausted record stays null and getId throws; the catch
                // below then ends the loop, so only views added so far are kept.
                view.update(offset, record, prefs.isTaskDone(record.getId()));
                this.achievementItems.add(view);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Calls clear on each non-null view; releaseNodes drops the list itself afterwards.
     */
    private void releaseAchievements() {
        if (this.achievementItems != null) {
            Iterator iterator = this.achievementItems.iterator();
            while (iterator.hasNext()) {
                AchievementView view = (AchievementView) iterator.next();
                if (view != null)
                    view.clear();
            }
        }
    }

    public void setScrollOffset(float offset) {
        this.scrollOffset = offset;
    }

    public void setCellCount(int count) {
        this.cellCount = count;
    }

    /**
     * Sets up the table in a fixed order: items per cell, achievement list, cell count, container
     * offset and scroll distance, then the table view itself.
     */
    public void addTableView(CCNode parent) {
        // itemsPerCell must be set before loadAchievements and the cell count, both of which
        // divide by it.
        setItemsPerCell(1);
        loadAchievements();
        setCellCount(GridMath.ceilDivide(this.achievementItems.size(), getItemsPerCell()));
        // Table height minus total content height: for 10 cells that is 320 - 10 × 172 = -1400, so
        // y is negative whenever the content is taller than the table.
        setContainerOffset(CGPoint.ccp(0.0F, this.tableSize.height - getCellCount() * this.cellSize.height));
        setScrollOffset(this.cellSize.height * 2.0F);
        // The layer acts as both delegate and data source, so the table calls back into
        // cellSizeForTable, numberOfCellsInTableView and tableCellAtIndex.
        this.tableView = CCTableView.view(this, this.tableSize);
        this.tableView.tDelegate = this;
        this.tableView.dataSource = this;
        this.tableView.setUserData(false);
        this.tableView.setPosition(this.tablePosition);
        this.tableView.direction = 2;
        this.tableView.setVerticalFillOrder(1);
        // The container is placed at containerOffset before reloadData builds the cells.
        this.tableView.getContainer().setPosition(this.containerOffset);
        this.tableView.reloadData();
        parent.addChild(this.tableView, 0);
    }

    /**
     * Copies the values into the existing point rather than replacing it, so it throws once
     * releaseNodes has set containerOffset to null.
     */
    public void setContainerOffset(CGPoint point) {
        this.containerOffset.set(point);
    }

    @Override
    protected void initData() {
    }

    public void setItemsPerCell(int count) {
        this.itemsPerCell = count;
    }

    @Override
    protected void initUI() {
        addBackground();
        addScrollView();
        addExitButton();
    }

    /**
     * Each touch phase goes first to the exit and arrow items, then to the table view when it
     * exists, and otherwise to the base layer.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        CCMenuItem.ccTouchesBegan(this.exitButton, event);
        CCMenuItem.ccTouchesBegan(this.scrollDownButton, event);
        CCMenuItem.ccTouchesBegan(this.scrollUpButton, event);
        return null != this.tableView ? this.tableView.ccTouchesBegan(event) : super.ccTouchesBegan(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem.ccTouchesEnded(this.exitButton, event);
        CCMenuItem.ccTouchesEnded(this.scrollDownButton, event);
        CCMenuItem.ccTouchesEnded(this.scrollUpButton, event);
        return null != this.tableView ? this.tableView.ccTouchesEnded(event) : super.ccTouchesEnded(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        CCMenuItem.ccTouchesMoved(this.exitButton, event);
        CCMenuItem.ccTouchesMoved(this.scrollDownButton, event);
        CCMenuItem.ccTouchesMoved(this.scrollUpButton, event);
        return super.ccTouchesMoved(event);
    }

    @Override
    public CGSize cellSizeForTable(CCTableView table) {
        return this.cellSize;
    }

    /**
     * Removes every created node, clears the views and nulls all fields; after this, layout
     * methods such as addTableView would hit null sizes, which is why releaseResources also drops
     * the shared instance.
     */
    protected void releaseNodes() {
        if (null != this.background)
            this.background.removeSelf();
        if (null != this.exitButton)
            this.exitButton.removeSelf();
        if (null != this.achievementItems)
            releaseAchievements();
        if (null != this.scrollUpButton)
            this.scrollUpButton.removeSelf();
        if (null != this.tableView)
            this.tableView.removeSelf();
        if (null != this.scrollViewBackground)
            this.scrollViewBackground.removeSelf();
        if (null != this.scrollDownButton)
            this.scrollDownButton.removeSelf();
        this.background = null;
        this.cellPadding = null;
        this.cellSize = null;
        this.tableSize = null;
        this.containerOffset = null;
        this.exitButton = null;
        this.achievementItems = null;
        this.scrollUpButton = null;
        this.tableView = null;
        this.tablePosition = null;
        this.scrollViewBackground = null;
        this.scrollDownButton = null;
        this.scrollOffset = 0.0F;
        this.cellCount = 0;
        this.itemsPerCell = 0;
    }

    @Override
    protected void releaseResources() {
        // Tears down the shared instance and clears it so getInstance builds a new one.
        if (instance != null)
            instance.releaseNodes();
        instance = null;
    }

    /**
     * Turns off the button and layer touch before the fade so no further taps are taken during it;
     * the cover layer receives this screen's banner name as its page name.
     */
    public void exitBtn_CallBack(Object sender) {
        try {
            CCMenuItemSprite target = (CCMenuItemSprite) sender;
            target.setIsEnabled(false);
            setIsTouchEnabled(false);
            CCMenuCoverLayer next = CCMenuCoverLayer.getInstance();
            next.setPageName(getBannerName());
            replaceSceneWithFade(next);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    protected void initListeners() {
        addChild(this.background, 0);
        addChild(this.scrollViewBackground, 1);
        addChild(this.exitButton, 3);
    }

    @Override
    protected void loadResources() {
        addSpriteFrames("UI/achievement_ui.plist");
        addSpriteFrames("UI/AchFinish_Toast.plist");
        addSpriteFramesJpg("background/Bg_Ach.plist");
    }

    public int getCellCount() {
        return this.cellCount;
    }

    public int getItemsPerCell() {
        return this.itemsPerCell;
    }

    @Override
    public String getBannerName() {
        return "游戏成就";
    }

    @Override
    public int numberOfCellsInTableView(CCTableView table) {
        // The cell count worked out in addTableView.
        return getCellCount();
    }

    @Override
    public CCTableViewCell tableCellAtIndex(CCTableView table, int idx) {
        // dequeueCell returns a recycled cell or null, and a new cell is made only when it returns
        // null.
        CCTableViewCell cell = table.dequeueCell();
        if (null == cell) {
            cell = new CCTableViewCell();
        }
        loadCellContent(cell, idx);
        return cell;
    }

    @Override
    public void tableCellTouched(CCTableView table, CCTableViewCell cell) {
    }

    /**
     * Tag 0 (the upper arrow) calls scrollTowardBottom and tag 1 calls scrollTowardTop, each by
     * scrollOffset over 0.25 s; any other tag does nothing.
     */
    public void tvScrollBtn_CallBack(Object sender) {
        try {
            CCMenuItemSprite target = (CCMenuItemSprite) sender;
            switch (target.getTag()) {
                case 0:
                    ScrollUtil.scrollTowardBottom(this.tableView, this.scrollOffset, 0.25F);
                    break;
                case 1:
                    ScrollUtil.scrollTowardTop(this.tableView, this.scrollOffset, 0.25F);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
