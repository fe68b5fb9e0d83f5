/*
 * Looks up slot numbers for purchasable items. A static switch converts an item's type code to a
 * slot number, and an instance map holds a pair of integers for each class code.
 */
package com.vellavel.game.sdk.slot;

import com.vellavel.game.model.ItemState;

import java.util.HashMap;

public class ProductSlotMapper {
    private static ProductSlotMapper instance = new ProductSlotMapper();
    private HashMap slotsByCode;

    public ProductSlotMapper() {
        this.slotsByCode = new HashMap();
    }

    /**
     * Returns -1 for any type not listed. For example, type 600003 gives slot 3 and 600002 gives
     * slot 4.
     */
    public static int codeToSlot(ItemState states) {
        switch (states.getType()) {
            case 600001:
                return 2;
            case 600002:
                return 4;
            case 600003:
                return 3;
            case 600004:
                return 5;
            case 600007:
                return 6;
            case 600008:
                return 7;
        }
        return -1;
    }

    public static ProductSlotMapper getInstance() {
        return instance;
    }

    /**
     * Returns null when the code has no entry. When an entry exists, it is expected to be an
     * Integer array, because the value is cast to one.
     */
    private Integer[] getSlots(int pClassCode) {
        if (this.slotsByCode.containsKey(Integer.valueOf(pClassCode))) {
            return (Integer[]) this.slotsByCode.get(Integer.valueOf(pClassCode));
        }
        return null;
    }

    /**
     * Does nothing unless a pair is stored for the class code. It reads the first two elements, so
     * a stored array shorter than two would throw.
     */
    public void applySlotPair(int pClassCode, int pPriceType) {
        Integer[] slots = getSlots(pClassCode);
        if (slots != null) {
            // The mapped slot values are read but not used further.
            slots[0].intValue();
            slots[1].intValue();
        }
    }
}
