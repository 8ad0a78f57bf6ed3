/*
 * Holds a query, its translation strings and an integer error code.
 */
package com.easemob.easeui.model;

import java.util.List;

public class YdJsonResult {
    public String query;
    public List<String> translation;
    public int errorCode;
}
