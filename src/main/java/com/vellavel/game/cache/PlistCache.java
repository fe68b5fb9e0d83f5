/*
 * Keeps one process-wide cache of parsed plist dictionaries keyed by file name, so a file that
 * parses to a non-null map is parsed only once.
 */
package com.vellavel.game.cache;

import java.util.HashMap;

import org.cocos2d.utils.PlistParser;

public class PlistCache {

    private static PlistCache instance = new PlistCache();

    HashMap<String, HashMap>  plists;

    private PlistCache(){
        plists = new HashMap<String, HashMap>();
    }

    public static PlistCache getInstance() {
        return instance;
    }

    /**
     * A null result from the parser is stored but still counts as a miss, so the next call with
     * that name parses again.
     */
    public HashMap loadPlist(String name) {
        if (plists.get(name) != null) {
            return plists.get(name);
        } else {
            HashMap dict = PlistParser.parse(name);
            plists.put(name, dict);
            return dict;
        }
    }

    /**
     * Never parses; returns null for any name not yet loaded.
     */
    public HashMap getCachedPlist(String name){
        return plists.get(name);
    }

}
