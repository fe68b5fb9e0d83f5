/*
 * Converts an item's type code to a channel number. It uses the same six type codes as
 * ProductSlotMapper but gives different numbers, for example 600003 gives 2 here. Any other type
 * gives -1.
 */
package com.vellavel.game.sdk.third.channel;

import com.vellavel.game.model.ItemState;

public class ChannelCodeMapper {
    private static ChannelCodeMapper instance = new ChannelCodeMapper();

    private ChannelCodeMapper() {
    }

    public static int codeToChannel(ItemState state) {
        switch (state.getType()) {
            case 600001:
                return 1;
            case 600002:
                return 3;
            case 600003:
                return 2;
            case 600004:
                return 4;
            case 600007:
                return 5;
            case 600008:
                return 6;
        }
        return -1;
    }
}
