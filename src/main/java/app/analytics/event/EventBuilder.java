/*
 * Collects event values in public mutable fields and turns them into an Event through build.
 * Setters come in two kinds: the with-prefixed ones named withErrorCode, withExtraA, withExtraB,
 * withPageInfo, withReferenceInfo and withRequestInfo reject null, while the set-prefixed ones and
 * the remaining with-prefixed ones store null as given. Every setter returns the builder for
 * chaining. build can be called more than once, and each call takes a new Event from the values
 * held at that moment.
 */
package app.analytics.event;

import kotlin.jvm.internal.Intrinsics;

public final class EventBuilder {
    public String action;
    public String errorCode;
    public String errorInfo;
    public String errorType;
    public String extraA;
    public String extraB;
    /**
     * name, module and type start as "" because Event's constructor rejects null for exactly these
     * three; a build that never sets them still succeeds.
     */
    public String name = "";
    public String module = "";
    public String page;
    public String pageAction;
    public String pageInfo;
    public String referenceInfo;
    public String referenceWay;
    public String requestInfo;
    public String responseInfo;
    public String responseType;
    public String type = "";

    /**
     * Passing null throws through Intrinsics before the field changes, so the earlier value stays
     * in place.
     */
    public final EventBuilder withErrorCode(String errorCode) {
        if (errorCode == null) {
            Intrinsics.checkParameterIsNotNull(errorCode, "errorCode");
            throw null;
        }

        this.errorCode = errorCode;
        return this;
    }

    public final EventBuilder withExtraA(String extraA) {
        if (extraA == null) {
            Intrinsics.checkParameterIsNotNull(extraA, "extraA");
            throw null;
        }

        this.extraA = extraA;
        return this;
    }

    public final EventBuilder withExtraB(String extraB) {
        if (extraB == null) {
            Intrinsics.checkParameterIsNotNull(extraB, "extraB");
            throw null;
        }

        this.extraB = extraB;
        return this;
    }

    public final EventBuilder withPageInfo(String pageInfo) {
        if (pageInfo == null) {
            Intrinsics.checkParameterIsNotNull(pageInfo, "pageInfo");
            throw null;
        }

        this.pageInfo = pageInfo;
        return this;
    }

    public final EventBuilder withReferenceInfo(String referenceInfo) {
        if (referenceInfo == null) {
            Intrinsics.checkParameterIsNotNull(referenceInfo, "referenceInfo");
            throw null;
        }

        this.referenceInfo = referenceInfo;
        return this;
    }

    public final EventBuilder withRequestInfo(String requestInfo) {
        if (requestInfo == null) {
            Intrinsics.checkParameterIsNotNull(requestInfo, "requestInfo");
            throw null;
        }

        this.requestInfo = requestInfo;
        return this;
    }

    /**
     * No null check is made here; storing null through setEventName, setEventType or
     * setEventModule makes the next build throw inside Event's constructor.
     */
    public final EventBuilder setEventName(String name) {
        this.name = name;
        return this;
    }

    public final EventBuilder setEventType(String type) {
        this.type = type;
        return this;
    }

    public final EventBuilder setEventModule(String module) {
        this.module = module;
        return this;
    }

    public final EventBuilder setEventPage(String page) {
        this.page = page;
        return this;
    }

    public final EventBuilder setPageAction(String pageAction) {
        this.pageAction = pageAction;
        return this;
    }

    public final EventBuilder setEventAction(String action) {
        this.action = action;
        return this;
    }

    public final EventBuilder setErrorType(String errorType) {
        this.errorType = errorType;
        return this;
    }

    /** How the page was reached or left ("enter_way"). */
    public final EventBuilder withSourceInfo(String referenceWay) {
        this.referenceWay = referenceWay;
        return this;
    }

    /** The outcome: success, fail, noresult ("reply_type"). */
    public final EventBuilder withResultInfo(String responseType) {
        this.responseType = responseType;
        return this;
    }

    /** A detail of the answer, such as a task's state ("reply_info"). */
    public final EventBuilder withEventTaskStatus(String responseInfo) {
        this.responseInfo = responseInfo;
        return this;
    }

    public final EventBuilder withErrorDesc(String errorInfo) {
        this.errorInfo = errorInfo;
        return this;
    }

    /**
     * Arguments follow Event's constructor order. Positions 8, 19 and 20 (clickPositionInfo,
     * extraC, extraD) are always null because the builder has no fields for them.
     */
    public final Event build() {
        return new Event(name, type, module, page, pageInfo, pageAction, action, null, referenceWay, referenceInfo, requestInfo, responseType, responseInfo, errorType, errorCode, errorInfo, extraA, extraB, null, null);
    }
}
