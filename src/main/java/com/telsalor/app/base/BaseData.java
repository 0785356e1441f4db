/*
 * Holds one server response in mutable fields with getters and setters; isSuccess looks only at
 * state, never at code.
 */
package com.telsalor.app.base;

/**
 * The server's answer envelope: code, msg and data; state is set by BaseRepository.executeRequest.
 */
public class BaseData<T> {
    private int code;
    private String msg;
    private T data;
    private State state;

    public BaseData() {
    }

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public T getData() { return data; }

    public void setData(T data) { this.data = data; }

    public State getState() { return state; }

    public void setState(State state) { this.state = state; }

    /**
     * A state that was never set is null, which counts as failure.
     */
    public boolean isSuccess() { return state == State.Success; }
}
