/*
 * Maps each kind of home wipe to a base message offset; getCustomMessageIndexes adds the world
 * push to that offset to pick the wipe's messages.
 */
package me.Weldedex.essentialsHomeWipe;

enum WipeType {

    SELF_HOMES(0),
    OTHERS_HOMES(2),
    ALL_HOMES(4);

    private final int index;

    WipeType(int index) {
        this.index = index;
    }

    // Message line indexes: prompt, confirm button, cancel button, confirmed, cancelled, auto-cancelled
    public int[] getCustomMessageIndexes(WorldSelection world) {
        // For example, OTHERS_HOMES with SPECIFIED gives 3, 18, 19, 9, 15, 20.
        return new int[] {
                index + world.customMessageIndexPush,
                18,
                19,
                index + world.customMessageIndexPush + 6,
                index + world.customMessageIndexPush + 12,
                20
        };
    }

}
