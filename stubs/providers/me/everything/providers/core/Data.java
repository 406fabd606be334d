/*
 * Stand-in for providers-android's Data (me.everything.providers, not served by the registry):
 * part of the small working replacement in stubs/providers, written from the presenter's calendar
 * reading. The rows a query gave.
 */
package me.everything.providers.core;

import java.util.List;

public class Data<T> {
    private final List<T> list;

    public Data(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
