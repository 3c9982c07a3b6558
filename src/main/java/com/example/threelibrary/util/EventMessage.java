package com.example.threelibrary.util;

/** What the app's screens send each other over the event bus: a code with data, or a message. */
public class EventMessage {
    private Integer code;
    private Object data;
    private String message;

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public EventMessage(String message) {
        this.code = 0;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
