/*
 * Chooses all worlds or one world; SPECIFIED adds 1 to message indexes.
 */
package me.Weldedex.essentialsHomeWipe;

enum WorldSelection {

    ALL(0),
    SPECIFIED(1);

    public final int customMessageIndexPush;

    WorldSelection(int push) {
        this.customMessageIndexPush = push;
    }

}
