package com.valdador.pwfl.search;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One page of results and the total number of results.
 */
@Getter
@Setter
@NoArgsConstructor
public class CountedResult<T> {

    private List<T> data;
    private long total;

    public CountedResult(long total, List<T> data) {
        this.data = data;
        this.total = total;
    }
}
