package vn.com.mimenix.projectbase.paging;

import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import vn.com.mimenix.projectbase.model.ApiError;

/**
 * Configuration for parsing json responses
 */
public class JsonParserConfig {

    /**
     * By default every response maps to ApiError, whatever the JSON holds.
     */
    public Class getResponseClass(JSONObject json) {
        return ApiError.class;
    }

    /**
     * return status code in the json object return to be parsed by the immediate child of this class
     *
     * @param response the parsed response
     * @return the expected error code to be parsed by the immediate child
     */
    public int getStatusCode(ApiError response) {
        // By default every response reports 0.
        return 0;
    }

    /**
     * Creates the builder for the json objects
     *
     * @return the json parser the child class wants to use
     */
    public GsonBuilder createGsonBuilder() {
        return new GsonBuilder();
    }
}
