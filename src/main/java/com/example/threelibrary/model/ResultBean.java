/*
 * data holds a single T and dataList a list of T. Each caller reads whichever its endpoint fills:
 * /login uses data, while /recommendList uses dataList.
 */
package com.example.threelibrary.model;

import java.util.List;

/** The server's envelope: {typeCode, msg, data, dataList}; typeCode 1 is ok. */
public class ResultBean<T> {
    private int typeCode;
    private String msg;
    private T data;
    private List<T> dataList;

    public int getTypeCode() {
        return typeCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getDataList() {
        return dataList;
    }
}
