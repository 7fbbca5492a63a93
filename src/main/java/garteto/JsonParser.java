/*
 * Single-method contract that turns a JSONObject into an object.
 */
package garteto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json parser interface.
 */
public interface JsonParser {

  Object parse(JSONObject json) throws JSONException;
}
