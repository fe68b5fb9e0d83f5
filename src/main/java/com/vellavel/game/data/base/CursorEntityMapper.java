package com.vellavel.game.data.base;

import android.database.Cursor;

import com.vellavel.game.database.DbUtil;
import com.vellavel.game.util.AppLog;

import java.util.HashMap;

/**
 * Base for mappers that turn one cursor row into an entity, with an optional per-mapper cache
 * keyed by int id.
 */
public abstract class CursorEntityMapper {

    protected HashMap cache;

    protected CursorEntityMapper() {
        initCache();
    }

    private void initCache() {
        cache = createCache();
    }

    /**
     * Returns null when parsing throws; the exception is only logged, so callers must handle a
     * null row.
     */
    protected Object readRow(Cursor cursor) {
        Object row = null;
        try {
            row = parseRow(DbUtil.getInstance(), cursor);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return row;
    }

    protected abstract Object parseRow(DbUtil util, Cursor cursor);

    /**
     * Default is no cache, so getCached returns null until a subclass overrides this.
     */
    protected HashMap createCache() {
        return null;
    }

    public Object getCached(int key) {
        // clearCache drops the rows when the activity is destroyed; a new one reads them again.
        if (cache == null) {
            initCache();
        }
        return cache != null ? cache.get(key) : null;
    }

    /**
     * After this the cache is null until the next getCached reads the rows again.
     */
    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
        cache = null;
    }

}
