/*
 * Holds one analytics event as twenty string fields, each serialized by Gson under the key given
 * in its SerializedName annotation rather than under its Java name. The constructor rejects a null
 * name, type or module and stores the rest as given, null included. equals and hashCode both cover
 * all twenty fields, so two events with the same values are interchangeable as map keys or set
 * members. EventBuilder creates these objects and EventLogger turns them into a Firebase bundle by
 * way of their JSON form.
 */
package app.analytics.event;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import app.util2.StringUtils;

public final class Event {

    /**
     * The annotation value, not the field name, is the JSON key; EventLogger drops the
     * "case_title" key from its bundle and passes this field as the Firebase event name instead.
     */
    @SerializedName("case_title")
    public final String name;

    @SerializedName("case_type")
    public final String type;

    @SerializedName("feature")
    public final String module;

    @SerializedName("sheet")
    public final String page;

    @SerializedName("sheet_info")
    public final String pageInfo;

    @SerializedName("sheet_action")
    public final String pageAction;

    @SerializedName("operate")
    public final String action;

    /**
     * EventBuilder.build always passes null here, so events made through the builder never carry a
     * click position.
     */
    @SerializedName("click_xy")
    public final String clickPositionInfo;

    @SerializedName("enter_way")
    public final String referenceWay;

    @SerializedName("enter_info")
    public final String referenceInfo;

    @SerializedName("apply_info")
    public final String requestInfo;

    @SerializedName("reply_type")
    public final String responseType;

    @SerializedName("reply_info")
    public final String responseInfo;

    @SerializedName("wrong_type")
    public final String errorType;

    @SerializedName("wrong_code")
    public final String errorCode;

    @SerializedName("wrong_info")
    public final String errorInfo;

    @SerializedName("ex_a")
    public final String extraA;

    @SerializedName("ex_b")
    public final String extraB;

    /**
     * Like clickPositionInfo, extraC and extraD are always null when the event comes from
     * EventBuilder.build.
     */
    @SerializedName("ex_c")
    public final String extraC;

    @SerializedName("ex_d")
    public final String extraD;

    /**
     * Constructor
     *
     * @param name               the name of the event
     * @param type               the type of the event
     * @param module             feature module
     * @param page               the name of the page
     * @param pageInfo           page information
     * @param pageAction         action on the page
     * @param action             the action of the event
     * @param clickPositionInfo  position information of the click
     * @param referenceWay       the way of entering the page
     * @param referenceInfo      the information of the way of entering the page
     * @param requestInfo        request information
     * @param responseType       type of the response
     * @param responseInfo       information of the response
     * @param errorType          type of error
     * @param errorCode          code of error
     * @param errorInfo          information of error
     * @param extraA             extra value A
     * @param extraB             extra value B
     * @param extraC             extra value C
     * @param extraD             extra value D
     */
    public Event(String name, String type, String module, String page, String pageInfo, String pageAction, String action, String clickPositionInfo, String referenceWay, String referenceInfo, String requestInfo, String responseType, String responseInfo, String errorType, String errorCode, String errorInfo, String extraA, String extraB, String extraC, String extraD) {
        // Only these three parameters are checked; Intrinsics.checkParameterIsNotNull throws on
        // null and names the parameter, so the throw null after it is not reached in practice.
        if (name == null) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            throw null;
        }
        if (type == null) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            throw null;
        }
        if (module == null) {
            Intrinsics.checkParameterIsNotNull(module, "module");
            throw null;
        }

        // An empty string passes the checks above, which is how EventBuilder's "" defaults for
        // name, type and module get through.
        this.name = name;
        this.type = type;
        this.module = module;
        this.page = page;
        this.pageInfo = pageInfo;
        this.pageAction = pageAction;
        this.action = action;
        this.clickPositionInfo = clickPositionInfo;
        this.referenceWay = referenceWay;
        this.referenceInfo = referenceInfo;
        this.requestInfo = requestInfo;
        this.responseType = responseType;
        this.responseInfo = responseInfo;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.extraA = extraA;
        this.extraB = extraB;
        this.extraC = extraC;
        this.extraD = extraD;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise obj must be an Event and every field must
        // match through Intrinsics.areEqual, which counts two nulls as equal and otherwise
        // compares with equals.
        if (this != obj) {
            if (obj instanceof Event) {
                Event event = (Event) obj;
                if (Intrinsics.areEqual(name, event.name) && Intrinsics.areEqual(type, event.type) && Intrinsics.areEqual(module, event.module) && Intrinsics.areEqual(page, event.page) && Intrinsics.areEqual(pageInfo, event.pageInfo) && Intrinsics.areEqual(pageAction, event.pageAction) && Intrinsics.areEqual(action, event.action) && Intrinsics.areEqual(clickPositionInfo, event.clickPositionInfo) && Intrinsics.areEqual(referenceWay, event.referenceWay) && Intrinsics.areEqual(referenceInfo, event.referenceInfo) && Intrinsics.areEqual(requestInfo, event.requestInfo) && Intrinsics.areEqual(responseType, event.responseType) && Intrinsics.areEqual(responseInfo, event.responseInfo) && Intrinsics.areEqual(errorType, event.errorType) && Intrinsics.areEqual(errorCode, event.errorCode) && Intrinsics.areEqual(errorInfo, event.errorInfo) && Intrinsics.areEqual(extraA, event.extraA) && Intrinsics.areEqual(extraB, event.extraB) && Intrinsics.areEqual(extraC, event.extraC) && Intrinsics.areEqual(extraD, event.extraD)) {
                    return true;
                }

            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash starts from name and, for each later field, adds that field's hash and
        // multiplies by 31; extraD is added last with no multiply, so name's hash ends up weighted
        // by 31^19. A null field adds 0. The int may overflow, and it wraps silently.
        String str = name;
        int result = (str != null ? str.hashCode() : 0) * 31;
        str = type;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = module;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = page;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = pageInfo;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = pageAction;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = action;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = clickPositionInfo;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = referenceWay;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = referenceInfo;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = requestInfo;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = responseType;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = responseInfo;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = errorType;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = errorCode;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = errorInfo;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = extraA;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = extraB;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = extraC;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = extraD;
        return result + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Fields appear in declaration order and under their Java names, not the serialized keys;
        // the last value, extraD, and the closing parenthesis go through StringUtils.appendTwo.
        return StringUtils.appendTwo(StringUtils.newBuilder("Event(name=").append(name).append(", type=").append(type).append(", module=").append(module).append(", page=").append(page).append(", pageInfo=").append(pageInfo).append(", pageAction=").append(pageAction).append(", action=").append(action).append(", clickPositionInfo=").append(clickPositionInfo).append(", referenceWay=").append(referenceWay).append(", referenceInfo=").append(referenceInfo).append(", requestInfo=").append(requestInfo).append(", responseType=").append(responseType).append(", responseInfo=").append(responseInfo).append(", errorType=").append(errorType).append(", errorCode=").append(errorCode).append(", errorInfo=").append(errorInfo).append(", extraA=").append(extraA).append(", extraB=").append(extraB).append(", extraC=").append(extraC).append(", extraD="), extraD, ")");
    }
}
