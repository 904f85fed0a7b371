/*
 * Constants shared by rules and clients: compare flags, group modes, the reserved source-ID and
 * session-ID tags, and the broadcast target.
 */
package com.common.message;

public class RuleConstant {

    /**
     * Compare flags
     */
    public final static int NOT = 1;
    public final static int START_WITH = 2;
    public final static int END_WITH = 4;
    /**
     * CONTAINS is 6, which equals START_WITH | END_WITH (2 | 4).
     */
    public final static int CONTAINS = 6;
    /**
     * Regex expression match
     */
    public final static int MATCH = 8;

    public final static String MODE_AND = "A";
    public final static String MODE_OR = "O";
    public final static String MODE_XOR = "X";

    public final static String TAG_SRC_ID = "@0";
    public final static String TAG_SESSION_ID = "@1";

    /**
     * Broadcast to all targets
     */
    public final static String ALL = "*";
}
