/*
 * Payload of a terms notification; UmsService.toError copies its URL and version reference into a
 * TermsAndConditionsException.
 */
package com.bralevo.middle.ums.message.data;

import com.bralevo.core.common.types.api.IData;

public class TermsAndConditionsData implements IData {
    private String url;
    private String versionReference;

    public String getUrl() {
        return url;
    }

    public String getVersionReference() {
        return versionReference;
    }
}
