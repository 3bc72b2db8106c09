// Stand-in for the custom fields that a group's admin sets up for the group's tasks (the backend's TaskCustomFieldsAPI.do, action getCF): kept per group, none by default.
package standin;

import com.google.gson.JsonArray;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GroupCustomFields {
    private static final Map<String, JsonArray> FIELDS = new ConcurrentHashMap<>();

    private GroupCustomFields() {
    }

    /**
     * Sets a group's custom fields, as its admin would: objects with fldId, fldName, fldType (TEXT, NUMBER, DROP_DOWN,
     * MULTI_SELECT), mandFld, defVal, disabFld and optionVals; null takes them away.
     */
    public static void set(String groupId, JsonArray fields) {
        if (fields == null) FIELDS.remove(groupId);
        else FIELDS.put(groupId, fields.deepCopy());
    }

    /** getCF: the custom fields of the asked group. */
    static Object list(BackendStub.Req r) {
        JsonArray fields = FIELDS.get(r.p("groupId", ""));
        return BackendStub.ok(fields == null ? new JsonArray() : fields.deepCopy());
    }

    static void clear() {
        FIELDS.clear();
    }
}
