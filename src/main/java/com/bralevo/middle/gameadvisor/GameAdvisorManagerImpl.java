/*
 * Implements GameAdvisorManager, which declares no methods; the constructor takes a repository and
 * a UMS service and keeps no state.
 */
package com.bralevo.middle.gameadvisor;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.ums.UmsService;

public class GameAdvisorManagerImpl implements GameAdvisorManager {
    public GameAdvisorManagerImpl(Repository repository, UmsService umsService) {
    }
}
