/*
 * Turns a JSON response body into ApiError model objects, either a single object or a list. Every
 * parse method reads the rawJson field, which callers must fill in; the String constructor only
 * feeds the JSONObject base and sourceJson. A list parser set with setParser takes over list
 * parsing completely. A JsonParserConfig supplies the Gson setup and picks a concrete class for
 * each object; when it is null, plain Gson over ApiError is used instead. The single-item paths
 * and parseListOf record failures in status and errorMessage rather than throwing.
 */
package vn.com.mimenix.projectbase.paging;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.model.ContentItem;
import vn.com.mimenix.projectbase.network.ResponseCodes;

public class JsonResponse extends JSONObject {
    public String errorMessage;
    /**
     * Starts at -1; any parse failure overwrites it with ResponseCodes.unknownCode, and isSuccess
     * compares it with the success code.
     */
    public int status = -1;
    public int totalCount = 0;
    /**
     * Text read by every parse method; neither constructor sets it, so it has to be assigned
     * before parsing.
     */
    public String rawJson;
    public String sourceJson;
    /**
     * When set, parseListOf and parseListWith pass the whole response to it and skip parsing
     * rawJson themselves.
     */
    private JsonListParser parser;
    public JsonResponse() {

    }

    public JsonResponse(String json) throws JSONException {
        super(json);
        this.sourceJson = json;
    }

    /**
     * Deserializes the whole of rawJson into itemClass; on any exception it returns null and
     * records unknownCode with the exception message.
     */
    public ApiError parseItemOf(Class<ApiError> itemClass) {
        Gson gson = new Gson();
        ApiError item = null;
        try {
            item = gson.fromJson(rawJson, itemClass);
        } catch (Exception e) {
            status = ResponseCodes.unknownCode;
            errorMessage = e.getMessage();
        }
        return item;
    }

    public Boolean isSuccess() {
        return status == ResponseCodes.successCode;
    }

    public void setParser(JsonListParser parser) {
        this.parser = parser;
    }
    public ArrayList<ApiError> parseListOf(Class<ApiError> itemClass) {
        ArrayList<ApiError> data = new ArrayList<>();

        try {
            if(parser!=null){
                data=parser.parseList(this);
            }else {
                JSONArray array = new JSONArray(rawJson);

                Gson gson = new Gson();

                // Each element is parsed on its own, so a bad element records the error and is
                // skipped while later ones are still added; the result can be partial even though
                // status is unknownCode.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        ApiError item = null;

                        item = gson.fromJson(array.getString(i), itemClass);
                        data.add(item);

                    } catch (JSONException ex) {
                        status = ResponseCodes.unknownCode;
                        errorMessage = ex.getMessage();
                    } catch (JsonSyntaxException e) {
                        status = ResponseCodes.unknownCode;
                        errorMessage = e.getMessage();
                        e.printStackTrace();
                    } catch (Exception ex) {
                        status = ResponseCodes.unknownCode;
                        errorMessage = ex.getMessage();
                        ex.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            status = ResponseCodes.unknownCode;
            errorMessage = e.getMessage();
        } catch (JsonSyntaxException e) {
            status = ResponseCodes.unknownCode;
            errorMessage = e.getMessage();
            e.printStackTrace();
        } catch (Exception e) {
            status = ResponseCodes.unknownCode;
            errorMessage = e.getMessage();
            e.printStackTrace();
        }


        return data;
    }
    /**
     * With a resolver, each element is typed separately through parseArray; with no resolver it
     * behaves like parseListOf over ApiError.
     */
    public ArrayList<ApiError> parseListWith(JsonParserConfig resolver) {
        if(resolver==null) {
            return parseListOf(ApiError.class);
        }
        ArrayList<ApiError> data = new ArrayList<>();

        // Any exception here returns an empty list, because parseArray's partial list is never
        // assigned. Unlike parseListOf, this path leaves status and errorMessage unchanged.
        try {
            if(parser!=null) {
               data= parser.parseList(this);
            }else {
                JSONArray array = new JSONArray(rawJson);
                data = parseArray(array, resolver);
            }
        } catch (JSONException ex) {

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return data;
    }
    public ApiError parseItemWith(JsonParserConfig resolver) {

        if(resolver==null)
            return parseItemOf(ApiError.class);

        Gson gson = new Gson();
        ApiError item = null;
        try {
            // rawJson must hold a single JSON object here; an array or invalid text ends in null
            // with unknownCode set.
            JSONObject object = new JSONObject(rawJson);
            item = parseItem(object, resolver);

        } catch (Exception e) {
            status = ResponseCodes.unknownCode;
            errorMessage = e.getMessage();
        }
        return item;
    }

    /**
     * Builds a fresh Gson from the resolver for each call and lets the resolver inspect the object
     * to choose its class; the cast assumes that class is an ApiError. ContentItem results also
     * get their view type from resolver.getStatusCode, and PagingAdapter uses that value to pick
     * row layouts.
     */
    public static ApiError parseItem(JSONObject object, JsonParserConfig resolver) {
        GsonBuilder builder = resolver.createGsonBuilder();
        Gson gson = builder.create();
        Class typeClass = resolver.getResponseClass(object);
        ApiError item = (ApiError) gson.fromJson(object.toString(), typeClass);
        if(item instanceof ContentItem)
            ((ContentItem)item).setViewType(resolver.getStatusCode(item));
        return item;
    }


    /**
     * Uses the same per-object typing as parseItem, but one Gson is shared by all elements. Every
     * element must be a JSON object; the first failure throws, and the caller gets none of the
     * items built so far.
     */
    public static ArrayList<ApiError> parseArray(JSONArray array, JsonParserConfig resolver) throws Exception {
        ArrayList<ApiError> data = new ArrayList<>();

        GsonBuilder builder = resolver.createGsonBuilder();
        Gson gson = builder.create();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Class typeClass = resolver.getResponseClass(object);
            ApiError item = (ApiError) gson.fromJson(object.toString(), typeClass);
            if(item instanceof ContentItem)
                ((ContentItem)item).setViewType(resolver.getStatusCode(item));
            data.add(item);
        }
        return data;
    }
}
