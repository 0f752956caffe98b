package com.obtalio.record.net.okhttp;

import com.obtalio.record.data.IKeep;

/**
 * Server envelope: code 200 is success, 403 asks for a new login, others carry a message.
 */
public class NetResponse<T> implements IKeep {
    /**
     * Check code before using data or message.
     */
    public int code;
    public String message;
    public T data;
}
