/*
 * A share with no target, stored as share_type ALL.
 */
package com.valdador.pwfl.dashboard.internal.sharing;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("ALL")
public class EveryoneShare extends DashboardShare {
}
