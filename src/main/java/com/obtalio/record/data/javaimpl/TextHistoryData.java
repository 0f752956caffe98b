package com.obtalio.record.data.javaimpl;

/**
 * Pairs display text with a backing object of type T, or marks a placeholder.
 */
public interface TextHistoryData<T> {
    String getText();
    T getDatabaseData();
    boolean isPlaceHolder();
}
