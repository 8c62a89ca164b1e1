package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Stand-in for the MTOP SDK's request helpers (not served by any registry): turns a request object
 * into an MtopRequest, its fields becoming the data.
 */
public class ReflectUtil {
    private static final String API_NAME = "API_NAME";
    private static final String VERSION = "VERSION";
    private static final String NEED_ECODE = "NEED_ECODE";
    private static final String NEED_SESSION = "NEED_SESSION";

    /**
     * A JSON object of the map's entries, "{}" for null.
     */
    public static String converMapToDataStr(Map<String, String> map) {
        JSONObject data = new JSONObject();
        if (map != null) {
            data.putAll(map);
        }
        return data.toJSONString();
    }

    /**
     * API_NAME, VERSION, NEED_ECODE and NEED_SESSION set the request; every other non-static field,
     * inherited ones too, goes into the data unless null: strings and primitives as their text,
     * other objects as JSON text.
     */
    public static MtopRequest convertToMtopRequest(Object input) {
        MtopRequest request = new MtopRequest();
        Map<String, String> params = new HashMap<String, String>();
        for (Class<?> c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(input);
                } catch (Exception e) {
                    continue;
                }
                String name = field.getName();
                if (API_NAME.equals(name)) {
                    request.setApiName((String) value);
                } else if (VERSION.equals(name)) {
                    request.setVersion((String) value);
                } else if (NEED_ECODE.equals(name)) {
                    request.setNeedEcode(Boolean.TRUE.equals(value));
                } else if (NEED_SESSION.equals(name)) {
                    request.setNeedSession(Boolean.TRUE.equals(value));
                } else if (value != null && !params.containsKey(name)) {
                    boolean plain = value instanceof String || value instanceof Number
                            || value instanceof Boolean || value instanceof Character;
                    params.put(name, plain ? String.valueOf(value) : JSON.toJSONString(value));
                }
            }
        }
        request.dataParams = params;
        request.setData(converMapToDataStr(params));
        return request;
    }
}
