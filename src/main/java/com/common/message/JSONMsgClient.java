package com.common.message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Client over TCP. Framing: each message is one InternalMessage as a JSON object on one UTF-8 line,
 * ended by '\n' (JSON escapes the newlines inside strings).
 */
public class JSONMsgClient extends MsgClient {
    /**
     * Nulls are kept: a tag sent with a null value is a removed tag.
     */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Socket _socket;
    private BufferedReader _reader;
    private Writer _writer;
    private long _cseq;

    @Override
    public boolean connect(String host, int port) {
        try {
            _socket = new Socket(host, port);
            _reader = new BufferedReader(new InputStreamReader(_socket.getInputStream(), StandardCharsets.UTF_8));
            _writer = new OutputStreamWriter(_socket.getOutputStream(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        initClient();
        return true;
    }

    /**
     * Called from the reader thread's callbacks and from other threads, so writes are serialised.
     */
    @Override
    public synchronized boolean sendMsg(Message msg) {
        if (_writer == null) {
            return false;
        }
        // Every message sent gets the next client sequence; the relay keeps it only in its replies.
        msg.setCSeq(++_cseq);
        try {
            _writer.write(GSON.toJson(msg) + "\n");
            _writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null at the end of the stream or on a read or parse error: the link is gone.
     */
    @Override
    public Message readMsg() {
        try {
            String line = _reader.readLine();
            return line == null ? null : GSON.fromJson(line, InternalMessage.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void cleanUp() {
        try {
            if (_socket != null) {
                _socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
