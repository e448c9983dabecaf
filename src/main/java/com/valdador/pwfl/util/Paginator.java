package com.valdador.pwfl.util;

import com.valdador.pwfl.search.CountedResult;

import java.util.ArrayList;
import java.util.List;

public final class Paginator<T> {

    private final List<T> all;

    private Paginator(List<T> all) {
        this.all = all;
    }

    public static <T> Paginator<T> forAll(List<T> all) {
        return new Paginator<>(all);
    }

    /**
     * The page of limit elements from start (from the first, and all of them, where not given),
     * with the total.
     */
    public CountedResult<T> viewPageByOffset(Integer start, Integer limit) {
        int from = Math.min(start != null ? start : 0, all.size());
        int to = limit != null ? Math.min(from + limit, all.size()) : all.size();
        return new CountedResult<>(all.size(), new ArrayList<>(all.subList(from, to)));
    }
}
