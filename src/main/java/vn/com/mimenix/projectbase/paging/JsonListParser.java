package vn.com.mimenix.projectbase.paging;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.projectbase.model.ApiError;

/**
 * This is used to parser json list. This is a callback that the caller has to implement
 */
public interface JsonListParser {

    /**
     * @param data the data to be parsed
     * @return the parsed list
     * @throws com.google.gson.JsonSyntaxException
     * @throws org.json.JSONException
     * @throws Exception
     */
    ArrayList<ApiError> parseList(JSONObject data) throws JSONException, JsonSyntaxException, Exception;
}
