/*
 * Mutable carrier for accepting a batch of activities: a count, the process-and-activity id pairs
 * involved, and the name of the accept button's action. @ConstructorProperties maps the
 * constructor's parameters to these property names, so bean-aware libraries such as Jackson can
 * build instances through it even though the class has no no-argument constructor.
 */
package com.valdador.pwfl.web.dto.activity;

import java.beans.ConstructorProperties;
import java.util.List;

public class AcceptAllActivityDto {
    private Integer count;
    private List<ProcessIdActivityIdPairDto> processIdActivityIdPairs;
    private String acceptButtonActionName;

    public Integer getCount() {
        return count;
    }

    public List<ProcessIdActivityIdPairDto> getProcessIdActivityIdPairs() {
        return processIdActivityIdPairs;
    }

    public String getAcceptButtonActionName() {
        return acceptButtonActionName;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setProcessIdActivityIdPairs(List<ProcessIdActivityIdPairDto> processIdActivityIdPairs) {
        this.processIdActivityIdPairs = processIdActivityIdPairs;
    }

    public void setAcceptButtonActionName(String acceptButtonActionName) {
        this.acceptButtonActionName = acceptButtonActionName;
    }

    /**
     * The names must stay in parameter order; swapping two of them would bind a value to the wrong
     * property.
     */
    @ConstructorProperties({"count", "processIdActivityIdPairs", "acceptButtonActionName"})
    public AcceptAllActivityDto(Integer count, List<ProcessIdActivityIdPairDto> processIdActivityIdPairs, String acceptButtonActionName) {
        this.count = count;
        this.processIdActivityIdPairs = processIdActivityIdPairs;
        this.acceptButtonActionName = acceptButtonActionName;
    }
}
