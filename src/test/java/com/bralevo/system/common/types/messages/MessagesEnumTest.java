/*
 * Checks that MessagesEnum constants mirrored from MessagesEnumCore carry the core's ids
 * (SystemLoginRequest is 10000), that a constant such as PokerGameActionErrorResponse keeps its
 * own literal id, and that lookup by name matches the core's id.
 */
package com.bralevo.system.common.types.messages;

import static org.junit.Assert.assertEquals;

import com.bralevo.core.messages.api.MessagesEnumCore;

import org.junit.Test;

public class MessagesEnumTest {

    @Test
    public void mirroredConstantsCarryTheCoreIdAndLiteralsTheirOwn() {
        assertEquals(MessagesEnumCore.SystemLoginRequest.getId(), MessagesEnum.SystemLoginRequest.getId());
        assertEquals(10000, MessagesEnum.SystemLoginRequest.getId().intValue());
        assertEquals(64610, MessagesEnum.PokerGameActionErrorResponse.getId().intValue());
    }

    @Test
    public void constantsAreFoundByTheirName() {
        // The constant is looked up by its name exactly as spelled.
        MessagesEnum found = MessagesEnum.valueOf("SytemRGCodesGroupsForLiveRequest");
        assertEquals("SytemRGCodesGroupsForLiveRequest", found.getName());
        assertEquals(MessagesEnumCore.valueOf(found.getName()).getId(), found.getId());
    }
}
