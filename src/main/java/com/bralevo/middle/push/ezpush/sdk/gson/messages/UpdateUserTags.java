/*
 * Sends name/value tags for this device under an application id. The list is stored as given
 * rather than copied, so changes made to it before serialization are sent.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

import java.util.List;

public class UpdateUserTags extends EzPushRequest {
    private final String applicationId;
    private final List<Tag> tags;

    public UpdateUserTags(String contextId, String hwid, String applicationId, List<Tag> tags) {
        super(contextId, hwid);
        this.applicationId = applicationId;
        this.tags = tags;
    }

    /**
     * One user tag: a name and its value.
     */
    public static class Tag {
        /**
         * Each tag serializes as an object with a string name and a string value.
         */
        private final String name;
        private final String value;

        public Tag(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
