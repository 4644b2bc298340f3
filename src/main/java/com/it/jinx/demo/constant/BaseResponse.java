package com.it.jinx.demo.constant;

/**
 * The server's envelope for pages and lists: data holds the JSON text of the payload.
 */
public class BaseResponse {
    private Integer status;
    private String message;
    private String data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
