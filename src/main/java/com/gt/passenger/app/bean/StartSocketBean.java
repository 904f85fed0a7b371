package com.gt.passenger.app.bean;

/**
 * Socket start message whose every field has a fixed string default, so an instance sends these
 * same values unless changed.
 */
public class StartSocketBean {
    /**
     * sseq : 2
     * id : 3YYnOnFM7KpsdyFa3JG1Vb
     * src : wdDiQQbSb5+oXQOoyoJof
     * sid : z3fX8JL5o7Kc08XK/eNQcQ
     * time : 1536590799134
     * body : txf
     */


    String sseq = "2";
    String id = "3YYnOnFM7KpsdyFa3JG1Vb";
    String src = "wdDiQQbSb5+oXQOoyoJof";
    String sid = "z3fX8JL5o7Kc08XK/eNQcQ";
    String time = "1536590799134";
    String body = "txf";

}
