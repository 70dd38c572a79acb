/*
 * Base for typed replies. setBody stores the raw JSON text and parses its top-level non-null
 * fields into a map, which subclasses read through getField. A result of FAIL is turned into an
 * ApiException carrying errorCode and errorMessage.
 */
package com.daltedex.touchlife;

import com.daltedex.touchlife.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Touchlife Response
 * 
 */
public abstract class TouchlifeResponse implements Serializable {

    private static final long serialVersionUID = 2934891230409L;

    // Default common fields name
    private static final String RESULT = "result";
    private static final String ERROR_CODE = "errorCode";
    private static final String ERROR_MESSAGE = "errorMessage";

    private String body;
    private Map<String, Object> params;

    public String getBody() {
        return body;
    }

    /**
     * Parse the body into <code>params</code>
     * 
     * @param body
     * @throws Exception
     */
    public void setBody(String body) throws Exception {
        this.body = body;
        // Each call re-parses, replacing the previous params unless the new body is empty.
        parse();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    protected Object getField(String field) {
        // Missing keys and keys whose JSON value was null both yield null.
        if (params.containsKey(field)) {
            return params.get(field);
        }
        return null;
    }

    private void parse() throws Exception {
        if (StringUtils.isEmpty(body)) {
            // An empty body leaves params unchanged, so it stays null on a fresh instance.
            return;
        }
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.clear();
        JSONObject json = new JSONObject(body);
        Iterator iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next().toString();
            if (!json.isNull(key)) {
                params.put(key, json.get(key));
            }
        }
        // Asserts only run with assertions enabled; otherwise a missing result falls through
        // without any exception.
        assert params.containsKey(RESULT);
        if ("FAIL".equals((String) params.get(RESULT))) {
            throw new ApiException(StringUtils.objectToString(params
                    .get(ERROR_CODE)), StringUtils.objectToString(params
                    .get(ERROR_MESSAGE)));
        }
        assert "SUCCESS".equals((String) params.get(RESULT));
    }

}
