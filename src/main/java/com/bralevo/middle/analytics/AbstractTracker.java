/*
 * Base for trackers that turn an AnalyticsEvent into concrete tracker events, tags and screen
 * names, leaving delivery to three abstract hooks a subclass implements. Every public send or tag
 * call is applied to the root SdkInfo and then to its development and production children, each
 * config matching the event's action against its own maps. Event names, param values and tag names
 * and values have placeholder tokens replaced with the event's placeholder values.
 */
package com.bralevo.middle.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.model.sdk.TagInfo;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTracker implements Tracker {

    /**
     * Root config; its development and production children are read from it on every call.
     */
    protected final SdkInfo sdkInfo;

    public AbstractTracker(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    protected abstract void sendTrackerEvent(TrackerEvent trackerEvent);
    protected abstract void sendTrackerTag(TrackerTag trackerTag);
    protected abstract void tagTrackerScreen(String screenName);

    /**
     * Default keeps the url unchanged; subclasses may override it.
     */
    @Override
    public String replaceUrlParameters(String urlId, String url) {
        return url;
    }

    @Override
    public final void sendEvent(AnalyticsEvent event) {
        // An action present in several configs is sent once per config, in the order root,
        // development, production; a null child is skipped by the private overload.
        sendEvent(event, sdkInfo);
        sendEvent(event, sdkInfo.getDevelopment());
        sendEvent(event, sdkInfo.getProduction());
    }

    @Override
    public final void tagScreen(AnalyticsEvent screen) {
        tagScreen(screen, sdkInfo);
        tagScreen(screen, sdkInfo.getDevelopment());
        tagScreen(screen, sdkInfo.getProduction());
    }

    /**
     * A screen is tagged only when its action is a key in the screen tags of this config.
     */
    private void tagScreen(@NonNull AnalyticsEvent screen, SdkInfo sdkInfo){
        if (sdkInfo != null && (sdkInfo.getScreenTags() != null) &&
                (sdkInfo.getScreenTags().containsKey(screen.getAction()))) {
            TrackerEvent trackerEvent = createTrackerEvent(screen, sdkInfo);
            // Only membership in the screen tags is checked; the name passed on is the events-map
            // name after placeholder substitution.
            tagTrackerScreen(trackerEvent.getName());
        }
    }

    private void sendEvent(@NonNull AnalyticsEvent event, @Nullable SdkInfo sdkInfo) {
        if (sdkInfo != null) {
            if ((sdkInfo.getEventsMap() != null) &&
                    (sdkInfo.getEventsMap().containsKey(event.getAction()))) {
                sendTrackerEvent(createTrackerEvent(event, sdkInfo));
            }
            // Tags are built even when the events map lacks the action, so a config can emit tags
            // without an event.
            List<TrackerTag> tags = createTrackerTags(event, sdkInfo);
            for (TrackerTag t: tags) {
                sendTrackerTag(t);
            }
        }
    }

    private TrackerEvent createTrackerEvent(AnalyticsEvent event, @NonNull SdkInfo sdkInfo) {
        String eventName = sdkInfo.getEventsMap().get(event.getAction());
        // The fields are changed on a copy, so the params of one config do not reach the others.
        Map<String, String> fields = new LinkedHashMap<>(event.getFields());
        // Per-action params override the copied fields. Example: param {game_type} with value
        // {gt}, placeholder {gt}=slots and game types slots→Slots gives the field
        // {game_type}=Slots; a value that becomes empty (TextUtils.isEmpty, so null or "") removes
        // that key from the fields instead.
        if (sdkInfo.getParams() != null && sdkInfo.getParams().containsKey(event.getAction())) {
            Map<String, String> eventParams = sdkInfo.getParams().get(event.getAction());
            for (Map.Entry<String, String> param : eventParams.entrySet()) {
                String paramKey = param.getKey();
                String paramValue = param.getValue();
                for (Map.Entry<String, String> placeHolder : event.getPlaceholders().entrySet()) {
                    // Placeholders with a null value are skipped, leaving their token in the text.
                    if (placeHolder.getValue() != null) {
                        paramValue = paramValue.replace(placeHolder.getKey(), placeHolder.getValue());
                    }
                }
                if (TextUtils.isEmpty(paramValue)) {
                    fields.remove(paramKey);
                } else {
                    if ("{game_type}".equalsIgnoreCase(paramKey) && sdkInfo.getGameTypes() != null) {
                        paramValue = sdkInfo.getGameTypes().get(paramValue);
                    }
                    fields.put(paramKey, paramValue);
                }
            }
        }
        for (Map.Entry<String, String> placeHolder: event.getPlaceholders().entrySet()) {
            if (placeHolder.getValue() != null) {
                eventName = eventName.replace(placeHolder.getKey(), placeHolder.getValue());
            }
        }
        return new TrackerEvent(eventName, fields);
    }

    @NonNull
    private List<TrackerTag> createTrackerTags(AnalyticsEvent event, @NonNull SdkInfo sdkInfo) {
        // An action with no tags yields an empty list, so the caller's loop sends nothing.
        List<TrackerTag> list = new ArrayList<>();
        if ((sdkInfo.getTags() != null) && (sdkInfo.getTags().containsKey(event.getAction()))) {
            List<TagInfo> tagInfos = sdkInfo.getTags().get(event.getAction());
            for (TagInfo tagInfo: tagInfos) {
                String tagValue = tagInfo.getValue();
                String tagName = tagInfo.getName();
                for (Map.Entry<String, String> placeHolder : event.getPlaceholders().entrySet()) {
                    if (placeHolder.getValue() != null) {
                        tagName = tagName.replace(placeHolder.getKey(), placeHolder.getValue());
                        tagValue = tagValue.replace(placeHolder.getKey(), placeHolder.getValue());
                    }
                }
                list.add(new TrackerTag(tagName, tagValue, tagInfo.getType()));
            }
        }
        return list;
    }
}
