package com.common.message;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The message the client builds and reads; each field is sent under the JSON key it names.
 */
public class InternalMessage extends Message {
    @SerializedName("id")
    String _id;
    @SerializedName("sid")
    String _sid;
    @SerializedName("src")
    String _src;
    @SerializedName("body")
    String _body;
    @SerializedName("rules")
    Rule _rules;
    /**
     * Client tags; a null value marks a removed tag.
     */
    @SerializedName("tags")
    HashMap<String, String> _tags;
    @SerializedName("last")
    String _lastMsg;
    @SerializedName("flags")
    int _flags;
    /**
     * Server sequence, and client sequence (above zero only on the sender's copy and its replies).
     */
    @SerializedName("sseq")
    long _sseq;
    @SerializedName("cseq")
    long _cseq;

    @Override
    public String getID() {
        return _id;
    }

    @Override
    public String getSrc() {
        return _src;
    }

    @Override
    public String getSessionId() {
        return _sid;
    }

    @Override
    public String getBody() {
        return _body;
    }

    @Override
    public long getSSeq() {
        return _sseq;
    }

    @Override
    public void setSSeq(long seq) {
        _sseq = seq;
    }

    @Override
    public long getCSeq() {
        return _cseq;
    }

    @Override
    public void setCSeq(long seq) {
        _cseq = seq;
    }

    /**
     * Writes the JSON text, as it goes on the wire.
     */
    @Override
    public void dump(OutputStream os) {
        try {
            os.write(JSONMsgClient.GSON.toJson(this).getBytes(StandardCharsets.UTF_8));
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
