/*
 * Holds a fixed reference text for the 25 customizable message lines and the placeholders they may
 * use; it is a single constant with no behavior. Its numbering matches the indexes in WipeType
 * plus one: index 0 is Line1, so SELF_HOMES with ALL selects Line1 as its prompt, and the fixed
 * indexes 18, 19 and 20 select Line19, Line20 and Line21.
 */
package me.Weldedex.essentialsHomeWipe;

public final class InfoFile {

    /**
     * Entries are joined with CRLF line endings, and the blank lines only group them: six prompts
     * (Line1 to Line6), six confirmed messages (Line7 to Line12) and six cancelled messages
     * (Line13 to Line18). Each group runs self, other's, then all, and within each the all-worlds
     * variant comes before the specified-world one. That layout is why WipeType steps by 2 per
     * wipe type, WorldSelection adds 1, and the confirmed and cancelled messages sit 6 and 12
     * lines further on. Placeholders are written in square brackets, such as [HOME_COUNT].
     */
    public static final String info =
            "Line1: Prompt Message for Self Home Deletion in All Worlds\r\n" +
                    "Line2: Prompt Message for Self Home Deletion in Specified World\r\n" +
                    "\r\n" +
                    "Line3: Prompt Message for Other's Home Deletion in All Worlds\r\n" +
                    "Line4: Prompt Message for Other's Home Deletion in Specified World\r\n" +
                    "\r\n" +
                    "Line5: Prompt Message for All Homes Deletion in All Worlds\r\n" +
                    "Line6: Prompt Message for All Homes Deletion in Specified World\r\n" +
                    "\r\n" +
                    "\r\n" +
                    "\r\n" +
                    "Line7: Confirmed Message for Self Home Deletion in All Worlds\r\n" +
                    "Line8: Confirmed Message for Self Home Deletion in Specified World\r\n" +
                    "\r\n" +
                    "Line9: Confirmed Message for Other's Home Deletion in All Worlds\r\n" +
                    "Line10: Confirmed Message for Other's Home Deletion in Specified World\r\n" +
                    "\r\n" +
                    "Line11: Confirmed Message for All Homes Deletion in All Worlds\r\n" +
                    "Line12: Confirmed Message for All Homes Deletion in Specified World\r\n" +
                    "\r\n" +
                    "\r\n" +
                    "\r\n" +
                    "Line13: Cancelled Message for Self Home Deletion in All Worlds\r\n" +
                    "Line14: Cancelled Message for Self Home Deletion in Specified World\r\n" +
                    "\r\n" +
                    "Line15: Cancelled Message for Other's Home Deletion in All Worlds\r\n" +
                    "Line16: Cancelled Message for Other's Home Deletion in Specified World\r\n" +
                    "\r\n" +
                    "Line17: Cancelled Message for All Homes Deletion in All Worlds\r\n" +
                    "Line18: Cancelled Message for All Homes Deletion in Specified World\r\n" +
                    "\r\n" +
                    "\r\n" +
                    "\r\n" +
                    "Line19: Confirm Button Label\r\n" +
                    "Line20: Cancel Button Label\r\n" +
                    "\r\n" +
                    "Line21: Automatically Cancelled Message\r\n" +
                    "\r\n" +
                    "Line22: World Does Not Exist Message\r\n" +
                    "Line23: Must be player to send command (Not Console)\r\n" +
                    "\r\n" +
                    "Line24: Invalid Username(s) Arguments Message (Use [PLAYER_NAMES])\r\n" +
                    "Line25: Invalid UUID(s) Arguments Message (Use [PLAYER_UUIDS])\r\n" +
                    "\r\n" +
                    "\r\n" +
                    "\r\n" +
                    "Placeholders:\r\n" +
                    "[HOME_COUNT]\r\n" +
                    "[PLAYER_COUNT]\r\n" +
                    "[PLAYER_NAMES]\r\n" +
                    "[PLAYER_UUIDS]\r\n" +
                    "[DELETION_WORLD]\r\n" +
                    "[AUTO_CANCEL_DURATION]";

}
