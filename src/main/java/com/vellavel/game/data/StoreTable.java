/*
 * Loads shop items from the store table into an insertion-ordered map keyed by item id and serves
 * single items by id through a singleton. createCache delegates to loadStores, which walks the
 * rows in ascending id order and builds each ShopItem with parseRow. getCached is routed through
 * findById, which reaches the cache through the base class.
 */
package com.vellavel.game.data;

import android.database.Cursor;

import com.vellavel.game.data.base.CursorEntityMapper;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.model.ShopItem;
import com.vellavel.game.util.AppLog;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class StoreTable extends CursorEntityMapper {
    private static StoreTable instance = new StoreTable();

    private StoreTable() {
    }

    public static StoreTable getInstance() {
        return instance;
    }

    public ShopItem findById(int id) {
        // Calls super.getCached, not the override, because getCached here forwards to findById;
        // calling the override would recurse without end.
        return (ShopItem) super.getCached(id);
    }

    @Override
    protected Object parseRow(DbUtil u, Cursor c) {
        ShopItem item = new ShopItem();
        // Column-to-setter pairing follows the code as written: "id" goes to setId, and
        // getId later serves as the cache key.
        item.setRecordNo(u.getInt(c, "recordNo_key"));
        item.setId(u.getInt(c, "id"));
        item.setTitle(u.getString(c, "name"));
        item.setItemType(u.getInt(c, "item_type"));
        item.setPayType(u.getInt(c, "pay_type"));
        item.setUseType(u.getInt(c, "use_type"));
        item.setPrice(u.getInt(c, "price"));
        item.setLocation(u.getInt(c, "location"));
        item.setDesc(u.getString(c, "desc"));
        item.setImgResource(u.getString(c, "img_resource"));
        return item;
    }

    @Override
    protected HashMap createCache() {
        return loadStores();
    }

    @Override
    public Object getCached(int id) {
        return findById(id);
    }

    protected LinkedHashMap loadStores() {
        DbUtil u = DbUtil.getInstance();
        LinkedHashMap<Integer, ShopItem> items = new LinkedHashMap<Integer, ShopItem>();
        Cursor c = null;
        try {
            // Ordering by id plus the LinkedHashMap keeps iteration in ascending id order; rows
            // with the same id overwrite, keeping the last.
            c = u.rawQuery("select * from store order by store.[id];");
            while (c.moveToNext()) {
                ShopItem item = (ShopItem) parseRow(u, c);
                items.put(Integer.valueOf(item.getId()), item);
            }
        } catch (Exception e) {
            try {
                AppLog.logException(e);
            } catch (Throwable th) {
                DbUtil.getInstance().closeCursor(c);
                throw th;
            }
            DbUtil.getInstance().closeCursor(c);
            return null;
        } catch (Throwable th) {
            DbUtil.getInstance().closeCursor(c);
            throw th;
        }
        DbUtil.getInstance().closeCursor(c);
        return items;
    }
}
