/*
 * Plain holder of a response status: an Ack number, message, ErrorBean, timestamp and version. It
 * does not extend BaseBean, so it is not Serializable.
 */
package com.common.library.net.bean;

public class ResponseStatusBean {
    private int Ack;
    private String Message;
    private ErrorBean Error;
    private String Timestamp;
    private String Version;

    public int getAck() {
        return Ack;
    }

    public void setAck(int Ack) {
        this.Ack = Ack;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ErrorBean getError() {
        return Error;
    }

    public void setError(ErrorBean Error) {
        this.Error = Error;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    @Override
    public String toString() {
        // String fields are quoted even when null, so a bean built with no arguments, like those
        // HttpJsonObjectListener passes on failures, prints Ack=0, Message='null' and Error=null.
        return "ResponseStatusBean{" + "Ack=" + Ack + ", Message='" + Message + '\'' + ", Error=" + Error + ", Timestamp='" + Timestamp + '\'' + ", Version='" + Version + '\'' + '}';
    }
}
