/*
 * An abstract read view of a relay message: ID, source, session, body, server and client sequence
 * numbers, and a dump to a stream.
 */
package com.common.message;

import java.io.OutputStream;

public abstract class Message {
    public abstract String getID();

    public abstract String getSrc();

    public abstract String getSessionId();

    public abstract String getBody();

    public abstract long getSSeq();

    public abstract void setSSeq(long seq);

    public abstract long getCSeq();

    public abstract void setCSeq(long seq);

    public abstract void dump(OutputStream os);
}
